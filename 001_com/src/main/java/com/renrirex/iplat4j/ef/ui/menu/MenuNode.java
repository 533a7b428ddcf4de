package com.renrirex.iplat4j.ef.ui.menu;

import com.renrirex.iplat4j.ef.ui.common.Composite;

/**
 * 页面元素接口对象
 */
public interface MenuNode extends MenuItem, Composite {
	/**
	 * 设置节点复合接口
	 * @param menu Menu
	 */
	void setMenu(Menu menu);

	/**
	 * 获取节点复合接口
	 * @return Menu
	 */
	Menu getMenu();
}
