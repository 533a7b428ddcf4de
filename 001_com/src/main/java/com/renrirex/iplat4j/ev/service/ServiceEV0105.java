/*
 * Builds the data for rendering one portal page and serves single portlet details. initLoad picks
 * the portal id by pageNum: EV03 always gives "default", EV04 gives the passed id or the node's
 * system portal, and blank or EV01 gives the passed id or the default node's portal. For personal
 * pages it then checks node access, loads the portal through PortalUtil and adds the page, node,
 * type and edit flags to the result. isEdit decides whether the caller's editFlag is honoured and
 * returns false here.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ev.pm.domain.Portal;
import com.renrirex.iplat4j.ev.pm.domain.Portlet;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 门户管理基础类.
 */
@SuppressWarnings("unchecked")
public class ServiceEV0105 extends ServiceEV01 {

	
	/**
	 * 页面渲染主方法,初始化门户内容.
	 * 1.按页面标识确定需要展现的门户.
	 * 2.判断用户对门户所在节点的访问权限,获取门户信息.
	 * 
	 * 传入信息：页面标识pageNum、当前节点nodeId、门户标识portalId
	 * 返回门户信息及pageNum、nodeId、portalId、portalType、editFlag
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String pageNum = inInfo.getString("pageNum");
		String nodeId = inInfo.getString("nodeId");
		String portalId = inInfo.getString("portalId");
		//额外参数
		String evUserParam = inInfo.getString("evUserParam");
		// editFlag is what the page receives; canEdit holds the caller's request and only wins
		// when isEdit() returns true.
		String editFlag = "false";//portlet不可编辑
		String canEdit = "false";//编辑模式下portlet是否可编辑
		if(!StringUtils.isBlank(inInfo.getString("editFlag")) && "true".equalsIgnoreCase(inInfo.getString("editFlag")) ) {
			canEdit = "true";
		}
		
		//默认门户
		if(!StringUtils.isBlank(pageNum) && "EV03".equals(pageNum)){
			//默认门户
			portalId = getDefault(inInfo);
		}
		
		
		//系统门户
		if(!StringUtils.isBlank(pageNum) && "EV04".equals(pageNum)){
			portalId =getSys(inInfo);
		}
		
		//个人门户
		if(StringUtils.isBlank(pageNum) || "EV01".equals(pageNum)){	 
			
			portalId = getPersonal(inInfo);
			//判断用户在当前portalId对应的节点是否有访问权限
			String useNode = FrameworkInfo.getText("ev.useNode");
			// The node check is skipped for the admin user, for the default portal, and when
			// ev.useNode is "false"; it also passes when no tevcm08 row exists for the id.
			if(!"admin".equals(PlatUtils.getUserId()) && !"default".equals(portalId) && !"false".equalsIgnoreCase(useNode)) {
				Map map = new HashMap();
				map.put("portalId", portalId); 
				List list = dao.query("tevcm08.query", map);
				if (list != null && list.size() > 0) {
					Tevcm08 evcm08 = (Tevcm08) list.get(0);
					if( !PortalUtil.hasAccessPermission(evcm08.getNodeId()) ){
						inInfo.setStatus(-1);
						inInfo.setMsg("当前节点没有访问权限，请重新设置或者检查相关参数！");
						return inInfo;
					}
				}
			}
			 
		}
		
		// Any pageNum other than EV01, EV03 or EV04 keeps the incoming portalId, so this catches a
		// blank id from every branch, including a system lookup that found nothing.
		if(StringUtils.isBlank(portalId)){
			inInfo.setStatus(-1);
			inInfo.setMsg("系统门户标识不正确，目前portalId值："+portalId);
			return inInfo;
		}
		
	
		outInfo = PortalUtil.getPortalInfoById(portalId,evUserParam);
		// Stays "sys" when the portal load reports status -1; the outInfo from that load is still
		// returned with the fields added below.
		String portalType = "sys";
		if(outInfo.getStatus() !=-1){
			Portal portal= (Portal)outInfo.get("portal");	
			portalType = portal.getPortalType();
		}
		
		//个人门户，或pageNum为EV03、EV04时可以编辑
		if( ( portalType != null && portalType.equals("personal") ) ||  ( pageNum != null && (pageNum.equals("EV03") || pageNum.equals("EV04")))) {		
			editFlag = "true";
			
		}
		if(isEdit()) {		//编辑模式下以传入的editFlag为准
			editFlag = canEdit;
		} 
		
		outInfo.set("pageNum", pageNum);
		outInfo.set("nodeId", nodeId);
		outInfo.set("portalId", portalId);
		outInfo.set("portalType", portalType);
		outInfo.set("editFlag", editFlag);//portlet是否可编辑
		outInfo.set("evUserParam", evUserParam);
		return outInfo;
	}
   
    
	
	/**
	 * 获取默认门户.
	 * @param inInfo
	 * @return
	 */
	private String  getDefault(EiInfo inInfo) {
		return "default";
	}

	
	/**
	 * 获取系统门户.
	 * @param inInfo
	 * @return
	 */
	private String  getSys(EiInfo inInfo) {
		//系统门户
		String portalId = inInfo.getString("portalId");
		if(!StringUtils.isBlank(portalId)){
			return portalId;
		}else{
			String nodeId = inInfo.getString("nodeId");
			//按节点获取系统门户
			Tevcm08 evcm08  =PortalUtil.getSystemPortal(nodeId);
			if(evcm08== null){
				return null;
			}else{
				return evcm08.getPortalId();
			}
		}
	}

	
	/**
	 * 获取个人门户.
	 * @param inInfo
	 * @return
	 */
	private String  getPersonal(EiInfo inInfo) {
		
		String portalId = inInfo.getString("portalId");
		if(!StringUtils.isBlank(portalId)){
			return portalId;
		}else{
			// With no portalId given, the portal of PortalUtil's default node is used.
			String nodeId = PortalUtil.getDefaultNode();
			return PortalUtil.getPortalIdByNodeId(nodeId);
		}
	}
	
	

	/**
	 * 是否为编辑状态.
	 * @return
	 */
	protected boolean  isEdit() {
		return false;
	}
	
	
	
	
	/* 门户元素操作方法 */

	
	/**
	 * 获取Portlet详细信息.
	 * @param info
	 * @return
	 */
	public EiInfo getPortlet(EiInfo info) {
		String portalId = info.getString("portalId");
		String portletId = info.getString("portletId");
		String evUserParam = info.getString("evUserParam");
		// evUserParam is passed through unchanged, as in initLoad.
		Portlet portlet = PortalUtil.getPortletById(portalId,portletId, evUserParam);
		info.set("portlet", portlet);
		return info;
	}	


}
