/*
 * Filters the column and site lists of a template tree down to the entries the current user may
 * work with. Project and system admins get each list back untouched; everyone else has each entry
 * checked against a template permission resource id built from its id. An entry the user cannot
 * use directly is kept only if at least one column found under it grants permission. Kept entries
 * are the same map objects as the input, tagged in place with "selfAble" and "childrenAllAble"
 * flags.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.service.ServiceECTree;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceECTM00 extends ServiceECTree {
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ec.service.ServiceECTree#columnFilter(java.util.List, java.lang.String)
	 */
	@Override
	public List columnFilter(List colList,String isTemplateAdmin) {
		String currentUserId = PlatUtils.getUserId();
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		// Admins short-circuit here, so their entries carry no flags at all.
		if (securityBridge.isProjectAdmin(currentUserId)|| securityBridge.isSystemAdmin(currentUserId)) {
			return colList;
		} else {
			// Only the exact string "true" counts; null or any other value falls through to the
			// per-column permission check.
			if("true".equals(isTemplateAdmin)){
				List list = new ArrayList();
				for(int i=0;i<colList.size();i++){
					Map columnInfoMap = (Map)colList.get(i);
					columnInfoMap.put("childrenAllAble", "true");
					columnInfoMap.put("selfAble", "true");
					list.add(columnInfoMap);	
				}
				return list;
			}else{
				List list = new ArrayList();
				for(int i=0;i<colList.size();i++){
					Map columnInfoMap = (Map)colList.get(i);
					//资源ID
					String resourceId = "column_" + (String)columnInfoMap.get("columnId")+"_"+ECUtil.TEMPLATE;
					//没有权限
					if (!ECUtil.hasPermission(resourceId, currentUserId)) {
						//是否要判断子栏目有权限
						//查询栏目列表条件
						EiInfo returnInfo =  new EiInfo();
						// Row 0 of the query block carries this column's path as the filter for
						// getColumnList, whose result is scanned for a child grant.
						returnInfo.setCell(EiConstant.queryBlock, 0, "path", (String)columnInfoMap.get("columnPath"));
						List columnInfoMapList = getColumnList(returnInfo);
						boolean hasChildPermit = false;
						// Stops at the first child column the user has permission on; one grant is
						// enough to keep the parent.
						for(int j=0;j<columnInfoMapList.size();j++){
							//资源ID
							String childResourceId = "column_" + ((Map)columnInfoMapList.get(j)).get("columnId")+"_"+ECUtil.TEMPLATE;
							//判断是否有权限
							if (ECUtil.hasPermission(childResourceId, currentUserId)) {
								hasChildPermit = true;
								break;
							}
						}
						if(hasChildPermit){
							// The parent is kept as a container only: selfAble is false and
							// childrenAllAble is never set on this branch.
							columnInfoMap.put("selfAble", "false");
							list.add(columnInfoMap);
						}else{
							// Columns with neither their own nor any child permission are dropped
							// from the result.
							continue;
						}
					}else{
						columnInfoMap.put("childrenAllAble", "true");
						columnInfoMap.put("selfAble", "true");
						list.add(columnInfoMap);
						continue;
					}
				}
				return list;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ec.service.ServiceECTree#siteFilter(java.util.List)
	 */
	@Override
	public List siteFilter(List siteList) {
		String currentUserId = PlatUtils.getUserId();
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		if (securityBridge.isProjectAdmin(currentUserId)|| securityBridge.isSystemAdmin(currentUserId)) {
			return siteList;
		} else {
			List list = new ArrayList();
			for(int i=0;i<siteList.size();i++){
				Map siteInfoMap = (Map)siteList.get(i);
				//资源ID
				String resourceId = ECUtil.STATION + "_" + (String)siteInfoMap.get("siteId")+"_"+ECUtil.TEMPLATE;
				//没有权限
				if (!ECUtil.hasPermission(resourceId, currentUserId)) {
					//是否要判断子栏目有权限
					//查询栏目列表条件
					EiInfo returnInfo =  new EiInfo();
					// Unlike columns, a site is probed through the columns selected by its siteId,
					// and each child is checked with a column resource id, not a station one.
					returnInfo.setCell(EiConstant.queryBlock, 0, "siteId", (String)siteInfoMap.get("siteId"));
					List columnInfoMapList = getColumnList(returnInfo);
					boolean hasChildPermit = false;
					for(int j=0;j<columnInfoMapList.size();j++){
						//资源ID
						String childResourceId = "column_" + ((Map)columnInfoMapList.get(j)).get("columnId")+"_"+ECUtil.TEMPLATE;
						//判断是否有权限
						if (ECUtil.hasPermission(childResourceId, currentUserId)) {
							hasChildPermit = true;
							break;
						}
					}
					if(hasChildPermit){
						siteInfoMap.put("selfAble", "false");
						list.add(siteInfoMap);
					}else{
						continue;
					}
				}else{
					siteInfoMap.put("childrenAllAble", "true");
					siteInfoMap.put("selfAble", "true");
					list.add(siteInfoMap);
					continue;
				}
			}
			return list;
		}
	}
	
}
