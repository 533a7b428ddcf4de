/*
 * Holds the settings of one trend line as plain strings, with no parsing or checks, and writes
 * them as a self-closing line XML element. Each named field becomes one attribute through
 * ChartUtils.chartAttr2Str, and entries of the optional attrMap follow through
 * ChartUtils.chartParam2Str.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.ef.chart.ChartUtils;

import java.util.Map;

/**
 * 封装了趋势线标签
 *
 */
public class CETrendLine{
	private String startValue;
    private String endValue;
    private String displayValue;
    private String color;
    private String isTrendZone;
    private String valueOnRight;
    private String thickness;
    private String tooltext;
    /**
     * Extra attributes beyond the named fields; null until setAttrMap is called, and passed to
     * chartParam2Str as it is.
     */
    private Map attrMap;

    
    public CETrendLine(){
    	
    }
	/**
	 * Attributes are written in a fixed alphabetical order, color through valueOnRight, whatever
	 * order the setters were called in, then the attrMap entries, then "/>"; no child content is
	 * written.
	 */
	public String toXml(){
		StringBuffer sb = new StringBuffer();
		sb.append("<line ");
        sb.append(ChartUtils.chartAttr2Str("color",         getColor()));
        sb.append(ChartUtils.chartAttr2Str("displayValue",  getDisplayValue()));
        sb.append(ChartUtils.chartAttr2Str("endValue",      getEndValue()));
        sb.append(ChartUtils.chartAttr2Str("isTrendZone",   getIsTrendZone()));
        sb.append(ChartUtils.chartAttr2Str("startValue",    getStartValue()));
        sb.append(ChartUtils.chartAttr2Str("thickness",     getThickness()));
        sb.append(ChartUtils.chartAttr2Str("tooltext",      getTooltext()));
        sb.append(ChartUtils.chartAttr2Str("valueOnRight",  getValueOnRight()));
    	sb.append(ChartUtils.chartParam2Str(this.getAttrMap()));
		sb.append("/>");
		return sb.toString();
	}
	
	
	public Map getAttrMap(){
		return attrMap;
	}
	
	public void setAttrMap(Map attrMap){
		this.attrMap = attrMap;
	}
    
    
    public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getDisplayValue() {
		return displayValue;
	}
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
	public String getEndValue() {
		return endValue;
	}
	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}
	public String getIsTrendZone() {
		return isTrendZone;
	}
	public void setIsTrendZone(String isTrendZone) {
		this.isTrendZone = isTrendZone;
	}
	public String getStartValue() {
		return startValue;
	}
	/**
	 * Stored as given; a value such as "abc" is not rejected here and is handed to chartAttr2Str
	 * under the name startValue.
	 */
	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}
	public String getThickness() {
		return thickness;
	}
	public void setThickness(String thickness) {
		this.thickness = thickness;
	}
	public String getTooltext() {
		return tooltext;
	}
	public void setTooltext(String tooltext) {
		this.tooltext = tooltext;
	}
	public String getValueOnRight() {
		return valueOnRight;
	}
	public void setValueOnRight(String valueOnRight) {
		this.valueOnRight = valueOnRight;
	}
 

}
