/*
 * Keeps child nodes in insertion order in a list; addNode always creates a TreeNodeImpl, and
 * getSubNodes returns a new array on each call, so callers cannot reorder the list through it.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * TreeModel的默认实现.
 */
public class TreeModelImpl implements TreeModel {
	
	protected List children = new ArrayList();
	private TreeNode parentNode = null;
	
	public TreeModelImpl(TreeNode p) {
		this.parentNode = p;
	}

	public TreeNode getParentNode() {
		return this.parentNode;
	}
	
	public TreeNode[] getSubNodes() {
		return (TreeNode[])children.toArray(new TreeNode[0]);
	}

	public TreeNode addNode(String label, String text, boolean leaf) {
		TreeNode node = new TreeNodeImpl(label,text,leaf);
		children.add(node);
		return node;
	}

	public TreeNode getNode(String label) {
		TreeNode sub = null;
		for(int i=0;i<children.size();i++) {
			TreeNode node = (TreeNode)children.get(i);
			if(node.getLabel().equals(label))
				return node;
		}
		return sub;
	}

	public void removeNode(TreeNode node) {
		// Removes only the first element equal to node; an absent node leaves the list unchanged.
		children.remove(node);
	}
}
