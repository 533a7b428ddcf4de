/*
 * Supplies the second level of an attachment-category tree. Given a node id, it queries the
 * matching tecdm02 categories through the inherited dao and turns each into a node map with label,
 * text and leaf. These are the same three columns that initMetaData declares for the tree block.
 */
package com.renrirex.iplat4j.ec.dm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecdm02;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附件类别树：子类给出顶层节点（label为父节点类型 0:附件 1:图片 2:flash 3:视频），
 * 其下为该父节点类型的类别（tecdm02）
 */
public abstract class ServiceECDM00 extends TreeService {

	public List getChildNodes(String nodeId) {
		Map params = new HashMap();
		// The node id is passed as the parentType query parameter, and each returned row is cast
		// to Tecdm02.
		params.put("parentType", nodeId);
		List types = dao.query("tecdm02.query", params);
		List children = new ArrayList();
		for (int i = 0; i < types.size(); i++) {
			Tecdm02 type = (Tecdm02) types.get(i);
			Map node = new HashMap();
			node.put("label", type.getTypeId());
			node.put("text", type.getTypeName());
			// Every category is marked leaf "1", so category nodes have no children of their own;
			// the leaf column is declared numeric in initMetaData.
			node.put("leaf", "1");
			children.add(node);
		}
		return children;
	}

	public EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
