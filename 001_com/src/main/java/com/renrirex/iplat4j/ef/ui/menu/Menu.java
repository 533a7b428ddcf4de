package com.renrirex.iplat4j.ef.ui.menu;

import com.renrirex.iplat4j.ef.ui.common.Composite;

/**
 * 菜单接口对象
 */
public interface Menu extends Composite {
	/**
	 * 添加节点
	 * @param id String
	 * @param text String
	 * @return MenuNode
	 */
	MenuNode addMenuNode(String id, String text);

	/**
	 * 增加子叶元素
	 * @param id String
	 * @param text String
	 * @return MenuLeaf
	 */
	MenuLeaf addMenuLeaf(String id, String text);
}
