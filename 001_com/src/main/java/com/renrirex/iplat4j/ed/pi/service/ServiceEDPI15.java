/*
 * Builds the resource tree for a tree UI. getChildNodes runs EDPI22.queryForMenu for one parent
 * name and adds label, type, leaf and text keys to each row. getTopNodes joins the children of the
 * project node and of "root". initMetaData declares those four columns. getRoot builds one EiBlock
 * per child of "root", whose rows are that node's own children. Those rows come from getChildNodes
 * or, when authVisible is "false", from getAuthChild. getAuthChild keeps accessible pages and only
 * those folders that have an accessible page below them.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.common.ed.domain.TEDPI10;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源树
 *
 */
public class ServiceEDPI15 extends TreeService {

	/**
	 * 查询父节点下面子树
	 *
	 * @param parent 父节点名称
	 * @return 子节点列表
	 */
	@Override
	public List getChildNodes(String parent) {
		String parentLabel = parent;
		Map params = new HashMap();
		params.put("tree_ename", parentLabel);
		String stmt = "EDPI22.queryForMenu";
		List ret = dao.query(stmt, params);
		List authorized = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			// Rows are changed in place, so the original columns stay alongside the tree keys.
			// leaf is "0" only when node_type is "0"; any other value, including null
			// (String.valueOf gives "null"), yields "1". For example, node_type 0 gives leaf "0"
			// and node_type 1 gives leaf "1".
			node.put("label", node.get("node_ename"));
			node.put("type", node.get("node_type"));
			node.put("leaf", "0".equals(String.valueOf(node.get("node_type"))) ? "0" : "1");
			node.put("text", node.get("node_cname"));
			authorized.add(node);
		}
		return authorized;
	}

	/**
	 * 项目节点和root节点下的子节点
	 */
	@Override
	public List getTopNodes() {
		String project = FrameworkInfo.getProjectEname();
		List projectNodes = getChildNodes(project);
		// Project children come first, then root children; a node returned under both parents
		// appears twice.
		List rootNodes = getChildNodes("root");
		List all = new ArrayList();
		all.addAll(projectNodes);
		all.addAll(rootNodes);
		return all;
	}


	/**
	 * 初始化块元数据信息
	 *
	 * @return 块元数据
	 */
	@Override
	public EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// Declares the label, text, leaf and type keys that getChildNodes adds; leaf and type are
		// number columns.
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

		eiColumn = new EiColumn("type");
		eiColumn.setDescName("type");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

	/**
	 * 查询【root】根节点树信息
	 *
	 * @param info 包含authVisible参数
	 * @return 每个根节点一个块
	 */
	public EiInfo getRoot(EiInfo info) {
		String authVisible = info.getString("authVisible");
		String parentLabel = "root";

		List rootList = null;
		// Only the exact string "false" selects permission filtering; null, "true" or any other
		// value returns unfiltered nodes. The same test is repeated for each block.
		if (authVisible != null && authVisible.equals("false")) {
			rootList = getAuthChild(parentLabel);
		} else {
			rootList = getChildNodes(parentLabel);
		}

		List childList = new ArrayList();
		String blockId = "";
		EiInfo outInfo = new EiInfo();
		// For example, root children A and B give blocks A and B, each holding its own children as
		// rows and its query row as block attributes.
		for (int i = 0; i < rootList.size(); i++) {
			HashMap map = (HashMap) rootList.get(i);
			// toString throws a NullPointerException if a root row has no node_ename.
			blockId = map.get("node_ename").toString();
			EiBlock block = new EiBlock(blockId);
			block.setAttr(map);
			if (authVisible != null && authVisible.equals("false")) {
				childList = getAuthChild(blockId);
			} else {
				childList = getChildNodes(blockId);
			}
			// Block rows use TEDPI10's metadata, not the one from initMetaData.
			block.setBlockMeta(new TEDPI10().eiMetadata);
			block.setRows(childList);
			outInfo.setBlock(block);
		}
		return outInfo;
	}

	public List getAuthChild(String parent) {
		Map params = new HashMap();
		params.put("tree_ename", parent);
		List ret = dao.query("EDPI22.queryForMenu", params);
		List authorized = new ArrayList();
		boolean flag = true;
		String nodeType = "";
		String nodeEname = "";
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			// A row missing node_type or node_ename throws a NullPointerException here. Rows whose
			// type is neither "0" nor "1" are dropped. Unlike getChildNodes, kept rows get no
			// label/type/leaf/text keys.
			nodeType = node.get("node_type").toString();
			nodeEname = node.get("node_ename").toString();
			if (nodeType.equals("1")) {//一个页面菜单
				if (EFPermissionChecker.accessForm(nodeEname)) {
					authorized.add(node);
				}
			}
			if (nodeType.equals("0")) {//二级以上菜单
				// "node" is added to the same map already used by queryForMenu and is overwritten
				// for each folder.
				params.put("node", nodeEname);
				List children = dao.query("EDPI22.queryRecursivePage", params);
				// The loop stops at the first accessible page, so a folder is added at most once,
				// and a folder with no accessible page is left out. For example, with pages P1
				// denied and P2 allowed, the folder is added after checking P2.
				for (int j = 0; j < children.size(); j++) {
					Map child = (Map) children.get(j);
					String pageName = (String) child.get("label");//获取页面名称
					flag = EFPermissionChecker.accessForm(pageName);
					if (flag) {
						authorized.add(node);//校验二级及以上菜单下是否有节点，有就返回二级以上菜单，没有则不返回。
						break;
					}
				}
			}
		}
		return authorized;
	}
}
