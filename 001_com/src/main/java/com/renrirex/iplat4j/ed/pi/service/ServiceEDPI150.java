/*
 * Supplies menu nodes to a ZTree. A DAO statement fetches the rows: all menu rows for
 * administrators, the user's authorized rows for everyone else. iTree2zTree turns them into maps
 * carrying numeric id and pId links. sortMap2List then flattens those maps level by level,
 * starting from the root. getData and main form a standalone check of parent-chain reachability.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.ztree.ZTreeNode;
import com.renrirex.iplat4j.ef.ui.ztree.ZTreeService;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI150 extends ZTreeService {

	@Override
	public List<Map> getChildNodes(Map zTreeNode) {
		SecurityBridge b2 = SecurityBridgeFactory.getBridge();
		String curUser = UserSession.getLoginName();
		if(b2.isSystemAdmin(curUser) || b2.isProjectAdmin(curUser)){
			Map params = new HashMap();
			String stmt = "EDPI12.query";
			List ret = dao.query(stmt,params);
			return iTree2zTree(ret);
		}else{
			Map params = new HashMap();
			params.put("user", curUser);
			String stmt = "Security.queryMenuAuth";
			List ret = dao.query(stmt,params);
			return iTree2zTree(ret);
		}

	}

	@Override
	public List<Map> getTopNodes() {
		Map zTreeNode = new HashMap();
		zTreeNode.put(ZTreeNode.name,"root");
		return getChildNodes(zTreeNode);
	}
	
	/**
	 * 将arm的xml树转换为ZTree的树结构
	 * @param ret arm的树结构数据
	 * @return 返回list
	 */
	private List<Map> iTree2zTree(List ret) {
		return iTree2zTree(ret,"root");
	}

	/**
	 * 将arm的xml树转换为ZTree的树结构
	 * @param ret arm的树结构数据
	 * @param rootNodesLabel ztree的根节点的label，若展示无权限节点，则必须得指定
	 * @return 返回list
	 */
	private List<Map> iTree2zTree(List ret, String rootNodesLabel) {
		return iTree2zTree(ret,rootNodesLabel,true);
	}

	/**
	 * 将arm的xml树转换为ZTree的树结构
	 * @param ret arm的树结构数据
	 * @param rootNodesLabel ztree的根节点的label，若展示无权限节点，则必须得指定
	 * @param alwaysShowNoAuth 标识是否展示无权限的节点
	 * @return 返回list
	 */
	private List<Map> iTree2zTree(List ret, String rootNodesLabel, boolean alwaysShowNoAuth) {
		if (rootNodesLabel == null || rootNodesLabel.equals("")){
			rootNodesLabel = "root";
		}
		// Ids start at 1, and 0 is reserved for the root placeholder. For rows root→A then A→B,
		// root gets id 0, A gets 1 with pId 0, and B gets 2 with pId 1.
		int num = 1;
		Map<String, Map<String, Object>> zTreeNodeHashMap = new HashMap();
		for (Object aRet : ret) {
			Map node = (Map) aRet;
			String parent = (String) node.get("parent");
			boolean isParent = "0".equals(node.get("leaf").toString());
			String is_auth = (String) node.get("is_auth");
			String label = (String) node.get("label");
			if (label != null && !"".equals(label) && !" ".equals(label)) {
				String object_name = (String) node.get("object_name");
				String text = (String) node.get("text");
				String imagePath = (String) node.get("imagePath");
				// Maps are reused by label, so a parent placeholder created before the parent's
				// own row keeps its id when that row arrives, and earlier children still point at
				// it.
				Map<String, Object> zTreeNode = zTreeNodeHashMap.get(label) != null ? (Map) zTreeNodeHashMap.get(label):new HashMap();
				Map<String, Object> parentNode = zTreeNodeHashMap.get(parent) != null ? (Map) zTreeNodeHashMap.get(parent):new HashMap();
				zTreeNode.put(ZTreeNode.isParent, isParent);
				if (text != null && !"".equals(text) && !" ".equals(text)) {
					zTreeNode.put(ZTreeNode.name, text);
				}
				if (imagePath != null && !"".equals(imagePath) && !" ".equals(imagePath)) {
					zTreeNode.put(ZTreeNode.icon, imagePath);
				}
				zTreeNode.put(ZTreeNode.label, label);
				if (parentNode.get(ZTreeNode.id)==null){
					if (parent.equals(rootNodesLabel)){
						parentNode.put(ZTreeNode.id,0);
					}else {
						parentNode.put(ZTreeNode.id, num++);
					}
				}
				if (zTreeNode.get(ZTreeNode.id)==null){
					zTreeNode.put(ZTreeNode.id,num++);
				}
				zTreeNode.put(ZTreeNode.pId,parentNode.get(ZTreeNode.id));
				boolean showNode = false;
				if (alwaysShowNoAuth) {//是否显示无权限的节点
					//节点无需授权或当前用户有权限时显示
					showNode = !"true".equals(is_auth) || label.equals(object_name);
				} else {
					//is_auth与当前用户是否有该菜单权限一致时显示
					showNode = !("true".equals(is_auth) ^ label.equals(object_name));
				}
				// A hidden node is not stored under its label. If its row comes before its
				// children's rows, they later attach to a fresh placeholder with no pId, which
				// sortMap2List never reaches.
				if (showNode){
					zTreeNodeHashMap.put(label, zTreeNode);
				}
				if (showNode){
					zTreeNodeHashMap.put(parent, parentNode);
				}
			}
		}
		return sortMap2List(zTreeNodeHashMap,null, rootNodesLabel);
	}

	/**
	 * Flattens the tree breadth-first and consumes zTreeNodeHashMap. The first call picks entries
	 * whose id is the root entry's id, including the id-0 root placeholder itself. Each recursive
	 * call collects entries whose pId is an id from the previous level, removes them and appends
	 * the next level. Unreachable entries are never returned. If nothing was shown, the "root" key
	 * is absent and the result is empty.
	 */
	private ArrayList<Map> sortMap2List(Map<String, Map<String, Object>> zTreeNodeHashMap, ArrayList<Map> maps, String rootNodesLabel) {
		if (maps == null){
			maps = new ArrayList();
			for (String s : zTreeNodeHashMap.keySet()) {
				Map<String, Object> stringObjectMap = zTreeNodeHashMap.get(s);
				if (zTreeNodeHashMap.get(rootNodesLabel)!=null&&zTreeNodeHashMap.get(rootNodesLabel).get(ZTreeNode.id)==stringObjectMap.get(ZTreeNode.id)){
					maps.add(stringObjectMap);
				}
			}
			for (Map map : maps) {
				zTreeNodeHashMap.remove(map.get(ZTreeNode.label));
			}
			return sortMap2List(zTreeNodeHashMap, maps, rootNodesLabel);
		}else {
			ArrayList<Map> mapTemp = new ArrayList<>();
			for (Map map : maps) {
				for (String s : zTreeNodeHashMap.keySet()) {
					Map<String, Object> stringObjectMap = zTreeNodeHashMap.get(s);
					if (stringObjectMap.get(ZTreeNode.pId)==map.get(ZTreeNode.id)){
						mapTemp.add(stringObjectMap);
					}
				}
			}
			// Recursion stops at the first level that has no children.
			if (mapTemp.size()==0){
				return maps;
			}
			for (Map map : mapTemp) {
				zTreeNodeHashMap.remove(map.get(ZTreeNode.label));
			}
			maps.addAll(sortMap2List(zTreeNodeHashMap, mapTemp, rootNodesLabel));
			return maps;
		}
	}

	/**
	 * Follows parentId links through allDataMap until one is "l0" (true) or names a missing entry
	 * (false). For example, l3 leads to l2, then l1, whose parentId is l0, so the result is true.
	 */
	public static Boolean getData(Map allDataMap, Map data) {
		if ("l0".equals(data.get("parentId"))) {
			return true;
		} else {
			if (allDataMap.get(data.get("parentId")) != null)
				return getData(allDataMap, (Map) allDataMap.get(data.get("parentId")));
		}
		return false;
	}
	/**
	 * Builds rows l1 to l99, each pointing at the previous id, plus one row with parentId bb and
	 * no id. It prints every row whose chain reaches l0: the 99 chained rows, but not the bb row.
	 */
	public static void main(String[] args) {
		ArrayList arrayList = new ArrayList();
		for (int i=1; i<100;i++) {
			HashMap map = new HashMap();
			map.put("id","l"+i);
			map.put("parentId","l"+(i-1));
			arrayList.add(map);
		}
		HashMap hashMap = new HashMap();
		hashMap.put("parentId","bb");
		arrayList.add(hashMap);
		System.out.println("arrayList = " + arrayList);
		HashMap dataMap = new HashMap();
		for (Object o1 : arrayList) {
			Map mp = (Map)o1;
			dataMap.put(mp.get("id"), mp);
		}
		ArrayList retList = new ArrayList();
		for (Object o1 : arrayList) {
			Map mp = (Map)o1;
			if (getData(dataMap, mp))
				retList.add(mp);
		}
		System.out.println("retList = " + retList);
	}
}
