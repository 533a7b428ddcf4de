/*
 * Feeds a tree view with portal menu nodes, one level at a time, queried from EVPM06. The parent
 * is either a bare portal id for the root or a label built here as
 * nodeEname#menuType#menuUrl#ssoSystemId#portalId. Each child gets such a label, so the portal id
 * travels down the tree at index 4. The userName and isDefault setters must be called before
 * getChildNodes, since both go into the query parameters.
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.common.ev.domain.Tevpm06;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Desc: JS 树形组件
 */
public class ServiceEVPM0601 extends TreeService {

	private static final Logger logger = Logger
			.getLogger(ServiceEVPM0601.class);

	@Override
	public List getChildNodes(String parent) {
		// Parent "n1#A#/x#s1#P9" splits into five parts, giving treeEname "n1" and portalId "P9".
		// A bare "P9" splits into one part and is treated as the root.
		String[] parentlabelStr = parent.split("#");
		Map params = new HashMap();
		if (parentlabelStr.length > 1) {
			params.put("treeEname", parentlabelStr[0]);
			params.put("portalId", parentlabelStr[4]);
		} else {
			params.put("treeEname", "root");
			params.put("portalId", parent);
		}
		params.put("userName", userName);
		params.put("isDefault", isDefault ? "1" : "0");
		Tevcm08 evcm08 = PortalUtil.getPortal((String)params.get("portalId"));
		// For a portal whose user id is "init", nodes are read from the "default" portal. Child
		// labels still carry the requested portal id.
		if(evcm08!=null && evcm08.getUserId() != null&&"init".equals(evcm08.getUserId())){
			params.put("portalId","default");
		}
		List ret = dao.query("EVPM06.query", params);
		// No children yields null rather than an empty list.
		if (ret == null || ret.size() < 1) {
			return null;
		}
		List out = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Map map_out = new HashMap();
			Tevpm06 tevpm06 = (Tevpm06) ret.get(i);
			String label = tevpm06.getNodeEname() + "#" + tevpm06.getMenuType()
					+ "#" + tevpm06.getMenuUrl() + "#" + tevpm06.getSsoSystemId();
			if (parentlabelStr.length > 1)
				label = label + "#" + parentlabelStr[4];
			else
				label = label + "#" + parent;
			map_out.put("label", label);
			map_out.put("text", tevpm06.getMenuCname());
			// The node type becomes "leaf", which initMetaData declares as a number column.
			map_out.put("leaf", tevpm06.getNodeType());
			out.add(map_out);
		}
		return out;
	}

	@Override
	public List getTopNodes() {
		return null;
	}

	@Override
	public EiBlockMeta initMetaData() {
		// The three columns declared here match the keys of the maps built in getChildNodes.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		// text
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		// leaf
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

	/**
	 * Sent to the query as "1" when true and "0" when false.
	 */
	private boolean isDefault;

	public void setIsDefault(boolean b) {
		this.isDefault = b;
	}

	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
