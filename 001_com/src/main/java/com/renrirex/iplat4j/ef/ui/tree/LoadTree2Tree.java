/*
 * Presents a LoadTreeModel as a read-only TreeModel: with no parent node the sub nodes are the
 * model's top nodes, otherwise they are the children looked up by the parent's label, and each
 * call asks the model again rather than caching.
 */
package com.renrirex.iplat4j.ef.ui.tree;

/**
 * 把LoadTreeModel适配为TreeModel,下一级结点从协调器中取出.
 */
public class LoadTree2Tree implements TreeModel {

	private LoadTreeModel model = null;
	private TreeNode parentNode = null;

	public LoadTree2Tree(LoadTreeModel model) {
		this.model = model;
	}

	public LoadTree2Tree(TreeNode parent, LoadTreeModel model) {
		this.parentNode = parent;
		this.model = model;
	}

	public TreeNode[] getSubNodes() {
		if (this.parentNode == null) {
			return model.getTopNodes();
		}
		return model.getChildren(this.parentNode.getLabel());
	}

	public TreeNode getNode(String label) {
		// Linear scan over a fresh query; the first node whose label matches wins, and no match
		// gives null.
		TreeNode[] children = this.getSubNodes();
		for (int i = 0; i < children.length; i++) {
			TreeNode node = children[i];
			if (node.getLabel().equals(label)) {
				return node;
			}
		}
		return null;
	}

	public TreeNode getParentNode() {
		return parentNode;
	}

	public TreeNode addNode(String label, String text, boolean leaf) {
		throw new UnsupportedOperationException();
	}

	public void removeNode(TreeNode node) {
		throw new UnsupportedOperationException();
	}
}
