package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.ef.ui.common.PropertyHolder;

/**
 * Tree node section of Tree Structure.
 * Tree节点.
 */
public interface TreeNode extends PropertyHolder {
	
	/**
	 * get Label of Tree node.  
	 * 用于程序区分节点.
	 * @return Element label.
	 */
	public String getLabel();
	
	/**
	 * get Element Text of Tree node.
	 * 用于用户界面显示TreeNode
	 * @return Element Text.
	 */
	public String getText();
	
	/**
	 * get element type of Tree node.
	 * 
	 * @return boolean flag, true - treenode is leaf; false - treenode is not a leaf.
	 */
	public boolean isLeaf();
	
	/**
	 * sub tree of current node.
	 * null - if isLeaf() is true.
	 * @return sub tree of current node.
	 */
	public TreeModel getSubTree();
}
