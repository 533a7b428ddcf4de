package com.renrirex.iplat4j.ef.ui.common.widgets;

/**
 * 元素接口对象
 */
public interface EFControl {
	/**
	 * 获取id
	 * @return id
	 */
	String getId();

	/**
	 * 设置id
	 * @param custId
	 */
	void setId(String custId);

	/**
	 * 显示控件
	 * @param option boolean
	 */
	void show(boolean option);
	
	/**
	 * 是否显示
	 * @return
	 */
	boolean isShowed();
	
	/**
	 * 获取所属父
	 * @return
	 */
	EFComposite getParent();
	
	/**
	 * 设置所属父
	 * @param parent
	 */
	void setParent(EFComposite parent);
}
