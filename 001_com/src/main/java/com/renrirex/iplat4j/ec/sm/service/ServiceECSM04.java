/*
 * Hooks used by ServiceECTree to build a site and column tree. The filters mark each node with
 * childrenAllAble and selfAble. A node that is not anonymous is kept only if at least one
 * anonymous column exists under it, and is then marked unusable. The format methods write those
 * flags into a label of the form type@id@childrenAllAble@selfAble, which travels with the node.
 * Every step changes the row maps in place.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.service.ServiceECTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECSM04 extends ServiceECTree {

	@Override
	public List columnFilter(List list,String childrenAllAble) {
		List result = new ArrayList();
		
		// When childrenAllAble is "true", every node is kept and marked usable, and no query runs.
		// The same map objects, already changed, are returned in a new list.
		if("true".equals(childrenAllAble)){
			List resultList = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				
				map.put("childrenAllAble", "true");
				map.put("selfAble", "true");
				
				resultList.add(map);
			}
			return resultList;
		}
		
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			
			if("1".equals(map.get("isAnony"))){//匿名栏目可随意操作,不需作栏目可用性检查
				map.put("childrenAllAble", "true");
				map.put("selfAble", "true");
				
				result.add(map);
			}else{
				//实名栏目仅在存在匿名子栏目时保留,并置为不可用
				EiInfo inInfo = new EiInfo();
				// Asks getColumnList for anonymous columns that match this column's path. If it
				// returns no rows, this node is dropped from the result.
				inInfo.setCell(EiConstant.queryBlock, 0, "path", (String)map.get("columnPath"));			
				//只搜索匿名栏目
				inInfo.setCell(EiConstant.queryBlock, 0, "isAnony", "1");
				
				List rows = getColumnList(inInfo);
				if (rows.size() > 0) {
					map.put("childrenAllAble", "false");
					map.put("selfAble", "false");
					
					result.add(map);
				}
			}
		}
		
		return result;
	}

	@Override
	public List siteFilter(List list) {
		List result = new ArrayList();
		
		
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			
			if("1".equals(map.get("isAnony"))){//匿名站点可随意操作,不需作可用性检查
				map.put("childrenAllAble", "true");
				map.put("selfAble", "true");
				
				result.add(map);
			}else{
				//实名站点仅在存在匿名栏目时保留,并置为不可用
				EiInfo inInfo = new EiInfo();
				// Same test as for columns, but matched by siteId. A site with no anonymous column
				// is dropped.
				inInfo.setCell(EiConstant.queryBlock, 0, "siteId", (String)map.get("siteId"));			
				//只搜索匿名栏目
				inInfo.setCell(EiConstant.queryBlock, 0, "isAnony", "1");
				
				List rows = getColumnList(inInfo);
				if (rows.size() > 0) {
					map.put("childrenAllAble", "false");
					map.put("selfAble", "false");
					
					result.add(map);
				}
			}
		}
		
		return result;
	}

	@Override
	public List fomatSiteList(List list) {
		
		HashMap map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			map = (HashMap) list.get(i);
			// Example: siteId S1, childrenAllAble "true" and selfAble "false" give
			// "site@S1@true@false". If a flag is missing, StringBuilder.append writes "null" in
			// its place.
			map
					.put("label", new StringBuilder("site@").append(
							map.get("siteId")).append("@").append(
							map.get("childrenAllAble")).append("@").append(
							map.get("selfAble")).toString());
			map.put("key", "site");
			map.put("text", map.get("siteName"));
		}
		return list;
	}

	@Override
	public List fomatColunmnList(List list,String p) {
		
		HashMap map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			map = (HashMap) list.get(i);
			//将栏目label标识加入各权限项标识
			map.put("label", new StringBuilder("column@").append(
							map.get("columnId")).append("@").append(
							map.get("childrenAllAble")).append("@").append(
							map.get("selfAble")).toString());
			map.put("key", "column");
			map.put("text", map.get("columnName"));
			// Flips the leaf flag: "0" becomes "1" and any other value becomes "0". leaf must be
			// present, or toString throws.
			if((map.get("leaf").toString()).equals("0")){
				map.put("leaf", "1");
			}else{
				map.put("leaf", "0");
			}
		}
		return list;
	}

}
