/*
 * Serves the portal selector: initLoad either returns one system portal's name or builds the list
 * of portals the current user can choose from. getPersonal gets that list from getPortalList,
 * which reads the user's nodes and, depending on the ev.useNode setting, adds each accessible
 * node's system portal and its personal portals or a single default entry. markCurrent then flags
 * one entry with isDefault. getPortalName supplies entry names, and updateNodeName renames a
 * portal after an ownership or node-access check. List entries are plain maps keyed by nodeId,
 * portalId, nodeName and portalType.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEV0102 extends ServiceEPBase {

	/**
	 * 初始化方法.
	 * 获取系统门户名称或个人门户列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		String pageNum = inInfo.getString("pageNum");
		// Only pageNum EV04 takes the system-portal branch; a blank or any other value builds the
		// personal list.
		if(!StringUtils.isBlank(pageNum) && pageNum.equals("EV04")){
			//系统门户
			return getSys(inInfo);
		}else{
			return getPersonal(inInfo);
		}
	}
	
	/**
	 * 获取系统门户名称.
	 * @param inInfo
	 * @return
	 */
	private EiInfo getSys(EiInfo inInfo){
		inInfo.set("nodeName", getPortalName(inInfo.get("portalId").toString()));
		return inInfo;
	}

	
	/**
	 * 获取个人门户列表.
	 * @param inInfo
	 * @return
	 */
	private EiInfo  getPersonal(EiInfo inInfo) {

		String portalId = inInfo.getString("portalId");
		String useNode = FrameworkInfo.getText("ev.useNode");
		List portalList = new ArrayList();
		// A blank portalId stops here with status -1, so markCurrent below never receives a null
		// id.
		if(StringUtils.isBlank(portalId)){
			inInfo.setStatus(-1);
			inInfo.setMsg("未能获取正确的portalId！现值为：" + portalId);
			return inInfo;
		}
		
		portalList = getPortalList(useNode);
		// markCurrent changes the maps in place, so the list stored next already carries the
		// isDefault flag.
		markCurrent(portalId, portalList);
		inInfo.set("portalList", portalList);
		
		//节点功能是否启用
		inInfo.set("useNode", useNode);
		
		return inInfo;
	}
	
	
	@SuppressWarnings("unchecked")
	private List getPortalList(String useNode){
		List portalList = new ArrayList();
		//获取当前用户的节点列表
		Map userMap = new HashMap();
		userMap.put("userId", PlatUtils.getUserId());
		List nodeList = dao.query("EV0102.queryNodeList",userMap);
	

		// With useNode "true", each node the user may access adds its system portal entry,
		// followed by one entry per personal portal of that node; nodes without permission add
		// nothing. If no system portal is found, the sys entry keeps only nodeId and portalType.
		if (nodeList != null && nodeList.size() > 0 && useNode.equals("true") ) {
			for (int i = 0; i < nodeList.size(); i++) {
				Map nodeMap = (Map) nodeList.get(i);
				//当前用户对该节点有访问权限
				if(PortalUtil.hasAccessPermission((String) nodeMap.get("nodeId"))){
					//系统门户
					Map sysMap = new HashMap();
					sysMap.put("nodeId", (String) nodeMap.get("nodeId"));
					sysMap.put("portalType", "sys");
					Tevcm08 evcm08  =PortalUtil.getSystemPortal((String) nodeMap.get("nodeId"));
					//得到系统门户名称
					if(evcm08!= null){
						sysMap.put("portalId", evcm08.getPortalId());
						sysMap.put("nodeName", evcm08.getPortalName());
					}
					portalList.add(sysMap);
					//每个节点下面分别有哪些门户信息
					List perPortalIdList = PortalUtil.getPersonalPortal((String) nodeMap.get("nodeId"));
					if(perPortalIdList!= null && perPortalIdList.size()>0){
						for (int j = 0; j < perPortalIdList.size(); j++) {
							String perPortalId = (String) perPortalIdList.get(j);
							Map personalMap = new HashMap();
							personalMap.put("nodeId", (String) nodeMap.get("nodeId"));
							personalMap.put("nodeName", this.getPortalName(perPortalId));
							personalMap.put("portalType", "personal");
							personalMap.put("portalId",perPortalId); 
							portalList.add(personalMap);
						}
					}
				}
			}
				
		}else{
			// With useNode "false" the nodes only matter by being non-empty: they enable one
			// default entry plus the personal portals stored under the "default" node.
			if(nodeList != null && nodeList.size()>0 && useNode.equals("false") ){
				//默认门户
				Map defaultMap = new HashMap();
				defaultMap.put("portalId", "default");
				defaultMap.put("nodeName", "默认");
				portalList.add(defaultMap);
				//得到个人门户
				List perPortalIdList = PortalUtil.getPersonalPortal("default");
				if(perPortalIdList!= null && perPortalIdList.size()>0){
					for (int j = 0; j < perPortalIdList.size(); j++) {
						String perPortalId = (String) perPortalIdList.get(j);
						Map perdefaultMap = new HashMap();
						perdefaultMap.put("nodeId", "default");
						perdefaultMap.put("nodeName", this.getPortalName(perPortalId));
						perdefaultMap.put("portalType", "personal");
						perdefaultMap.put("portalId",perPortalId); 
						portalList.add(perdefaultMap);
					}
				}
			}
		} 
		//没有获取到任何门户时，使用默认门户
		if(portalList.size()==0){
			// 默认门户
			Map defaultMap = new HashMap();
			// Reached when nothing was added, for example when the user has no nodes or no
			// accessible ones; this fallback entry is already marked isDefault "1".
			defaultMap.put("portalId", "default");
			defaultMap.put("isDefault", "1");
			defaultMap.put("nodeName", "默认");
			portalList.add(defaultMap);
			
			// Unless useNode is exactly "false", the fallback is the lone default entry with isAdd
			// "0"; only in the "false" case are the default node's personal portals appended.
			if(useNode == null || !useNode.equals("false")){
				defaultMap.put("isAdd", "0"); 
				return portalList;
			}
			
			
			//默认节点下的个人门户
			List perPortalIdList = PortalUtil.getPersonalPortal("default");
			if(perPortalIdList!= null && perPortalIdList.size()>0){
				for (int j = 0; j < perPortalIdList.size(); j++) {
					String perPortalId = (String) perPortalIdList.get(j);
					Map pdfMap = new HashMap();
					pdfMap.put("nodeId", "default");
					pdfMap.put("nodeName", this.getPortalName(perPortalId));
					pdfMap.put("portalType", "personal");
					pdfMap.put("portalId",perPortalId); 
					portalList.add(pdfMap);
				}
			}

		}
		return portalList;
	}
	
	
	/**
	 * Flags the first entry whose portalId equals the requested id with isDefault "1"; with no
	 * match, the first entry is flagged instead. For entries [A, B], portalId "B" flags B, while
	 * "X" flags A.
	 */
	private List markCurrent(String portalId, List portalList) {
		boolean flag = false;
		if (portalList != null) {
			for (int i = 0; i < portalList.size(); i++) {
				Map portal = (Map) portalList.get(i);	
				String	tempPortalId = (String) portal.get("portalId");

				if(portalId.equals(tempPortalId)){	
					//当前门户，标志位1
					portal.put("isDefault", "1");
					flag = true;
					break;
				}
			}
			//没有相应portalId对应的门户，则将列表中第一个作为默认
			if(flag == false && portalList.size()>0){				
				Map portal = (Map) portalList.get(0);	
				portal.put("isDefault", "1");
			}
			return portalList;
		}else{
			return portalList;
		}
	}
	
	
	
	/**
	 * Returns the name from the first EVCM08.query row for the id, or null when the id is null or
	 * no row matches.
	 */
	public String getPortalName(String portalId){
		String portalName = null;
		if(portalId != null){
			Map map = new HashMap();
			Tevcm08 evcm08 = new Tevcm08();
			map.put("portalId", portalId);			
			List list = dao.query("EVCM08.query", map);
			if(list!=null&&list.size()>0){
				evcm08 = (Tevcm08)list.get(0);	
				portalName = evcm08.getPortalName();
			}
		}
		return portalName;
	}
	
	
	
	
	/**
	 * 更新门户名称.
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateNodeName(EiInfo inInfo) {
		String savePortalId = inInfo.getString("saveportalId");
		//个人门户仅本人可改名，系统门户需有节点访问权限
		Tevcm08 portal = PortalUtil.getPortal(savePortalId);
		// A missing portal is refused. A personal portal may be renamed only by the user matching
		// its trimmed userId; any other portal type needs access permission on the portal's node.
		boolean permitted = portal != null && ("personal".equals(StringUtils.trim(portal.getPortalType()))
				? PlatUtils.getUserId().equals(StringUtils.trim(portal.getUserId()))
				: PortalUtil.hasAccessPermission(StringUtils.trim(portal.getNodeId())));
		if (!permitted) {
			inInfo.setStatus(-1);
			inInfo.setMsg("无权限修改该门户名称！");
			return inInfo;
		}
		Map mapName = new HashMap();
		mapName.put("portalId", savePortalId);
		mapName.put("portalName", inInfo.getString("savenodeName"));
		// The new name is taken from savenodeName once permission passes.
		dao.update("EVCM08.updateNodeName", mapName);
		return inInfo;
    }
}
