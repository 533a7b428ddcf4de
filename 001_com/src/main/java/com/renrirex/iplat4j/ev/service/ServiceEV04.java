/*
 * Supports creating a node's system portal from the default portal. queryPortalInfo reports
 * whether the node's system portal row is still the placeholder owned by "init". addSysPortal
 * fills that row with the default portal's layout and theme and copies its portlets and menus to
 * it. initLoad only exposes ev.useNode when it is "false".
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.common.ev.domain.Tevpm06;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.pm.domain.Portal;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.List;

/**
 * 系统首页信息构造.
 */
public class ServiceEV04 extends ServiceEPBase {
	 
	/**
	 * 查看该节点对应的系统门户信息是否存在.
	 * @param inInfo
	 * @return
	 */
	public  EiInfo queryPortalInfo(EiInfo inInfo){
		EiInfo outInfo= new EiInfo();
		String nodeId = inInfo.getString("nodeId");
		Tevcm08 evcm08 = PortalUtil.getSystemPortal(nodeId);
		if(evcm08== null){
			outInfo.setStatus(-1);
			outInfo
					.setMsg("数据有问题，没有对应的初始门户信息！节点标识nodeId为：" + inInfo.getString("nodeId"));
			return outInfo;
		}
		// A row still owned by "init" means the system portal is not set up yet, so the caller is
		// asked to confirm adding it; otherwise the message "true" signals that it exists.
		if (  "init".equals(evcm08.getUserId()) ){  
			outInfo.setMsg("您是否要新增系统门户？");
			return outInfo;
		} 
		outInfo.setMsg("true");
		outInfo.set("nodeId", nodeId);
		return outInfo;
	}
	
	
	
	/**
	 * 增加系统门户信息.
	 * 以默认门户为模板设置门户表，并复制门户元素和门户菜单
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo addSysPortal(EiInfo inInfo){
		
		//节点标识
		String nodeId = inInfo.getString("nodeId");
		//默认门户信息
		EiInfo portalInfo = PortalUtil.getPortalInfoById("default");
		Portal portal =  (Portal)portalInfo.get("portal");
		
		//不存在默认门户
		if(portal ==null){
			inInfo.setStatus(-1);
			inInfo.setMsg("没有默认门户相关数据！请先维护默认门户对象！");
			return inInfo;
		}
		
		/* 门户表处理开始 */
		
		try {
			//修改门户表信息
			Tevcm08 evcm08  =PortalUtil.getSystemPortal(nodeId);
			if(evcm08== null){
				inInfo.setMsg("节点获取不到系统门户，nodeId："+nodeId );
				inInfo.setStatus(-1);
				return inInfo;
			}
			// Moving the userId away from "init" makes later queryPortalInfo calls treat this
			// portal as existing.
			evcm08.setUserId("");
			evcm08.setLayoutId(portal.getLayoutId());
			evcm08.setThemaId(portal.getThemaId());
			evcm08.setPortalName("公共门户");
			dao.insert("tevcm08.update", evcm08);
			
			//增加元素信息
			List portletList = portal.getPortlets();
			if(portletList != null){
				for (int i = 0; i < portletList.size(); i++) {
					Tevpm04 evpm04 = (Tevpm04) portletList.get(i);
					//默认门户的元素复制到系统门户
					evpm04.setPortalId(evcm08.getPortalId());
					dao.insert("tevpm04.insert", evpm04);	
				}
			}
			//增加菜单信息
			List menuList = portal.getMenus();
			if(menuList != null){
				for (int i = 0; i < menuList.size(); i++) {
					Tevpm06 tevpm06 = (Tevpm06) menuList.get(i);
					tevpm06.setPortalId(evcm08.getPortalId());
					dao.insert("tevpm06.insert", tevpm06);
				}
			}	
			
			//返回系统门户标识
			inInfo.set("portalId", evcm08.getPortalId());
			
		} catch (Exception e) {
			// Any exception during the update or the copies becomes status -1 with a generic
			// message, without the exception detail.
			inInfo.setStatus(-1);
			inInfo.setMsg("增加门户信息出错！");
			return inInfo; 
		}  
		
		return inInfo;
	}
	
	
	public EiInfo initLoad(EiInfo inInfo){
		String useNode = FrameworkInfo.getText("ev.useNode");
		if(useNode.equals("false")){
			inInfo.set("useNode", useNode);
		}
		return inInfo;
	}
	
}
