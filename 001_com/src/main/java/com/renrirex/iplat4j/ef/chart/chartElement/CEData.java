/*
 * Models one chart data point as a numeric string value plus an optional attribute map, rendered
 * as a set element. The category form of toXml also takes label, showLabel and toolText from a
 * CECategory and leaves out blank ones. Both constructors go through setValue, so the value is a
 * non-blank numeric string.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ef.chart.ChartUtils;

import java.util.Map;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;

public class CEData {

	private Map attrMap;
	private String value;  //一个表单里的数值项。fusionChart里的set.   数值项的类型只能为String。 按照此解析器的约定，其他属性类型必须先设置到attrMap中。
	
	public String toXml(){
		StringBuffer sb = new StringBuffer();
		// With value 3 and map {color=FF0000} the result is <set value='3'  color='FF0000'/>; a
		// null map adds nothing.
		sb.append("<set value='"+getValue()+"'"+" ");
		sb.append(ChartUtils.chartParam2Str(this.getAttrMap()));
		sb.append("/>");
		return sb.toString();
	}
	
	/**
	 * 输出时加入了类别的信息。
	 * @param category
	 * @return
	 */
	public String toXml(CECategory category){
		StringBuffer sb = new StringBuffer();
		sb.append("<set "); 
		sb.append(ChartUtils.chartAttr2Str("label", category.getLabel()));   //把类别的属性注入data的输出中。
		sb.append(ChartUtils.chartAttr2Str("value", this.getValue()));
		sb.append(ChartUtils.chartAttr2Str("showLabel", category.getShowLabel()));
		sb.append(ChartUtils.chartAttr2Str("toolText", category.getToolText()));
		sb.append(ChartUtils.chartParam2Str(this.getAttrMap()));
		sb.append("/>");
		return sb.toString();
	}
	
	public CEData(){
		this.setValue("1");
	}
	public CEData(String value){ 
		this.setValue(value);
	}
	public Map getAttrMap() {
		return attrMap;
	}
	public void setAttrMap(Map attrMap) {
		this.attrMap = attrMap;
	}
	public String getValue() {
		return value;
	}
	/**
	 * 值的类型只允许为数值类型。
	 * 在freeChart中有用到
	 * @param value
	 */
	public void setValue(String value) {
		// Blank input such as null or spaces fails first; after that, 1.5 passes while abc fails
		// the numeric check.
		if(StringUtils.isBlank(value)) {
			throw new PlatException("给CEData对象设置的value不能为空！");
		}else if(!NumberUtils.isNumber(value)){
			throw new PlatException("给CEData设置的value不是数值，不合法！value="+value);
		}
		this.value = value;
	}
	
}
