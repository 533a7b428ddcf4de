/*
 * Navigates a tree by node key: top-level nodes, a node's children, its parent.
 */
package com.renrirex.iplat4j.ef.ui.tree;

public interface LoadTreeModel {

	public TreeNode[] getTopNodes();
	
	public TreeNode[] getChildren(String node);
	
	public TreeNode getParent(String node);
}
