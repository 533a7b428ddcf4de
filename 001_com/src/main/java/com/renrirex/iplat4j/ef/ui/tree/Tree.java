package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.ef.ui.common.Control;

/**
 * <p>
 * Tree control interface.
 * </p>
 * 
 */
public interface Tree extends TreeModel, Control {
	
	/**
	 * get text property of Tree.
	 * 
	 * @return String text of tree
	 */
	public String getText();

	/**
	 * set text property of Tree.
	 * 
	 * @param text text of tree
	 */
	public void setText(String text);
}
