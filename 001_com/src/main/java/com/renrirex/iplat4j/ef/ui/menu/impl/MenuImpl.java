/*
 * Holds only menu items: add rejects other controls with UnsupportedOperationException, while
 * addMenuLeaf and addMenuNode build the item and attach it through CompositeImpl's parent-moving
 * add.
 */
package com.renrirex.iplat4j.ef.ui.menu.impl;

import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.common.impl.CompositeImpl;
import com.renrirex.iplat4j.ef.ui.menu.Menu;
import com.renrirex.iplat4j.ef.ui.menu.MenuItem;
import com.renrirex.iplat4j.ef.ui.menu.MenuLeaf;
import com.renrirex.iplat4j.ef.ui.menu.MenuNode;

public class MenuImpl extends CompositeImpl implements Menu {
	public MenuImpl() {
	}
	
	public MenuImpl(String id) {
		setId(id);
	}
	
	
	
	public void add(Control control) {
		if( control instanceof MenuItem ){
			super.add(control);
		}else{
			throw new UnsupportedOperationException();
		}
	}


	public MenuLeaf addMenuLeaf(String id, String text) {
		MenuLeaf leaf = new MenuLeafImpl(id, text);
		// The new leaf is a MenuItem, so calling super.add directly skips a check that would pass
		// anyway.
		super.add(leaf);
		return leaf;
	}


	public MenuNode addMenuNode(String id, String text) {
		// The node starts with an empty MenuImpl as its submenu.
		MenuNodeImpl node = new MenuNodeImpl(id, text);
		super.add(node);
		return node;
	}

}
