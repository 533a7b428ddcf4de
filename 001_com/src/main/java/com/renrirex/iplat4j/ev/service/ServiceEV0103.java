/*
 * Resolves what a portal page needs to load: initLoad always records the ev.useNode setting,
 * rejects a blank portalId, then dispatches on pageNum. EV03 and EV04 return the request
 * unchanged, while any other or missing pageNum reads the portal's type from tevcm08.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEV0103 extends ServiceEPBase {
	
	/**
	 * 初始化方法.
	 * 按页面标识获取门户信息
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo initLoad(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		String useNode = FrameworkInfo.getText("ev.useNode");
		// Set before the portalId check so that even the error response carries useNode.
		inInfo.set("useNode", useNode);
		if(StringUtils.isBlank(portalId)){
			inInfo.setStatus(-1);
			inInfo.setMsg("未能获取正确的portalId！现值为：" + portalId);
			return inInfo;
		}
		
		String pageNum = inInfo.getString("pageNum");
		if(!StringUtils.isBlank(pageNum)) {
			if("EV03".equals(pageNum)){
				//默认门户
				return getDefault(inInfo);
			}else if("EV04".equals(pageNum)){
				//系统门户
				return getSys(inInfo);
			}else{
				//个人门户
				return getPersonal(inInfo);
			}
		}else{
			//不存在pageNum标识时按个人门户处理
			return getPersonal(inInfo);
		}
	}

	
	/**
	 * 默认门户.
	 * @param inInfo
	 * @return
	 */
	private EiInfo getDefault(EiInfo inInfo) {
		return inInfo;
	}

	
	/**
	 * 系统门户.
	 * @param inInfo
	 * @return
	 */
	private EiInfo getSys(EiInfo inInfo) {
		return inInfo;
	}
	
	
	/**
	 * 获取个人门户的门户类型.
	 * @param inInfo
	 * @return
	 */
    private EiInfo getPersonal(EiInfo inInfo){
    	//个人门户
		String portalId = inInfo.getString("portalId");
		// Stays "sys" when no tevcm08 row matches the id; otherwise the first row's type is used.
		String portalType = "sys";
		List list;
		Map map = new HashMap();
		map.put("portalId",portalId);
		list = dao.query("tevcm08.query", map);
		if (list != null && list.size() > 0) {
			Tevcm08 evcm08 = (Tevcm08) list.get(0);
			portalType = evcm08.getPortalType();
		}
		inInfo.set("portalType", portalType);
		
		return inInfo;
    }

}
