/*
 * Holds a tree's top-level items as the children of one hidden node, and routes each top-level add
 * and remove to that node. The maker-based constructor creates the hidden node labelled "ROOT"
 * through the maker, so that node can create further children with the same maker.
 */
package com.renrirex.iplat4j.ef.ui.template.tree.impl;

import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateItem;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateLeaf;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplateNode;

import java.util.List;

public class TreeTemplateImpl implements TreeTemplate {
	private TreeTemplateNode virtualNode;

	public TreeTemplateImpl(TreeTemplateItemMaker maker) {
		this.virtualNode = maker.createMenuNode("ROOT", "ROOT");
	}

	public TreeTemplateImpl(String id, TreeTemplateNode node) {
		this.virtualNode = node;
	}

	/**
	 * Returns whatever list the hidden node exposes, so the returned list reflects the current
	 * top-level items.
	 */
	public List getItems() {
		return this.virtualNode.getSubItems();
	}

	public TreeTemplateNode addTopNode(String label, String name) {
		return virtualNode.addSubNode(label, name);
	}

	public TreeTemplateLeaf addTopLeaf(String label, String name) {
		return virtualNode.addSubLeaf(label, name);
	}

	public void removeTopItem(TreeTemplateItem item) {
		virtualNode.removeSubItem(item);
	}

}
