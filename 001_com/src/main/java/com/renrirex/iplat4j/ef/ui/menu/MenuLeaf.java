package com.renrirex.iplat4j.ef.ui.menu;

import com.renrirex.iplat4j.ef.ui.command.Command;
import com.renrirex.iplat4j.ef.ui.command.CommandHolder;

/**
 * 页面元素接口对象
 */
public interface MenuLeaf extends MenuItem, CommandHolder {
	/**
	 * 设置菜单命令
	 * @param command
	 */
	void setCommand(Command command);
}
