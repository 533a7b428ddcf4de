/*
 * Tree node with label, text and leaf flag that extends PropertyHolderImpl; a non-leaf gets an
 * empty TreeModelImpl whose parent is this node at construction, while a leaf's subtree stays
 * null.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.ef.ui.common.impl.PropertyHolderImpl;

/**
 * 树节点的默认实现,非叶子节点带有子树.
 */
public class TreeNodeImpl extends PropertyHolderImpl implements TreeNode {

	private String label;

	private String text;

	private boolean isLeaf;

	private TreeModel tree = null;

	public TreeNodeImpl(String label, String text, boolean leaf) {
		this.label = label;
		this.text = text;
		this.isLeaf = leaf;
		if (!isLeaf)
			tree = new TreeModelImpl(this);
	}

	public String getLabel() {
		return label;
	}

	public TreeModel getSubTree() {
		return tree;
	}

	public String getText() {
		return text;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

}
