/*
 * Builds the menu tree a user may see. Tree nodes for the requested tree names are loaded first,
 * then a service named by a property decides whether the user gets the whole list. Otherwise a
 * second configured service supplies the granted pages, which are merged with unrestricted pages.
 * Pages whose label is granted are kept, as are menus with at least one granted page among their
 * recursive children. validateAdmin and getPageAuth return the shapes this lookup reads: status 1
 * for a full-menu user, and a "result" list of maps carrying "object".
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ServiceEDMenu.java
 * EDMenu服务类
 *
 */
public class ServiceEDMenu extends ServiceBase {

	private static final Logger logger = LogManager.getLogger(ServiceEDMenu.class);

	private List getUserAuthMenuTreeList(String loginName, String treeEname) {
		// An empty name or "$" means the root tree; a list such as "A,B" queries both trees at
		// once.
		if (StringUtils.isEmpty(treeEname) || treeEname.equals("$")) {
			treeEname = "root";
		}
		String[] treeEnames = treeEname.split(",");
		List<String> treeEnameList = Arrays.asList(treeEnames);
		HashMap queryMap = new HashMap();
		queryMap.put("treeEnameList", treeEnameList);
		List list = super.dao.query("tedpi10.queryIndexTree", queryMap);

		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceId,PlatApplicationContext.getProperty("iplat.admin.menu.validateServiceId"));
		info.set("loginName", loginName);
		EiInfo out = XServiceManager.call(info);
		List menuTreeList = null;
		// Status 1 from the validation service returns every loaded node unfiltered.
		if (out.getStatus() == 1) {
			menuTreeList = list;
		} else {
			String serviceId = PlatApplicationContext.getProperty("iplat.admin.menu.getPageServiceId");
			EiInfo eiInfo = new EiInfo();
			eiInfo.set(EiConstant.serviceId, serviceId);
			eiInfo.set("loginName", loginName);
			eiInfo.set("resourceType", "PAGE");
			EiInfo out1 = XServiceManager.call(eiInfo);
			List pageAuthList = (List) out1.get("result");

			// S_XS_33返回的页面名在resourceEname中，复制到object
			if ("S_XS_33".equals(serviceId)) {
				for (int i = 0; i < pageAuthList.size(); i++) {
					HashMap m = (HashMap) pageAuthList.get(i);
					m.put("object", m.get("resourceEname"));
				}
			}

			HashMap map = new HashMap();
			List noAuthList = super.dao.query("EDFA00.queryNoAuth", map);
			// Rows from EDFA00.queryNoAuth are appended, so those pages match as if granted to
			// every user.
			pageAuthList.addAll(noAuthList);
			if (pageAuthList == null || pageAuthList.isEmpty()) {
				menuTreeList = null;
			} else {
				List menuList = new ArrayList();
				List pageList = new ArrayList();
				// 资源分菜单和页面
				for (int i = 0; i < list.size(); i++) {
					Map retMap = (Map) list.get(i);
					if ("1".equals(retMap.get("leaf").toString())) {
						pageList.add(retMap);
					} else {
						menuList.add(retMap);
					}
				}
				
				//处理权限树结构
				List menuAndPageListForTree = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					Map retResultMap = (Map) list.get(i);
					// The leaf value must arrive as a BigDecimal for this cast; 2 marks a menu, 1
					// a page, and nodes with any other or missing value are dropped.
					BigDecimal retLeaf = (BigDecimal)retResultMap.get("leaf");
					BigDecimal menuDecimal = new BigDecimal("2");
					BigDecimal leafDecimal = new BigDecimal("1");
					// BigDecimal.equals also compares scale, so a leaf of 2.0 would not match 2
					// here.
					if (retLeaf != null && menuDecimal.equals(retLeaf)) {
						//如果叶子标记为2（菜单），就把其下的子页面拿出来
						Map paramMap = new HashMap();
						paramMap.put("node", retResultMap.get("label"));
						List childPageForMenu = super.dao.query("EDPI10.queryForRecursiveChildPage", paramMap);
						
						boolean flag = false;
						if (childPageForMenu != null && childPageForMenu.size() > 0) {
							// The labelled break leaves both loops at the first child page found
							// among the granted objects.
							outId:
							for (int j=0; j < pageAuthList.size(); j++) {
								Map pageAuthMap = (Map)pageAuthList.get(j);
								for (int k = 0; k < childPageForMenu.size(); k++) {
									Map childPageMap = (Map)childPageForMenu.get(k);
									if (childPageMap.get("label").equals(pageAuthMap.get("object"))) {
										flag=true;
										break outId;
									}
								}
							}
						}
						//flag标记的是，子页面是否能匹配授权
						if (flag ) {
							menuAndPageListForTree.add(retResultMap);
						} 
					} else if (retLeaf != null && leafDecimal.equals(retLeaf)) {
						boolean pageFlag = false;
						for (int k = 0; k < pageAuthList.size(); k++) {
							Map pageAuthMap = (Map)pageAuthList.get(k);
							if (retResultMap.get("label").equals(pageAuthMap.get("object"))) {
								pageFlag = true;
							}
						}
						if (pageFlag) {
							menuAndPageListForTree.add(retResultMap);
						}
					}
				}
				// The result keeps the query's node order; menus without any granted descendant
				// page are left out.
				menuTreeList = menuAndPageListForTree;
			}
		}
		return menuTreeList;
	}

	/**
	 * 获取到个人的权限菜单树
	 */
	public EiInfo getMenuTreeList(EiInfo eiInfo) {
		String loginName = eiInfo.getString("loginName");
		String treeEname = eiInfo.getString("treeEname");
		int status = 0;
		String msg=null;
		List list = null;
		try {
			if (loginName != null) {
				list = getUserAuthMenuTreeList(loginName, treeEname);
				if (list == null || list.size() < 1) {
					msg = "该用户没有授权的菜单页面";
				} else {
					msg = "该用户拥有授权的菜单页面";
					status = 1;
				}
			} else {
				msg = "传入的用户登录名不能为空";
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			status = -1;
			msg = ex.getMessage();
		}

		eiInfo.setMsg(msg);
		eiInfo.setStatus(status);
		eiInfo.set("menuTreeList", list);

		return eiInfo;
	}

	/**
	 * iplat.admin.menu.validateServiceId: status 1 when loginName is a system or project administrator (the whole menu)
	 */
	public EiInfo validateAdmin(EiInfo eiInfo) {
		String loginName = eiInfo.getString("loginName");
		SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
		eiInfo.setStatus(securityBridge.isSystemAdmin(loginName) || securityBridge.isProjectAdmin(loginName) ? 1 : 0);
		return eiInfo;
	}

	/**
	 * iplat.admin.menu.getPageServiceId: in "result" the pages granted to loginName, each its name in "object"
	 */
	public EiInfo getPageAuth(EiInfo eiInfo) {
		HashMap params = new HashMap();
		params.put("user", eiInfo.getString("loginName"));
		List pages = new ArrayList();
		for (Object row : super.dao.query("Security.queryMenuAuth", params)) {
			Object page = ((Map) row).get("object_name");
			// Rows without object_name are skipped; status is 1 even when the user has no pages.
			if (page != null) {
				HashMap m = new HashMap();
				m.put("object", page);
				pages.add(m);
			}
		}
		eiInfo.set("result", pages);
		eiInfo.setStatus(1);
		return eiInfo;
	}

}
