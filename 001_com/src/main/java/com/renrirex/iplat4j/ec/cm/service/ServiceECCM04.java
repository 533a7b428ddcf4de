/*
 * Filters site and column tree nodes by the current user's manage permission. Project and system
 * administrators get the list back unchanged. For everyone else, a node the user may manage is
 * kept with selfAble and childrenAllAble set to "true". A node without that permission is kept
 * with selfAble "false" only when at least one column that getColumnList returns for it is
 * manageable; otherwise it is dropped. columnFilter marks every node selectable without any check
 * when childrenAllAble is "true".
 */
package com.renrirex.iplat4j.ec.cm.service;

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

public class ServiceECCM04 extends ServiceECTree {

	@Override
	public List columnFilter(List list, String childrenAllAble) {
		//全局设置，即权限服务
		String userId = PlatUtils.getUserId();
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		if(b.isProjectAdmin(userId)||b.isSystemAdmin(userId)){
			return list;
		}
		// The caller passes "true" when the parent node is already manageable, so no permission
		// lookups are made for its children.
		if("true".equals(childrenAllAble)) {//父节点要管理权限，则其下的所有子节点应该全部设置为可选
			List resultList=new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				// The node maps are changed in place, so the entries in the caller's list are
				// updated as well.
				Map map=(Map)list.get(i);
				map.put("childrenAllAble", "true");
				map.put("selfAble", "true");
				resultList.add(map);
			}
			return resultList;
		}
		List result=new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Map map=(Map)list.get(i);
			// The resource id is "column_", then the columnId, then "_" and ECUtil.MANAGE.
			String resId="column_"+(String)map.get("columnId")+"_"+ECUtil.MANAGE;
			if(!ECUtil.hasPermission(resId, userId)){
				EiInfo inInfo = new EiInfo();
				// Columns are looked up by this column's path. The search stops at the first
				// manageable one, which keeps the node visible but not selectable.
				inInfo.setCell(EiConstant.queryBlock, 0, "path", (String)map.get("columnPath"));
				List rows = getColumnList(inInfo);
				boolean childHasPermit=false;
				for (int j = 0; j < rows.size(); j++) {
					String columnResId="column_"+((Map)rows.get(j)).get("columnId")+"_"+ECUtil.MANAGE;
					if(ECUtil.hasPermission(columnResId, userId)){
						childHasPermit=true;
						break;
					}
				}
				if(childHasPermit){
					map.put("selfAble", "false");
					result.add(map);
				}
			}else{
				map.put("childrenAllAble", "true");
				map.put("selfAble", "true");
				result.add(map);
			}
		}
		return result;
	}

	@Override
	public List siteFilter(List list) {
		//全局设置，即权限服务
		String userId = PlatUtils.getUserId();
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		if(b.isProjectAdmin(userId)||b.isSystemAdmin(userId)){
			return list;
		}
		List result=new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Map map=(Map)list.get(i);
			// A site's resource id is built from ECUtil.STATION, the siteId and ECUtil.MANAGE.
			String resId=ECUtil.STATION+"_"+(String)map.get("siteId")+"_"+ECUtil.MANAGE;
			if(!ECUtil.hasPermission(resId, userId)){
				EiInfo inInfo = new EiInfo();
				// For a site, the columns are queried by siteId instead of by path.
				inInfo.setCell(EiConstant.queryBlock, 0, "siteId", (String)map.get("siteId"));
				List rows = getColumnList(inInfo);
				boolean childHasPermit=false;
				for (int j = 0; j < rows.size(); j++) {
					String columnResId="column_"+((Map)rows.get(j)).get("columnId")+"_"+ECUtil.MANAGE;
					if(ECUtil.hasPermission(columnResId, userId)){
						childHasPermit=true;
						break;
					}
				}
				if(childHasPermit){
					map.put("selfAble", "false");
					result.add(map);
				}
			}else{
				map.put("childrenAllAble", "true");
				map.put("selfAble", "true");
				result.add(map);				
			}
		}
		return result;
	}

}
