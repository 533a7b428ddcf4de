package com.renrirex.iplat4j.ef.ui.tree;

/**
 * Tree Node structure.
 * Tree 树结构描述，该结构由树节点构成.
 */
public interface TreeModel {

	/**
	 * Get sub nodes of current tree.
	 * @return Array of tree nodes
	 */
	public TreeNode[] getSubNodes();
	
	/**
	 * parent node of current tree, null for the top level.
	 * @return 父节点
	 */
	public TreeNode getParentNode();
	
	/**
	 * 
	 * @param label 标签
	 * @param text 显示文字
	 * @param isLeaf 是否为叶子节点
	 * @return 新增的节点
	 */
	public TreeNode addNode(String label, String text, boolean isLeaf);
	
	
	/**
	 * 
	 * @param label 标签
	 * @return 节点, 不存在时为null
	 */
	public TreeNode getNode(String label);

	/**
	 * 
	 * @param node 节点
	 */
	public void removeNode(TreeNode node);
}
