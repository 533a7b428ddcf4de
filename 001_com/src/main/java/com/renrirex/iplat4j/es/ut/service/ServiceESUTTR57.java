/*
 * Builds an organization tree for the tree UI. Top nodes are the children of the fixed "root"
 * code, and each level is fetched by the ES20.queryChildren statement using the parent code and
 * the session user name. Each result row becomes a node map with label, text, leaf and admin keys,
 * matching the four columns declared in initMetaData.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.uc.SystemAdministrator;
import com.renrirex.platform.core.security.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESUTTR57 extends TreeService {
	private static final String ROOT = "root";
	public ServiceESUTTR57(){
		super();
	}

	/*
	 * 返回最顶层的节点 个数可以是多个也可以是一个
	 */
	public List getTopNodes(){
		// The top level is just the children of the root code, so it may hold one node or several.
		List rootNodes = getChildNodes(ROOT);
		List all = new ArrayList();
		all.addAll(rootNodes);
		return all;
	}
	/*
	 * 返回非顶层的节点 根据指定节点的值，返回直接子节点的值
	 */
	public List getChildNodes(String parent){
		String parentLabel = parent;
		Map params = new HashMap();
		params.put("orgCode", parentLabel);
		// The session user name is passed along with the parent code as a query parameter.
		params.put("userId", SecurityBridgeFactory.getBridge().getSessionUserName());
		List ret = dao.query("ES20.queryChildren", params);
		List initOrg = new ArrayList();
		for(int i = 0; i < ret.size(); i++){
			initOrg.add(toNode((Map)ret.get(i)));
		}
		return initOrg;
		
	}
	private Map toNode(Map paraMap){
		Map map = new HashMap();
		map.put("label", paraMap.get("orgCode"));
		// Text falls back to the code when there is no name, e.g. a row with orgCode "A1" and no
		// orgName shows "A1".
		if(paraMap.get("orgName") == null){
			map.put("text", paraMap.get("orgCode"));
		}else{
			map.put("text", paraMap.get("orgName"));
		}
		// Every node is marked non-leaf, so the tree always offers to expand it.
		map.put("leaf", "0");
		SystemAdministrator uc = new SystemAdministrator();// 拿到系统管理员
		User curUser = new User();
		curUser.setName(SecurityBridgeFactory.getBridge().getSessionUserName());
		// The administrator check runs again for each row, always for the current session user.
		boolean sysAdmin = uc.isInstance(curUser);
		if(sysAdmin){
			map.put("admin", "1"); // 系统管理员直接可以
		}else{ //不是系统管理员　判断是否是本机构的管理员
			// Any non-null admOrg value in the row gives admin "1"; otherwise admin is "0".
			String admOrg = (String)paraMap.get("admOrg");
			map.put("admin", admOrg == null ? "0" : "1"); 
		}
		
		return map;
	}
	
	
	/**
	 * Declares the four node keys produced by toNode, with leaf and admin typed as numbers.
	 */
	public EiBlockMeta initMetaData(){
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
		
		eiColumn = new EiColumn("admin");
		eiColumn.setDescName("admin");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	 }
}
