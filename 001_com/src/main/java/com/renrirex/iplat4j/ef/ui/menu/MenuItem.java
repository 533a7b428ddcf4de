package com.renrirex.iplat4j.ef.ui.menu;

import com.renrirex.iplat4j.ef.ui.common.Control;

/**
 * 菜单项接口对象
 */
public interface MenuItem extends Control {
	/**
	 * 是否可用
	 * @param enable true 可用 false 不可用
	 */
	public void enable(boolean enable);

	/**
	 * 是否可用
	 * @return true:可用 false:不可用
	 */
	public boolean isEnabled();

	/**
	 * 该菜单项文本
	 * @param text
	 */
	void setText(String text);

	/**
	 * 获取该菜单项文本
	 * @return 文本
	 */
	String getText();
}
