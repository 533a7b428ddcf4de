/*
 * Base service that answers tree-widget requests. query reads the node id from the request's
 * QueryMap and asks the subclass for that node's child rows, localizing their text when needed. It
 * returns the rows in a block named after the node id, with metadata from initMetaData.
 * queryParent works the same way for one parent row, using getParentNode. Subclasses supply
 * getTopNodes, getChildNodes and initMetaData, and the EiInfo overloads give them access to
 * request data.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TreeService extends ServiceEPBase {
	
	/**
	 * Keys of the row maps; NODE_TEXT is the one rewritten by localization.
	 */
	protected static final String NODE_LABEL = "label";
	
	protected static final String NODE_TEXT = "text";
	
	protected static final String NODE_LEAF = "leaf";

	protected static final String BOOLEAN_INT_TRUE = "1";
	
	protected static final String BOOLEAN_INT_FALSE = "0";

	/**
	 * query 查询下级节点, "$" 表示顶级.
	 * 
	 * @param inInfo - EiInfo
	 * @return EiInfo.
	 */
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		String nodeId = (String) queryInfo.get(TreeConstants.TREE_NODE);
		List children = new ArrayList();
		// A request without a node id is served as the top level, so its result block is named
		// "$".
		if (nodeId == null) {
			nodeId = "$";
		}
		if ("$".equals(nodeId)) {
			children = this.getTopNodes(inInfo);
		} else {
			children = this.getChildNodes(inInfo,nodeId);
		}
		boolean international = FrameworkInfo.isInternational();
		// Localization runs only in international mode, and a null list from the subclass skips
		// it.
		if(international && children != null){
			i18nMessageTree(children);
		}
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock(nodeId);
		block.setBlockMeta(initMetaData());
		block.setRows(children);
		return outInfo;
	}
	
	public void i18nMessageTree(List children){
		for(int i = 0;i < children.size();i++){
			Object obj = children.get(i);
			i18nMessageTreeItem(obj);
		}
	}
	
	public void i18nMessageTreeItem(Object obj){
		// Only Map rows are localized; other row types pass through unchanged, and the current
		// text is the fallback given to I18nMessages.getText.
		if(obj instanceof Map){
			Map map = (Map)obj;
			String key = getI18nKey(map);
			if(key != null){
				String value = I18nMessages.getText(key, (String)map.get(NODE_TEXT));
				if(value != null){
					map.put(NODE_TEXT, value);
				}
			}
		}
	}
	
	/**
	 * Returning null turns localization off for every row; subclasses override this to derive a
	 * message key from the row map.
	 */
	public String getI18nKey(Object obj){
		return null;
	}
	
	/**
	 * getParentInfo query parent.
	 * @param inInfo EiInfo 
	 * @return EiInfo
	 */
	public EiInfo queryParent(EiInfo inInfo) {
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		String nodeId = (String) queryInfo.get(TreeConstants.TREE_NODE);
		Object parent = this.getParentNode(nodeId);
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock(nodeId);
		block.setBlockMeta(initMetaData());
		// A missing parent gives an empty block rather than an error.
		if(parent != null){
			block.addRow(parent);
		}
		return outInfo;
	}

	/**
	 * 特殊处理树的顶级节点.
	 * @return 树的第一级结点List<Node>;
	 */
	public abstract List getTopNodes();

	/**
	 * 获得树的子节点.
	 * @param nodeId 树的节点Id
	 * @return 树的子节点List<Node>;
	 */
	public abstract List getChildNodes(String nodeId);
	
	/**
	 * By default inInfo is ignored; overriding lets a subclass filter nodes by request data.
	 */
	protected List getTopNodes(EiInfo inInfo){
		return this.getTopNodes();
	}
	
	protected List getChildNodes(EiInfo inInfo,String nodeId){
		return this.getChildNodes(nodeId);
	}

	/**
	 * initMetaData.
	 */
	public abstract EiBlockMeta initMetaData();
	
	/**
	 * return parentNode.
	 * note: it throws UnsupportedOperationException in TreeService
	 * @param nodeId String nodeId
	 * @return Object parentNode
	 */
	public Object getParentNode(String nodeId){
		throw new UnsupportedOperationException();
	}

	/**
	 * return the nodes whose field matches childKey.
	 * note: it throws UnsupportedOperationException in TreeService
	 */
	public List getNodes(String field, String childKey){
		throw new UnsupportedOperationException();
	}
}
