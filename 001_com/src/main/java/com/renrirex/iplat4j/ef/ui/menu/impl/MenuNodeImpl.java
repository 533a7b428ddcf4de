/*
 * A menu item that owns at most one submenu, created empty by the first two constructors or passed
 * to the third. setMenu keeps parent links consistent: the old submenu loses its parent, and the
 * new one is detached from any earlier parent and pointed at this node. add and remove accept only
 * Menu controls and go through setMenu.
 */
package com.renrirex.iplat4j.ef.ui.menu.impl;

import com.renrirex.iplat4j.ef.ui.common.Composite;
import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.menu.Menu;
import com.renrirex.iplat4j.ef.ui.menu.MenuNode;

public class MenuNodeImpl extends MenuItemImpl implements MenuNode {

	private Menu childMenu = null;
	
	public MenuNodeImpl(){
		childMenu = new MenuImpl();
	}
	
	public MenuNodeImpl(String id, String text){	
		setId(id);
		setText(text);
		childMenu = new MenuImpl();
	}
	
	/**
	 * Unlike setMenu, this stores the submenu without setting its parent.
	 */
	public MenuNodeImpl(String id, String text, Menu subMenu){
		setId(id);
		setText(text);
		this.childMenu = subMenu;
	}
	
	public Menu getMenu() {
		return this.childMenu;
	}

	public void setMenu(Menu menu) {
		if(childMenu != null){
			childMenu.setParent(null);
		}
		if( menu != null){
			Composite oldParent = menu.getParent();
			if(oldParent != null){
				oldParent.remove(menu);
			}
			menu.setParent(this);
		}
		this.childMenu = menu;
	}

	@Override
	public void add(Control ctrl) {
		 if( !(ctrl instanceof Menu) ){
	            throw new UnsupportedOperationException("Only Menu supported!" );
	        }
	        // The empty submenu from the shorter constructors counts, so add fails on such a node;
	        // setMenu replaces it instead.
	        if( childMenu != null ){
	            throw new IllegalStateException( "Already has a menu!" );
	        }
	        setMenu( (Menu)ctrl );
	}

	@Override
	public Control[] getChildren() {
		// With no submenu this returns a one-element array holding null.
		return new Control[]{ childMenu };
	}

	@Override
	public void remove(Control ctrl) {
		 if( !(ctrl instanceof Menu) ){
	            throw new UnsupportedOperationException("Only Menu supported!" );
	        }
	        if( childMenu == null ){
	            return;
	        }
	        if( childMenu.equals(ctrl) ){
	            setMenu(null);
	        }
	}

	
}
