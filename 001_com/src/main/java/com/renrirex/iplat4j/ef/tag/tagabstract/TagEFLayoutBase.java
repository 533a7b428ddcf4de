package com.renrirex.iplat4j.ef.tag.tagabstract;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.ef.tag.TagElement;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFLayout;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;

/**
 * 布局标签基类.
 */
public abstract class TagEFLayoutBase  extends BodyTagSupport  implements ITagEFLayout{
	
    protected String row = "0";
    protected String rows = null;
    protected String col = "1";
    protected String cols = null;
    
	protected List fixPosition=new ArrayList();
	protected List fixRow=new ArrayList();
	protected List fixCol=new ArrayList();
	protected List freePos=new ArrayList();
	
	private int seqId=0;
	
	/**
	 * UI版本号（1.0、2.0）
	 */
	public String version = "";

	/**
	 * 返回当前UI版本（1.0、2.0）。
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * 设置当前UI版本（1.0、2.0）
	 * @param version 版本
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * 返回 row 属性。
	 * 
	 * @return  返回 row 属性。
	 */
	public String getRow() {
		return row;
	}
	

	/**
	 * 设置 row 属性。
	 * 
	 * @param  row  要设置的 row 属性。
	 */
	public void setRow(String row) {
		this.row = row;
	}
	

	/**
	 * 返回 rows 属性。
	 * 
	 * @return  返回 rows 属性。
	 */
	public String getRows() {
		return rows;
	}
	

	/**
	 * 设置 rows 属性。
	 * 
	 * @param  rows  要设置的 rows 属性。
	 */
	public void setRows(String rows) {
		this.rows = rows;
	}
	

	/**
	 * 返回 col 属性。
	 * 
	 * @return  返回 col 属性。
	 */
	public String getCol() {
		return col;
	}
	

	/**
	 * 设置 col 属性。
	 * 
	 * @param  col  要设置的 col 属性。
	 */
	public void setCol(String col) {
		this.col = col;
	}
	

	/**
	 * 返回 cols 属性。
	 * 
	 * @return  返回 cols 属性。
	 */
	public String getCols() {
		return cols;
	}
	

	/**
	 * 设置 cols 属性。
	 * 
	 * @param  cols  要设置的 cols 属性。
	 */
	public void setCols(String cols) {
		this.cols = cols;
	}
	
	/**
	 * 得到使用标签对应的UI版本（1.0、2.0）。
	 */
	public String getTagVersion(){
		// This follows the same resolution order as TagEFBase.getTagVersion; keep the two in step.
		if(StringUtils.isBlank(version)){
			// 在PageContext中取得UI版本
			String contextVersion = (String) pageContext.getAttribute("contextVersion");
			if(contextVersion == null){
				// PageContext中没有，在全局配置中取得
				String global = FrameworkInfo.getText("UIVersion");
				if(StringUtils.isBlank(global)){
					// 全局配置中没配置，默认返回1.0版本
					return "1.0";
				}else{
					return global;
				}
			}else{
				return contextVersion;
			}
		}else{
			return version;
		}
	}
	

	
	/**
	 * These four lists gather child elements by placement kind (fixed position, fixed row, fixed
	 * column, free) in the order they are added. They are created once per tag instance and never
	 * cleared here.
	 */
	public void addFixPos(TagElement te){
		fixPosition.add(te);
	}
	
	public void addFixRow(TagElement te){
		fixRow.add(te);
	}
	
	public void addFixCol(TagElement te){
		fixCol.add(te);
	}
	
	public void addFreePos(TagElement te){
		freePos.add(te);
	}
	
	/**
	 * Each call increments first and then returns, so the ids run 1, 2, 3 from one tag instance;
	 * merely reading the value uses one up.
	 */
	public int getSeqId() {
		seqId++;
		return seqId;
	}
	
	
	
}
