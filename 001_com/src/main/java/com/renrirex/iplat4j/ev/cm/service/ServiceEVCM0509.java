/*
 * Builds a permission-filtered portal node tree, one level at a time, as a tree service.
 * getChildNodes reads the parent node id from a key, queries that parent's children and passes
 * them to filter. filter keeps the nodes the current user may access, or may reach through a
 * permitted descendant, and flags each kept node. fomatList then packs each node's id, flags and
 * text into its label, so that label can serve as the next call's key.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEVCM0509 extends TreeService {

	public static final String SEPARATOR = "@";
	
	@Override
	public List getChildNodes(String nodeKey) {
		
		// A null key means the top level, so a synthetic key for the ROOT node is used.
		if(nodeKey == null)
		{
			nodeKey = "node@ROOT@false";
		}
		List list = new ArrayList();
		if(StringUtils.isEmpty(nodeKey)){
			return list;
		}
		String[] names = nodeKey.split("@");
		// Keys with fewer than three "@"-separated parts yield no children.
		if(names == null || names.length<3){
			return list;
		}
		// This is read from names[1] before nodeKey is replaced, so it reflects access to the
		// parent node.
		String childrenAllAble = String.valueOf(PortalUtil.hasAccessPermission(names[1]));
		nodeKey = names[1];
		HashMap map = new HashMap();
		map.put("parentNodeId",nodeKey);
		list = dao.query("EVCM05.EV-FIND-PORTALTREE-NODE_SITE", map);
		list = filter(list, childrenAllAble);
		return fomatList(list);
	}
	
	protected List fomatList(List list){
		HashMap map = new HashMap();
		for(int i=0; i<list.size(); i++){
			map = (HashMap)list.get(i);
			// For example, label A with both flags true and text Alpha becomes
			// "node@A@true@true@Alpha". Split again, index 1 is "A".
			map.put("label", "node" + SEPARATOR + map.get("label") + SEPARATOR + map.get("childrenAllAble") + SEPARATOR + map.get("selfAble") + SEPARATOR + map.get("text"));
		}		 
		return list;
	}
	
	@Override
	public List getTopNodes() {
		// Top nodes are the children of ROOT.
		return getChildNodes(null);
	}
	
	@Override
	public EiBlockMeta initMetaData() {
		// Declares four non-nullable columns, label, text, leaf (numeric) and key, that describe
		// each returned node row.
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

        eiColumn = new EiColumn("key");
        eiColumn.setDescName("key");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}
	
	public List filter(List list, String childrenAllAble){
		String userId = PlatUtils.getUserId();
    	//用户为admin，放行。
    	if("admin".equals(userId)){
    		return list;
    	}
        //用户有根节点权限，放行
    	if(PortalUtil.hasPermission("node_ROOT_access", userId)){
    		return list;
    	}
    	
    	// The user may access the parent, so every child is kept and marked accessible along with
    	// its subtree.
    	if("true".equals(childrenAllAble)){//无需过滤，全部放行
    		List resultList = new ArrayList();
        	for(int i=0; i<list.size(); i++){
        		Map map = (Map)list.get(i);
        		map.put("childrenAllAble", "true");
        		map.put("selfAble", "true");
        		resultList.add(map);
        	}
    		return resultList;
    	}
    	
    	List result = new ArrayList();
    	for(int i=0; i<list.size(); i++){
    		Map map = (Map)list.get(i);
    		//判断本级节点权限
    		String resId = "node_" + (String)map.get("label") + "_access";
    		if(!PortalUtil.hasPermission(resId, userId)){
    			//判断子孙节点权限
    			boolean childHasPermit = false;
    			Map queryMap = new HashMap();
    			queryMap.put("parentNodeId",map.get("label"));
    			List sonList = dao.query("EVCM05.EV-FIND-PORTALTREE-NODE_SITE", queryMap);
    			Map mapevcm05 = new HashMap();
    			List grandsonList = new ArrayList();
    			// Walks the subtree breadth-first, one query per node. It stops at the first
    			// descendant the user may access, or when a level has no children.
    			while(sonList != null && sonList.size() > 0){
	    			for(int j=0; j<sonList.size(); j++){
	    	    		mapevcm05 = (Map)sonList.get(j);
	    	    		resId = "node_" + (String)mapevcm05.get("label") + "_access";
	    	    		if(PortalUtil.hasPermission(resId, userId)){
	    	    			childHasPermit = true;
	    	    			break;
	    	    		}else{//无权限，查下级
	    	    			// queryMap is reused, so each query overwrites the parent id from the
	    	    			// previous one.
	    	    			queryMap.put("parentNodeId",mapevcm05.get("label"));
	    	    			grandsonList.addAll(dao.query("EVCM05.EV-FIND-PORTALTREE-NODE_SITE", queryMap));
	    	    		}
	    	    	}
	    			
	    			if(childHasPermit){
	    				break;
	    			}else{
	    				sonList = grandsonList;
	    				grandsonList = new ArrayList();
	    			}
    			}
    			
	    		// A child that has only a permitted descendant is shown but not accessible. A
	    		// child with neither its own permission nor a permitted descendant is dropped.
	    		if(childHasPermit){//子孙节点有权限，显示本节点，“是否可访问”=false
	    			map.put("selfAble", "false");
	    			result.add(map);
	    		}
    		}else{
    			//本级有权限，子节点全部放行
    			map.put("childrenAllAble", "true");
    			map.put("selfAble", "true");
    			result.add(map);
    		}
    	}
		return result;
	}
	
}
