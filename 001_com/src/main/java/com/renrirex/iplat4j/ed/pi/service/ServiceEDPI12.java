/*
 * Serves application menu nodes from two SQL statements: one per parent node for lazy loading, and
 * one for the whole menu. parseMenu splits the rows of the whole menu into EiInfo blocks named
 * after each row's parent.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.MenuTreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用菜单树。按节点逐级查询，或用queryAll一次取得全部菜单：
 * 节点按上级节点分块，块以上级节点的label命名，上级为root或本项目的节点放在"$"块中。
 */
public class ServiceEDPI12 extends MenuTreeService {

	/**
	 * 顶级菜单：本项目下的菜单，再加上公用的root下的菜单
	 */
	public List getTopNodes() {
		List children = new ArrayList();
		// Project nodes are added before root nodes, so they come first in the returned list;
		// entries found under both are not merged.
		children.addAll(getChildNodes(FrameworkInfo.getProjectEname()));
		children.addAll(getChildNodes("root"));
		return children;
	}

	public List getChildNodes(String nodeId) {
		Map params = new HashMap();
		// The statement EDPI12.queryNode receives the parent id under the key "node".
		params.put("node", nodeId);
		return dao.query("EDPI12.queryNode", params);
	}

	/**
	 * 查询全部菜单节点，不做权限过滤
	 */
	public EiInfo queryAll(EiInfo inInfo) {
		return queryAllNodes(inInfo);
	}

	/**
	 * 全部菜单节点；EDPI141把queryAll改为按权限查询，其子类（EDPI19）由此取得全部菜单
	 */
	protected EiInfo queryAllNodes(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		List ret = dao.query("EDPI12.query", new HashMap());
		parseMenu(outInfo, ret);
		return outInfo;
	}

	protected void parseMenu(EiInfo outInfo, List ret) {
		String project = FrameworkInfo.getProjectEname();
		boolean isI18n = FrameworkInfo.isInternational();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			String blockName = (String) node.get("parent");
			// Example: rows whose parent is "root" or equals the project name both go into block
			// "$", while a row whose parent is "A1" goes into block "A1".
			if ("root".equals(blockName) || project.equals(blockName)) {
				blockName = "$";
			}
			EiBlock block = outInfo.getBlock(blockName);
			// A block is created the first time its name appears and gets a fresh EiBlockMeta from
			// initMetaData; later rows with the same parent reuse it.
			if (block == null) {
				block = outInfo.addBlock(blockName);
				block.addBlockMeta(initMetaData());
			}
			if (isI18n) {
				i18nMessageTreeItem(node);
			}
			block.addRow(node);
		}
	}

	/**
	 * 菜单树节点元数据
	 */
	public EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn(NODE_LABEL);
		eiColumn.setDescName(NODE_LABEL);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(NODE_TEXT);
		eiColumn.setDescName(NODE_TEXT);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn(NODE_LEAF);
		eiColumn.setDescName(NODE_LEAF);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
