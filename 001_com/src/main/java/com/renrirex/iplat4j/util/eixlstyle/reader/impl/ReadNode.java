/*
 * Stores one cell's position and text as a node in the singly linked row chain that XLSReader
 * builds: Hdistance is the column, Vdistance the row, and Hlink the next node to the right.
 * rowLength and colLength start at 1 and are changed only through their setters.
 */
package com.renrirex.iplat4j.util.eixlstyle.reader.impl;

import com.renrirex.iplat4j.util.eixlstyle.reader.Node;

public class ReadNode implements Node {
    private int       Hdistance = 0;
    private int       Vdistance = 0;
    private String        value = "";
    private ReadNode    Hlink = null;

    private int rowLength = 1;
    private int colLength = 1;
    
    
    /**
     * Position and value are set through refresh, and then the link is stored.
     */
    public ReadNode(int H,int V,String value,ReadNode Hlink) {                     
        refresh(H,V,value);
        this.Hlink = Hlink;        
    }

    /**
     * @param H 水平位置
     * @param V 垂直位置
     * @param value 值
     * @see com.renrirex.iplat4j.util.eixlstyle.reader.Node#refresh(int, int, java.lang.String)
     */
    @Override
    public void refresh(int H,int V,String value) {
        // Overwrites only the position and value; Hlink and the length fields keep their values.
        this.Hdistance = H;
        this.Vdistance = V;
        this.value = value;        
    }

    
    public int getHdistance() {
        return Hdistance;
    }

    public void setHdistance(int hdistance) {
        Hdistance = hdistance;
    }

    public ReadNode getHlink() {
        return Hlink;
    }

    public void setHlink(ReadNode hlink) {
        Hlink = hlink;
    }

     public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getVdistance() {
        return Vdistance;
    }

    public void setVdistance(int vdistance) {
        Vdistance = vdistance;
    }

	public int getColLength() {
		return colLength;
	}

	public void setColLength(int colLength) {
		this.colLength = colLength;
	}

	public int getRowLength() {
		return rowLength;
	}

	public void setRowLength(int rowLength) {
		this.rowLength = rowLength;
	}   
}
