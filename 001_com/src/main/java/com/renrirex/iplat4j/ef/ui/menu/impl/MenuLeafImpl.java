/*
 * A menu item holding a command that stays null unless given to the three-argument constructor or
 * setCommand; EFMenuAdaptor casts it to SurfCommand and reads its path for the click action.
 */
package com.renrirex.iplat4j.ef.ui.menu.impl;

import com.renrirex.iplat4j.ef.ui.command.Command;
import com.renrirex.iplat4j.ef.ui.menu.MenuLeaf;

public class MenuLeafImpl extends MenuItemImpl implements MenuLeaf {
	
	private Command command = null;

	public MenuLeafImpl(){
		
	}
	
	public MenuLeafImpl(String id, String text){
		setId(id);
		setText(text);
	}
	
	public MenuLeafImpl(String id, String text, Command command){
		setId(id);
		setText(text);
		this.command = command;
	}
	
	public void setCommand(Command command) {
		this.command = command;
	}

	public Command getCommand() {
		return this.command;
	}
	
}
