/*
 * Builds the whole application menu tree in one response. query picks the starting nodes, and
 * loadLevel expands every non-leaf node depth-first into a label-to-children map. loadTreeEi then
 * turns each map entry into one EiInfo block. getChildNodes drops leaves the user may not access.
 * cleanUp prunes branches left without children, walking upward through the child-to-parent links
 * kept in pLink.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.pi.domain.EDPI20;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDPI14 extends ServiceEPBase {
	public static final String VIRTUAL_ROOT = "$";
	/**
	 * 查询应用菜单
	 */
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		String p = (String) queryInfo.get("node");
		List children = new ArrayList();
		// 刚登陆时获取项目级菜单，再加上公用的root下的菜单
		if (VIRTUAL_ROOT.equals(p)) {
			String project = FrameworkInfo.getProjectEname();
			List projectNodes = getChildNodes(project);
			List rootNodes = getChildNodes("root");
			children.addAll(projectNodes);
			children.addAll(rootNodes);
		} else {
			children = getChildNodes(p);
		}

		return loadTreeEi(p, children);
	}

	private EiInfo loadTreeEi(String p, List nodes) {
		EiInfo outInfo = new EiInfo();
		Map pLink = new HashMap();
		Map data = new HashMap();

		data.put(p, nodes);
		loadLevel(data, p, pLink);

		// 先产生Block集合
		Iterator it = data.keySet().iterator();
		// Blocks follow HashMap key order, not tree order. Labels are the keys, so equal labels
		// under different parents share one entry.
		while (it.hasNext()) {
			String key = (String) it.next();
			List children = (List) data.get(key);
			EiBlock block = outInfo.addBlock(key);
			block.setBlockMeta(this.initMetaData());
			block.setRows(children);
		}

		return outInfo;
	}

	private void loadLevel(Map data, String parent, Map pLink) {
		List nodes = (List) data.get(parent);
		int size = nodes.size();
		// Walks backwards because cleanUp may remove the node at i from this same list; lower
		// indices stay valid after that removal.
		for (int i = size - 1; i >= 0; i--) {
			Map node = (Map) nodes.get(i);
			String nLabel = (String) node.get("label");
			BigDecimal eLeaf = (BigDecimal) node.get("leaf");
			// 非叶子节点
			if (eLeaf.intValue() != 1) {
				// 初始化父节点分叉
				pLink.put(nLabel, parent);
				List children = getChildNodes(nLabel);
				// Example: root → A → B, where B has no permitted children. B is dropped from A's
				// list. If A's list is then empty, A's entry leaves data and A is dropped from
				// root's list.
				if (children.size() <= 0) {
					cleanUp(data, nLabel, pLink);
				} else {
					data.put(nLabel, children);
					loadLevel(data, nLabel, pLink);
				}
			}
		}
	}

	private void cleanUp(Map data, String label, Map pLink) {
		String parent = (String) pLink.get(label);
		// The starting node has no pLink entry, so pruning stops there. If all of its children are
		// pruned, its own block disappears from outInfo as well.
		if (parent == null) {
			return;
		}

		List list = (List) data.get(parent);
		int size = list.size();
		for (int i = size - 1; i >= 0; i--) {
			Map n = (Map) list.get(i);
			String nLabel = (String) n.get("label");
			if (nLabel.equals(label)) {
				list.remove(n);
				break;
			}
		}

		if (list.size() <= 0) {
			data.remove(parent);
			cleanUp(data, parent, pLink);
		}
	}

	private List getChildNodes(String p) {
		Map params = new HashMap();
		params.put("node", p);
		EDPI20 edpi20 = new EDPI20();
		List ret = dao.query("EDPI12.queryNode", params);

		List authorized = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			// One EDPI20 instance is filled from each row in turn only to read label and leaf. The
			// raw Map, not the domain object, is what gets returned.
			edpi20.fromMap(node);
			String nLabel = edpi20.getLabel();
			if (edpi20.getLeaf().intValue() == 1) {
				boolean can = EFPermissionChecker.accessForm(nLabel);
				if (can) {
					authorized.add(node);
				}
			} else {
				authorized.add(node);
			}
		}

		return authorized;
	}

	/**
	 * 初始化菜单树节点元数据
	 */
	public EiBlockMeta initMetaData() {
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
