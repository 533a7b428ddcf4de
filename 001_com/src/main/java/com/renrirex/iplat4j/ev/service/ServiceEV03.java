/*
 * Makes sure a portal with id default exists when the page loads: it looks it up with
 * tevcm08.query and creates it through PortalUtil if nothing is found.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 系统默认门户
 * @Description: 系统默认门户
 */
public class ServiceEV03 extends ServiceEPBase {
	
	/**
	 * 默认门户不存在时新增默认门户
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		/* -------------------- 判断默认门户是否存在 -------------------- */
		Map map = new HashMap();
		map.put("portalId", "default");
		List list = dao.query("tevcm08.query", map);
		if (list == null || list.size() < 1) {
			try {
				PortalUtil.insertDefaultPortal();
			} catch (Exception e) {
				// A failed insert is not rethrown; the incoming EiInfo is returned with status -1
				// and an error message instead.
				inInfo.setStatus(-1);
				inInfo.setMsg("新增默认门户出错！");
			}
		}
		return inInfo;
	}

	

}
