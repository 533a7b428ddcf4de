/*
 * Filters the site and column lists of the content tree by the current user's rights. Project and
 * system administrators get the input list back unchanged. Anyone else gets a new list of the
 * permitted entries, whose maps are flagged in place with "childrenAllAble" and "selfAble". An
 * entry the user has no direct right on is still kept, with selfAble "false", when some column
 * returned by getColumnList below it carries a manage or article-manage right.
 */
package com.renrirex.iplat4j.ec.am.service;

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

/**
 * 目录树相关
 */
public class ServiceECAM00 extends ServiceECTree {

	/**
	 * Rights are checked as resource ids of the form "column_<columnId>_<right>". For example, a
	 * column 12 with only the article-manage right fails the manage check, passes the second one
	 * and is kept with selfAble "true".
	 */
	@Override
	public List columnFilter(List columnList, String childrenAllAble) {
		String userId = PlatUtils.getUserId();
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		if(!securityBridge.isProjectAdmin(userId) && !securityBridge.isSystemAdmin(userId)){ //以项目管理员用户权限一致
			// A childrenAllAble of "true" means the caller already holds rights over the whole
			// column, so every entry is flagged fully manageable without a per-column check.
			if("true".equals(childrenAllAble)) {		//管理整个栏目
				List rtList = new ArrayList();
				for(int i=0;i<columnList.size();i++) {
					Map b = (Map)columnList.get(i);
					b.put("childrenAllAble", "true");
					b.put("selfAble", "true");
					rtList.add(b);
				}
				return rtList;
			}else{		//不是管理整个栏目 有部分子栏目管理权限 只管理发布权限
				List rtList = new ArrayList();
				for(int i=0;i<columnList.size();i++) {
					Map b = (Map)columnList.get(i);
					// The manage right gives both flags, and continue skips the weaker
					// article-manage test.
					String resId = "column_"+(String)b.get("columnId") + "_" + ECUtil.MANAGE;
					//如果有子栏目权限，再判断  本栏目的文章发布权限
					if(ECUtil.hasPermission(resId, userId)){
						b.put("childrenAllAble", "true");
						b.put("selfAble", "true");
						rtList.add(b);
						continue;	
					}
 					resId = "column_"+(String)b.get("columnId") + "_" + ECUtil.ARTICLEMANAGE;
					// With neither right, the columns under this column's path are looked up, and
					// the entry survives only if one of them has a right; manage rights are
					// checked before article-manage rights.
					if(!ECUtil.hasPermission(resId, userId)) {
						EiInfo inInfo = new EiInfo();
						inInfo.setCell(EiConstant.queryBlock, 0, "path", (String)b.get("columnPath"));
						List columnList2 = getColumnList(inInfo);
						boolean hasPermit = false;
						for(int n=0;n<columnList2.size();n++) {//看看下级栏目有没有一级权限，有的话 此栏目需要显示
							resId = "column_"+((Map)columnList2.get(n)).get("columnId") + "_" + ECUtil.MANAGE;
							if(ECUtil.hasPermission(resId, userId)) {
								hasPermit = true;
								break;
							}
						}
						if(!hasPermit) {
							for(int n=0;n<columnList2.size();n++) {//看看下级栏目有没有二级权限，有的话此栏目需要显示
								resId = "column_"+((Map)columnList2.get(n)).get("columnId") + "_" + ECUtil.ARTICLEMANAGE;
								if(ECUtil.hasPermission(resId, userId)) {
									hasPermit = true;
									break;
								}
							}
						}
						// The entry is kept with selfAble "false", and childrenAllAble is not set
						// for it.
						if(hasPermit){
							b.put("selfAble", "false");
							rtList.add(b);
						}
						continue;
					}
					b.put("selfAble", "true");
					rtList.add(b);
				}
				return rtList;
			}
		}else {
			return columnList;
		}
	}

	@Override
	public List siteFilter(List siteList) {
		String userId = PlatUtils.getUserId();
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		if(!securityBridge.isProjectAdmin(userId)  && !securityBridge.isSystemAdmin(userId)){ 
			//管理员不做过滤
			List rtList = new ArrayList();
			for(int i=0;i<siteList.size();i++) {
				Map b = (Map)siteList.get(i);
				// Sites use the ECUtil.STATION prefix. A site manage right flags the site fully;
				// otherwise the site's columns are searched the same way columnFilter searches
				// descendants.
				String resId = ECUtil.STATION  + "_" + (String)b.get("siteId") + "_" + ECUtil.MANAGE;
				if(!ECUtil.hasPermission(resId, userId)) { //站点级别没有权限的，需要看一下下级栏目的权限
					EiInfo inInfo = new EiInfo();
					inInfo.setCell(EiConstant.queryBlock, 0, "siteId", (String)b.get("siteId"));
					List columnList = getColumnList(inInfo);
					boolean hasPermit = false;
					for(int n=0;n<columnList.size();n++) {//看看下级栏目有没有一级权限，有的话 此站点需要显示
						resId =  "column_" + ((Map)columnList.get(n)).get("columnId") + "_" + ECUtil.MANAGE;
						if(ECUtil.hasPermission(resId, userId)) {
							hasPermit = true;
							break;
						}
					}
					if(!hasPermit) {
						for(int n=0;n<columnList.size();n++) {//看看下级栏目有没有二级权限，有的话此站点需要显示
							resId = "column_"+ ((Map)columnList.get(n)).get("columnId") + "_" + ECUtil.ARTICLEMANAGE;
							if(ECUtil.hasPermission(resId, userId)) {
								hasPermit = true;
								break;
							}
						}
					}
					if(hasPermit){
						b.put("selfAble", "false");
						rtList.add(b);
					}
				}else {
					b.put("childrenAllAble", "true");
					b.put("selfAble", "true");
					rtList.add(b);
				}
			}
			return rtList;
		}
		return siteList;
	}

}
