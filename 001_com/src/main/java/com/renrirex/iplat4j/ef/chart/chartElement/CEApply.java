/*
 * Pairs a CEStyle with the name of the chart object it applies to, and refuses incomplete pairs.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.core.exception.PlatException;

import org.apache.commons.lang.StringUtils;

/**
 * 样式的应用定义
 *
 */
public class CEApply{
	
	private String toObject;
	private CEStyle style;
	
	
	
	/**
	 * Goes through both setters, so a null style or a null, empty or whitespace-only toObject
	 * throws PlatException and no object is created.
	 */
	public CEApply(CEStyle style, String toObject) {
		setStyle(style);
		setToObject(toObject);
	}
	
	
	public CEStyle getStyle() {
		return style;
	}
	public void setStyle(CEStyle style) {
		if(style == null){
 			throw new PlatException("给CEApply对象设置的style不能为空！");
		}
		this.style = style;
	}
	public String getToObject() {
		return toObject;
	}
	public void setToObject(String toObject) {
		if(StringUtils.isBlank(toObject)){
			throw new PlatException("给CEApply对象设置的toObject不能为空！");
		}
		this.toObject = toObject;
	} 

}
