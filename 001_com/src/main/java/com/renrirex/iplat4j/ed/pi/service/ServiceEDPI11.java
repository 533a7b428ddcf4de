/*
 * Serves a menu tree two levels at a time. query loads the requested node's permitted children
 * through getChildNodes, then loads each child's children as well. It returns one block per
 * parent, named after that parent, and every block uses the label/text/leaf metadata from
 * initMetaData.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI11 extends TreeService {

	/**
	 * 获取顶级节点的名称列表。
	 */
	public List getTopNodes() {
		// Returns null, so this class supplies no top-level list of its own.
		return null;
	}

	/**
	 * 获取当前节点名称下的所有子结点。
	 * 
	 */
	public List getChildNodes(String p) {
		String parentLabel = p;
		// p must be non-null. The virtual root "$" is looked up under the stored parent name
		// "root", but query still names its block "$".
		if (p.equals("$")) {
			parentLabel = "root";
		}
		Map params = new HashMap();
		params.put("node", parentLabel);
		String stmt = "EDPI11.query";
		List ret = dao.query(stmt, params);
		List authorized = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map node = (Map) ret.get(i);
			// leaf arrives as a BigDecimal. A value above zero marks a leaf, which is kept only if
			// accessForm allows its label; every other node is kept without a check.
			BigDecimal number = (BigDecimal) node.get("leaf");    
			if (number.intValue() > 0) {
				String eName = (String) node.get("label");
				boolean can = EFPermissionChecker.accessForm(eName);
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
	 * 子类通过重载该方法，返回自己定义的树节点元数据，子类必须实现该方法
	 * 
	 * @return 初始化metadata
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
	
	public EiInfo query(EiInfo inInfo) {
		EiBlockMeta metadata = initMetaData();
		QueryMap queryInfo = QueryMap.getQueryMap(inInfo);
		String p = (String) queryInfo.get("node");
		List children = getChildNodes(p);
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock(p);
		block.setBlockMeta(metadata);
		block.setRows(children);
		// Each child gets its own block keyed by its label and holding that child's rows, so one
		// call delivers two levels. A child with no rows gets an empty block.
		for (int i = 0; i < children.size(); i++) {
			Map node = (Map) children.get(i);
			String label = (String) node.get("label");
			EiBlock _block = outInfo.addBlock(label);
			List grandChildren = getChildNodes(label);
			_block.setBlockMeta(metadata);
			_block.setRows(grandChildren);
		}
		return outInfo;
	}

}
