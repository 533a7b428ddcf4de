/*
 * Describes one series of chart data: a name, colour, render mode, a show-values flag, extra
 * attributes in a map, and a list of values wrapped as CEData. The constructors fill the list from
 * a string array in order, and toXml turns the scalar settings into an opening dataset tag.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.ef.chart.ChartUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封装dataSeries数据
 * <p>一个数据单位<dataset/></p>
 *
 */
public class CEDataSeries{
	private String seriesName;
	private String renderAs;
	private String color;
	//是否显示数值
	private String showValues;
	
	private Map attrMap;
	
	//每个dataSeries中包括多个具体的数据值
	private List dataList = new ArrayList();
	
	public CEDataSeries(){
		
	}

	public CEDataSeries(String seriesName){
		this.setSeriesName(seriesName);
	}
	
	/**
	 * 把一个简单的String数据转化为CEDataSeries类型
	 * @param data
	 */
	public CEDataSeries(String seriesName,String[] data){
		this.setSeriesName(seriesName);
		// One CEData per array element in the same order; a null array throws NullPointerException
		// at data.length and an empty one leaves the list empty.
		for(int i = 0;i < data.length;i++){
			dataList.add(new CEData(data[i]));
		}
	}
	
	/**
	 * 以一组数据提供构造函数
	 * @param data
	 */
	public CEDataSeries(String [] data){
		for(int i = 0;i < data.length;i++){
			dataList.add(new CEData(data[i]));
		}
	}
	
	/**
	 * Arguments are taken as name, color, showValues, renderAs, then data; since all are strings,
	 * a call that swaps color and renderAs compiles and stores each in the other field.
	 */
	public CEDataSeries(String seriesName,String color,String showValues,String renderAs,String [] data){
   		this.setSeriesName(seriesName);
		this.setRenderAs(renderAs);
		this.setColor(color);
		this.setShowValues(showValues);
		for(int i = 0;i < data.length;i++){
			dataList.add(new CEData(data[i]));
		}
	}
	
	
	/**
	 * 生成满足flash图形xml中数据部分格式的xml字符串
	 */
	public String toXml(){
		// Returns only the opening dataset tag with its attributes and the attrMap extras; the
		// values in the set list are not written by this method and the tag is not closed.
		StringBuffer sb = new StringBuffer();
		sb.append("<dataset ");
       	sb.append(ChartUtils.chartAttr2Str("seriesName", this.getSeriesName()));
       	sb.append(ChartUtils.chartAttr2Str("renderAs",   this.getRenderAs()));
       	sb.append(ChartUtils.chartAttr2Str("showValues", this.getShowValues()));
       	sb.append(ChartUtils.chartAttr2Str("color",      this.getColor()));
    	sb.append(ChartUtils.chartParam2Str(this.getAttrMap()));
		sb.append(">");
        return sb.toString();
	}
	
	public Map getAttrMap(){
    	return attrMap;
    }
    
    public void setAttrMap(Map attrMap){
    	this.attrMap = attrMap;
    }

    
	public String getRenderAs() {
		return this.renderAs;
	}

	public void setRenderAs(String renderAs) {
		this.renderAs = renderAs;
	}

	public String getSeriesName() {
		return this.seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getShowValues() {
		return showValues;
	}

	public void setShowValues(String showValues) {
		this.showValues = showValues;
	}
	
	public List getSetList(){
		return this.dataList;
	}
	public void setSetList(List setList){
		// A null list is replaced by an empty one, keeping the set list non-null.
		if(setList == null){
			setList = new ArrayList();
		}
		this.dataList = setList;
	}
	
	

}
