/*
 * Collects everything one chart needs: text options such as caption, axis names, value display
 * flags, number prefix and suffix and a free-form etc string, plus a CECategories holder and lists
 * of data series, trend lines, style definitions and style applications. The add methods append to
 * these lists in call order, wrapping plain strings or arrays into CEDataSeries, CEApply or
 * CECategory objects. No XML is built here; CECategories, CEDataSeries and CETrendLine each
 * provide their own toXml.
 */
package com.renrirex.iplat4j.ef.chart;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ef.chart.chartElement.CEApply;
import com.renrirex.iplat4j.ef.chart.chartElement.CECategories;
import com.renrirex.iplat4j.ef.chart.chartElement.CECategory;
import com.renrirex.iplat4j.ef.chart.chartElement.CEDataSeries;
import com.renrirex.iplat4j.ef.chart.chartElement.CEStyle;
import com.renrirex.iplat4j.ef.chart.chartElement.CETrendLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的flash图形类
 *
 */
public class EfChart {


	//图形标题
    private String caption;
    //X轴坐标名称
    private String xAxisName;
    //Y轴坐标名称
    private String yAxisName;
    //是否显示数值
    private String showValues;
    //是否显示百分比
    private String showPercentValues;
    //数值的前缀
    private String numberPrefix;
    //数值的后缀
    private String numberSuffix;
    //其他附加属性，可直接通过get和set方法读写
    private String etc;
    
    //X轴上显示的标签,一般在图形底下
    private CECategories categories = new CECategories();;
    //一系列数据
    private List dataSeriesList = new ArrayList();
    //趋势线
    private List trendLineList = new ArrayList();
    //样式之分类定义
    private List styleDefinitionList = new ArrayList();
    //样式应用之分类定义
    private List styleApplyList = new ArrayList();
    
    
    
    /**
     * Leaves every text option null, while the categories holder and the four lists start empty,
     * so the add methods can be called right away.
     */
    public EfChart(){
    	
    }
    
    public EfChart(String caption,String xAxisName,String yAxisName){
    	this.setCaption(caption);
    	this.setXAxisName(xAxisName);
    	this.setYAxisName(yAxisName);
   }
    
    /**
     * Sets only caption and showPercentValues; the axis names stay null.
     */
    public EfChart(String caption,String showPercentValues){
    	this.setCaption(caption);
    	this.setShowPercentValues(showPercentValues);
    }
    
    
    /**
     * 以一组数据添加一个dataSeries
     * @param dataSeries
     */
    public void addDataSeriesList(String [] dataSeries){
    	// Wraps the array in an unnamed CEDataSeries, one CEData per element in order; a null
    	// array fails inside that constructor with a NullPointerException before anything is
    	// added.
    	dataSeriesList.add(new CEDataSeries(dataSeries));
    }
    
    public void addDataSeriesList(CEDataSeries dataSeries){
    	dataSeriesList.add(dataSeries);
    }
    
    /**
     * 添加一条趋势线
     * @param trendLine
     */
    public void addTrendLine(CETrendLine trendLine){
    	trendLineList.add(trendLine);
    }
    
    /**
     * 添加分类样式
     * @param style
     */
    public void addStyleDefinition(CEStyle style){
    	styleDefinitionList.add(style);
    }
    
    public void addStyleApply(CEApply apply){
    	styleApplyList.add(apply);
    }
    
    
    /**
     * 添加样式应用定义项
     * @param style
     * @param toObject
     * @see com.renrirex.iplat4j.ef.chart.chartElement.CEApply
     */
    public void addStyleApply(CEStyle style,String toObject){
    	// The CEApply constructor throws PlatException for a null style or a blank toObject, so in
    	// that case nothing is appended.
    	styleApplyList.add(new CEApply(style,toObject));
    }
    
    
    
    
    /**
     * 添加分类名称
     * <p>一般代表数字的x轴坐标，此坐标的个数应该等于数字的组数</p>
     * @param cat
     */
    public void addCategories(Object []cat){
    	// Entries are appended after any existing categories rather than replacing them; an empty
    	// array adds nothing.
    	if(cat == null){
    		throw new PlatException("给EfChart对象设置category时，参数不能为空！");
    	}
    	for(int i = 0;i < cat.length;i++){
    		// Strings become CECategory objects, and anything else, such as a CEVLine, is stored
    		// as it is. For example {"Q1", vLine} adds a CECategory for Q1 followed by that same
    		// vLine object. A null element fails the instanceof test and is added as null, and
    		// CECategories.toXml later skips it.
    		if(cat[i] instanceof java.lang.String){
    			categories.getCategoryList().add(new CECategory((String)cat[i]));
    		}else{
    			categories.getCategoryList().add(cat[i]);
    		}
    	}
    }

    
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }


    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }
    
    
    /**
     * Returns the list itself, so callers that add to it change this chart.
     */
    public List getDataSeriesList(){
    	return dataSeriesList;
    }

	public void setDataSeriesList(List dataSeriesList) {
		// Rejects both null and an empty list, so the replacement holds at least one element when
		// it is set; setCategories below rejects only null and accepts an empty holder.
		if(dataSeriesList == null || dataSeriesList.size() == 0){
			throw new PlatException("给EfChart设置的dataSeriesList不能为空！");
		}
		this.dataSeriesList = dataSeriesList;
	}

	

	public CECategories getCategories() {
		return categories;
	}

	public void setCategories(CECategories categories) {
		if(categories == null){
			throw new PlatException("给EfChart设置的categories不能为空！");
		}
		this.categories = categories;
	}

	public String getNumberPrefix() {
		return numberPrefix;
	}

	public void setNumberPrefix(String numberPrefix) {
		this.numberPrefix = numberPrefix;
	}

	public String getNumberSuffix() {
		return numberSuffix;
	}

	public void setNumberSuffix(String numberSuffix) {
		this.numberSuffix = numberSuffix;
	}

	public String getShowValues() {
		return showValues;
	}

	public void setShowValues(String showValues) {
		this.showValues = showValues;
	}

	public List getStyleApplyList() {
		return styleApplyList;
	}

	public void setStyleApplyList(List styleApplyList) {
		this.styleApplyList = styleApplyList;
	}

	public List getStyleDefinitionList() {
		return styleDefinitionList;
	}

	public void setStyleDefinitionList(List styleDefinitionList) {
		this.styleDefinitionList = styleDefinitionList;
	}

	public List getTrendLineList() {
		return trendLineList;
	}

	public void setTrendLineList(List trendLineList) {
		this.trendLineList = trendLineList;
	}

	public String getXAxisName() {
		return xAxisName;
	}

	public void setXAxisName(String axisName) {
		xAxisName = axisName;
	}

	public String getYAxisName() {
		return yAxisName;
	}

	public void setYAxisName(String axisName) {
		yAxisName = axisName;
	}

	public String getShowPercentValues() {
		return showPercentValues;
	}

	public void setShowPercentValues(String showPercentValues) {
		this.showPercentValues = showPercentValues;
	}
 
    
	

    
}
