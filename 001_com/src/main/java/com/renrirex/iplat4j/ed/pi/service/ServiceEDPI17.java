/*
 * Serves a tree of menu nodes as EiInfo blocks. query resolves the requested node, using "$" for
 * the top, and loads its children through "EDPI12.query". It then walks every non-leaf child depth
 * first and adds one block per expanded node, named by its label, so a single call returns the
 * whole subtree. Each row must carry "label" and "leaf", where leaf 0 marks a node with children.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ep.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI17 extends TreeService {

	@Override
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);

		String p = (String) queryInfo.get("node");
		List children = new ArrayList<>();
		// A missing node parameter means the top level "$".
		if (p == null) {
			p = "$";
		}
		if ("$".equals(p)) {
			children = getTopNodes();
		} else {
			children = getChildNodes(p);
		}
		EiInfo outInfo = new EiInfo();
		// The block is named after the requested node, alongside the per-label blocks added below
		// for deeper levels.
		EiBlock block = outInfo.addBlock(p);
		block.setBlockMeta(initMetaData());
		block.setRows(children);

		for (int i = 0; i < children.size(); i++) {
			Map node = (Map) children.get(i);
			String nodeLabel = node.get("label").toString();
			// leaf is parsed as an integer, so a non-numeric value throws NumberFormatException.
			int isLeaf = Integer.parseInt(node.get("leaf").toString());

			if (isLeaf == 0) {
				outInfo = queryRecursiveChildren(nodeLabel, outInfo);
			}
		}

		return outInfo;
	}

	/**
	 * Adds a block only when the label has children, then recurses into each non-leaf child; the
	 * same EiInfo is passed down and returned.
	 */
	private EiInfo queryRecursiveChildren(String label, EiInfo info) {

		List children = new ArrayList<>();
		children = getChildNodes(label);

		if (children.size() > 0) {
			EiBlock block = info.addBlock(label);
			block.setBlockMeta(initMetaData());
			block.setRows(children);
			for (int i = 0; i < children.size(); i++) {
				Map node = (Map) children.get(i);
				String nodeLabel = node.get("label").toString();
				int isLeaf = Integer.parseInt(node.get("leaf").toString());

				if (isLeaf == 0) {
					info = queryRecursiveChildren(nodeLabel, info);
				}
			}
			return info;
		} else {
			return info;
		}

	}

	@Override
	public List getTopNodes() {
		// The top level joins children of the project's English name with children of "root",
		// project nodes first.
		String project = FrameworkInfo.getProjectEname();
		List projectNodes = getChildNodes(project);
		List rootNodes = getChildNodes("root");

		List all = new ArrayList<>();
		all.addAll(projectNodes);
		all.addAll(rootNodes);

		return all;
	}

	@Override
	public List getChildNodes(String p) {
		String parentLabel = p;
		Map params = new HashMap();
		params.put("node", parentLabel);
		String stmt = "EDPI12.query";
		// Every returned row is copied unchanged into the new list; none is filtered.
		List ret = dao.query(stmt, params);
		List authorized = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			authorized.add(node);
		}
		return authorized;
	}

	@Override
	public Object getParentNode(String p) {
		Map params = new HashMap();
		params.put("node", p);
		String stmt = "EDPI12.getParent";
		List ret = dao.query(stmt, params);
		// Only the first matching row is used, and no match gives null.
		if (ret.size() > 0) {
			return ret.get(0);
		}
		return null;
	}

	@Override
	public EiBlockMeta initMetaData() {
		// Defines the three columns label, text and leaf (leaf numeric), shared by every block
		// built in query.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

}
