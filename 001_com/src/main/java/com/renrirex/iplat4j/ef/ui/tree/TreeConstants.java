/*
 * Holds the string keys shared by the tree code; label, text and leaf are the row keys and column
 * names written by LoadTreeModelUtils.
 */
package com.renrirex.iplat4j.ef.ui.tree;

/**
 * <p>
 * <b>TreeConstants.java</b>
 * </p>
 * 
 * <pre>
 * TreeConstants 树常量类
 * 1	定义树中使用到的常量。
 * </pre>
 * 
 * 
 */
public class TreeConstants {

	/**
	 * 父节点label的参数名.
	 */
	public static final String TREE_PARENT_LABEL = "parent";

	/**
	 * 树节点名称
	 */
	public static final String TREE_NODE = "node";
	
	/**
	 * 树节点属性.
	 */
	public static final String TREE_NODE_LABEL = "label";
	public static final String TREE_NODE_TEXT = "text";
	/**
	 * Its row value is "1" for a leaf and "0" otherwise.
	 */
	public static final String TREE_NODE_LEAF = "leaf";

	/**
	 * 树节点客户端样式.
	 */
	public static final String TREENODE_CHECK_PROP = "check";
	public static final String TREENODE_RADIO_PROP = "radio";
	public static final String TREENODE_ICON_PROP = "icon";
	public static final String TREENODE_OPENICON_PROP = "openIcon";
	public static final String TREENODE_LINK_PROP = "link";

	/**
	 * 树模块中常用到的搜索字段.
	 */
	public static final String TREE_SEARCH_KEY = "key";
	public static final String TREE_SEARCH_FIELD = "field";
	
}
