/*
 * Holds the x-axis entries of a chart, CECategory labels mixed with CEVLine markers, together with
 * optional font, font size and font colour attributes, and writes them as one categories XML
 * element.
 */
package com.renrirex.iplat4j.ef.chart.chartElement;

import com.renrirex.iplat4j.ef.chart.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * flash数据图形中的category标签封装类
 * <p>此标签主要用于X轴坐标的标签</p>
 */
public class CECategories{
	
	private String font;
	private String fontSize;
	private String fontColor;

	//标签内的元素，标签对象或者是vline，用object,便于区分
	private List categoryList = new ArrayList();
	
	public CECategories(){
		
	}
	
	
	public List getCategoryList() {
		return this.categoryList;
	}

	public void setCategoryList(List categoryList) {
		// A null list is replaced by an empty one so toXml can iterate it without a null check.
		if(categoryList == null){
			categoryList = new ArrayList();
		}
		this.categoryList = categoryList;
	}
    
    
    /**
     * Writes the font attributes through ChartUtils.chartAttr2Str, then each entry in list order
     * using its own toXml, then the closing tag. Entries that are neither CECategory nor CEVLine,
     * including null, are skipped: a list of a CECategory, a null and a CEVLine yields the
     * category fragment followed directly by the vLine fragment.
     */
    public String toXml(){
       	StringBuffer sb = new StringBuffer();
    	sb.append("<categories ");
    	sb.append(ChartUtils.chartAttr2Str("font", this.getFont()));
    	sb.append(ChartUtils.chartAttr2Str("fontColor", this.getFontColor()));
    	sb.append(ChartUtils.chartAttr2Str("fontSize", this.getFontSize()));
    	sb.append(">");
    	for(int i = 0;i < categoryList.size();i++){
    		Object obj = categoryList.get(i);
    		if(obj instanceof CECategory){
    			CECategory category = (CECategory) obj;
    			sb.append(category.toXml());
    		}else if(obj instanceof CEVLine){
    			CEVLine vLine = (CEVLine) obj;
    			sb.append(vLine.toXml());
    		}
    		
    	}
    	sb.append("</categories>");
    	return sb.toString();
    }
    
    
    
    


	public String getFont() {
		return font;
	}


	public void setFont(String font) {
		this.font = font;
	}


	public String getFontColor() {
		return fontColor;
	}


	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}


	public String getFontSize() {
		return fontSize;
	}


	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

}
