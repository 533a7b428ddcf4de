/*
 * Factory for tree parts that attaches itself to every node it creates, so nodes can build their
 * own children.
 */
package com.renrirex.iplat4j.ef.ui.template.tree.impl;

import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateLeaf;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateNode;

public class TreeTemplateItemMakerImpl implements TreeTemplateItemMaker {

	public TreeTemplateLeaf createMenuLeaf(String label, String name) {
		return new TreeTemplateLeafImpl(label, name);
	}

	public TreeTemplateNode createMenuNode(String label, String name) {
		TreeTemplateNodeImpl node = new TreeTemplateNodeImpl(label, name);
		// Without this, addSubNode and addSubLeaf on the node would dereference a null maker.
		node.setMenuItemMaker(this);
		return node;
	}

	public TreeTemplate createMenu() {
		return new TreeTemplateImpl(this);
	}

}
