/*
 * Declares string constants for the chart code: the attribute name efChart, the style category
 * names Font, Animation, Shadow, Glow, Blur and Bevel, a default value of 1, two default chart
 * type names, the & separator, and a data block id key with its default block id.
 */
package com.renrirex.iplat4j.ef.chart;

public class ChartConstants {
	
	public final static String chartAttrName = "efChart";
	
	//CSS属性
	public final static String styleFont       = "Font";
	public final static String styleAnimation  = "Animation";
	public final static String styleShadow     = "Shadow";
	public final static String styleGlow       = "Glow";
	public final static String styleBlur       = "Blur";
	public final static String styleBevel      = "Bevel";
	
	
	
	//默认值
	public final static String defaultValue     = "1";
	
	//tag标签默认图形类型
	public final static String tagDefChartType_fu = "Column2D";
	//tag标签默认图形类型
	public final static String tagDefChartType_fr = "MsColumnChart";
	
	
	//分隔字符
	public final static String regex = "&";
	
	//存储dataBlockId的key
	public final static String dataBlockIdKey = "dataBlockIdKey";
	//此标签对应的默认dataBlockId值
	public final static String defaultDataBlockId = "efChartBlock";
	
	
}
