package com.renrirex.iplat4j.util.eixlstyle.reader;

import java.util.ArrayList;
import java.util.List;

/**  
 * <p> Description: 纵向存放Node的容器 </p>
 */

public class NodeList {
	
	/**
	 * Holds nodes in insertion order, so get(i) returns the i-th node added.
	 */
	private List VList = new ArrayList();
	private String id = "";
	
	public NodeList(String id){

		this.id = id;
	}
	
	/**
	 * <p> 添加range与column </p>
	 * @param unit
	 */
	public void add( Node unit  ){
		
		VList.add(unit);
	}
	
	/**
	 * <p> 取得制定下标的range/column单元</p>
	 * @param i
	 * @return
	 */
	public Node get(int i){
		
		return (Node)VList.get(i);
	}
	
	/**
	 * <p> 取得垂直的长度</p>
	 * @return
	 */
	public int size(){
		
		return VList.size();
	}


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public List getVList() {
        return VList;
    }


    /**
     * get casts each element to Node, so a replacement list must hold only Node objects.
     */
    public void setVList(List vList) {
        VList = vList;
    }


	
}
