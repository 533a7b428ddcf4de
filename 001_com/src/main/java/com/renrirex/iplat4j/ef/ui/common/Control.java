package com.renrirex.iplat4j.ef.ui.common;

/**
 * Control接口提供了控件中一些与显示无关的基本功能.
 */
public interface Control {
	/** 
	 * 设置该控件的Id 
	 */
	public void setId(String id);
	/** 
	 * 获取该控件的Id 
	 */
	public String getId();
	
	/** 
	 * 设置该控件是否显示
	 */
	public void show(boolean f);
	/**
	 * 判断该控件是否会显示到页面上
	 */
	public boolean isShowed();
	
	/** 
	 * 获取父控件. 
	 * @return null if no parent 
	 */
	public Composite getParent();
	
	public void setParent(Composite c);
}
