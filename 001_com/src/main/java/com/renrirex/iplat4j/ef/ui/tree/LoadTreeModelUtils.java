/*
 * Turns the nodes of a LoadTreeModel into EiInfo blocks for the client. queryTreeInfo fetches
 * either the top nodes or the children of one label and writes them as rows of maps under a block
 * named after that label, with column metadata from initMetaData; queryParentInfo climbs from a
 * label through getParent and adds one block per level.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * <b>LoadTreeModelUtils.java</b>
 * </p>
 * 
 * <pre>
 * LoadTreeModelUtils 树协调器工具类
 * 1	提供树协调器相关静态工具方法。
 * </pre>
 * 
 * 
 */
public class LoadTreeModelUtils {

	private static Logger logger = Logger
			.getLogger(LoadTreeModelUtils.class);
	/**
	 * 依据树协调器和父Label取子节点.
	 * 父Label为"$"时取顶层节点。
	 * @param model 协调器
	 * @param parent 父Label节点
	 * @return EiInfo
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static EiInfo queryTreeInfo(LoadTreeModel model, String parent) {

		if (logger.isInfoEnabled()) {
			logger.info(new StringBuilder(
					"Convert LoadTreeModel to EiInfo [parent:").append(parent)
					.toString());
		}

		EiInfo outInfo = new EiInfo();
		// The block carries the parent label as its name, so a top-level request yields a block
		// named "$".
		EiBlock block = outInfo.addBlock(parent);

		TreeNode[] children = null;
		if ("$".equals(parent)) {
			children = model.getTopNodes();
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("TreeModel Top Children Count ")
						.append(children.length).toString());
			}
		} else {
			children = model.getChildren(parent);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("TreeModel Children of ").append(
						parent).append(" Count ").append(children.length)
						.toString());
			}
		}
		
		List nodes = new ArrayList();
		// With no children the result holds an empty block with neither metadata nor rows.
		if (children.length <= 0) {
			return outInfo;
		}
		TreeNode firstNode = children[0];
		// Feature names come from the first node only, so every row gets the same extra columns; a
		// feature set only on later nodes is not written.
		String[] fts = firstNode.getAllFeatures();

		for (int i = 0; i < children.length; i++) {
			TreeNode node = children[i];
			Map m = new HashMap();
			m.put(TreeConstants.TREE_NODE_LABEL, node.getLabel());
			m.put(TreeConstants.TREE_NODE_TEXT, node.getText());
			// Example: a non-leaf node with label "A" and text "Root", where the first node's
			// features are ["icon"] and icon is unset here, becomes {label:A, text:Root, leaf:0,
			// icon:""}.
			m.put(TreeConstants.TREE_NODE_LEAF, node.isLeaf() ? "1" : "0");
			for (int j = 0; j < fts.length; j++) {
				Object v = node.getProperty(fts[j]);
				// 没有设置的属性以空串输出
				m.put(fts[j], (v == null ? "" : v.toString()));
			}
			nodes.add(m);
		}

		block.setBlockMeta(initMetaData(fts));
		block.setRows(nodes);
		return outInfo;
	}
	
	/**
	 * 依据树协调器和节点Label取所有父节点
	 * 一直往上找直到找不到parentNode为止.
	 * @param model 协调器
	 * @param node 节点Label
	 * @return EiInfo
	 */
	public static EiInfo queryParentInfo(LoadTreeModel model,String node) {
		EiInfo outInfo = new EiInfo();
		
		String curr = node;
		TreeNode parentNode = model.getParent(curr);
		// Stops at the first label whose getParent is null. For C under B under A, the result has
		// block "C" holding B and block "B" holding A; a top-level node gives an empty EiInfo.
		while(parentNode!=null){
			EiBlock block = outInfo.addBlock(curr);
			block.setBlockMeta(initMetaData(new String[]{}));
			List nodes = new ArrayList();
			nodes.add(parentNode);
			block.setRows(nodes);
			
			curr = parentNode.getLabel();
			parentNode = model.getParent(curr);
		}
		
		return outInfo;
	}
	
	/**
	 * Columns come in the order label, text, leaf, then each given property name, all marked
	 * non-nullable and not primary key.
	 */
	public static EiBlockMeta initMetaData(String[] props) {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = null;

		eiColumn = new EiColumn(TreeConstants.TREE_NODE_LABEL);
		eiColumn.setDescName(TreeConstants.TREE_NODE_LABEL);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(TreeConstants.TREE_NODE_TEXT);
		eiColumn.setDescName(TreeConstants.TREE_NODE_TEXT);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(TreeConstants.TREE_NODE_LEAF);
		eiColumn.setDescName(TreeConstants.TREE_NODE_TEXT);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		for (int i = 0; i < props.length; i++) {
			String prop = props[i];
			eiColumn = new EiColumn(prop);
			eiColumn.setDescName(prop);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);
		}

		return eiMetadata;
	}

}
