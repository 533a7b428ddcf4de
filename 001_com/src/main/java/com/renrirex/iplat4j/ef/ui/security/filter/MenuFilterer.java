/*
 * Adapts the generic filter contract to menus: the object is cast to Menu, filtered in place by
 * the subclass, and the same instance is returned.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.menu.Menu;
import com.renrirex.iplat4j.security.filter.TypeFilterer;

public abstract class MenuFilterer  extends TypeFilterer{

	public Class supportedType() {
		return  Menu.class;
	}

	public Object filter(Object target) {
		Menu menu = (Menu)target;
		filter(menu);
		return menu;
	}
	
	public abstract void filter(Menu menu) ; 

}
