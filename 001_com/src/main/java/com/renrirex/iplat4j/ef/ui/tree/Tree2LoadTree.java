/*
 * Exposes an existing Tree as a LoadTreeModel by indexing every node by label once at
 * construction; getChildren then resolves a label through that index and returns the node's
 * subtree contents, or an empty array for a node without a subtree. Parent lookup is unsupported,
 * so queryParentInfo cannot be used with it.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import java.util.HashMap;
import java.util.Map;

/**
 * 把原有的Tree包装为协调器.
 */
public class Tree2LoadTree implements LoadTreeModel{
	
	private Tree tree;
	private Map nodeMap = new HashMap();
	
	/**
	 * 包装Tree作为协调器
	 * @param t 被包装的树
	 */
	public Tree2LoadTree(Tree t){
		this.tree = t;
		register(tree);
	}
	
	public TreeNode[] getTopNodes() {
		return tree.getSubNodes();
	}

	public TreeNode[] getChildren(String nodeId) {
		TreeNode parent = toNode(nodeId);
		TreeModel tree = parent.getSubTree();
		if(tree==null){
			return new TreeNode[0];
		}
		return tree.getSubNodes();
	}

	public TreeNode getParent(String nodeId) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 递归注册所有的节点到map中.用于按label查找节点.
	 * @param tree 要注册的树
	 */
	private void register(TreeModel tree){
		// Depth-first; with duplicate labels the last node visited replaces earlier ones, and
		// nodes added after construction are never indexed.
		TreeNode[] children = tree.getSubNodes();
		for (int i = 0; i < children.length; i++) {
			TreeNode node = children[i];
			nodeMap.put(node.getLabel(), node);
			TreeModel child = node.getSubTree();
			if(child!=null){
				register(child);
			}
		}
	}

	private TreeNode toNode(String label){
		return (TreeNode) nodeMap.get(label);
	}
}
