/*
 * Describes one vLine marker that CECategories can hold among its category labels: dashing,
 * thickness, dash length and gap, colour and extra attributes, all kept as strings and written as
 * a self-closing vLine XML element.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.ef.chart.ChartUtils;

import java.util.Map;

/**
 * 封装了类似坐标线的标签
 *
 */
public class CEVLine{
     
	//显示成实线或虚线
	private String dashed;
	private String thickness;
	private String dashLen;
	private String dashGap;
	private String color;
	private Map attrMap;
	
	public CEVLine(){
		
	}
	
	
	
	public Map getAttrMap(){
		return this.attrMap;
	}
	/**
	 * May be null; toXml hands the map to chartParam2Str as it is.
	 */
	public void setAttrMap(Map attrMap){
		this.attrMap = attrMap;
	}
	
	/**
	 * 生成满足flash图形xml中数据部分格式的xml字符串
	 */
	public String toXml(){
		// Writes dashed, thickness, dashLen, dashGap and color in that fixed order through
		// ChartUtils.chartAttr2Str, then the attrMap entries through chartParam2Str, and closes
		// the tag with "/>".
		StringBuffer sb = new StringBuffer();
		sb.append("<vLine ");
       	sb.append(ChartUtils.chartAttr2Str("dashed",    this.getDashed()));
       	sb.append(ChartUtils.chartAttr2Str("thickness", this.getThickness()));
       	sb.append(ChartUtils.chartAttr2Str("dashLen",   this.getDashLen()));
       	sb.append(ChartUtils.chartAttr2Str("dashGap",   this.getDashGap()));
       	sb.append(ChartUtils.chartAttr2Str("color",     this.getColor()));
    	sb.append(ChartUtils.chartParam2Str(this.getAttrMap()));
		sb.append("/>");
        return sb.toString();
	}
	
	
    
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getDashed() {
		return this.dashed;
	}
	/**
	 * Kept as text and not checked, so any string is passed on to the dashed attribute.
	 */
	public void setDashed(String dashed) {
		this.dashed = dashed;
	}
	
	public String getDashGap() {
		return dashGap;
	}
	public void setDashGap(String dashGap) {
		this.dashGap = dashGap;
	}
	public String getDashLen() {
		return dashLen;
	}
	public void setDashLen(String dashLen) {
		this.dashLen = dashLen;
	}
	public String getThickness() {
		return thickness;
	}
	public void setThickness(String thickness) {
		this.thickness = thickness;
	}

}
