/*
 * Builds the node list for the portal authorization screen and checks whether the current user may
 * maintain a node or grant rights on it. query returns, in result_auth, the selected parent node
 * first, followed by its child nodes. checkAuth walks from the chosen node up through its
 * ancestors until it finds one on which the user holds the permission. It signals success by
 * setting the message to "true".
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm05;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ep.util.QueryInfo;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEVCM0508 extends ServiceEPBase {
	
	private static final String RESULT_AUTH = "result_auth";
	private static final String RESULT_TEMP = "temp";
	
	private static final String AUTH_TYPE_ACCESS = "access";
	private static final String AUTH_TYPE_ACCREDIT = "accredit";
	private static final String AUTH_TYPE_MAINTAIN = "maintain";
	
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.addBlock(RESULT_AUTH);
		inInfo.addBlock(EiConstant.resultBlock);
		inInfo.setMsgByKey("ep.2001", new String[]{PlatUtils.getUserId(),""});
		String useNode = FrameworkInfo.getText("ev.useNode");
		if(useNode.equals("false")){
			inInfo.set("useNode",useNode);
		}
		return inInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		QueryInfo qInfo = super.getQueryInfo(inInfo);
		@SuppressWarnings("unchecked")
		List<Tevcm05> sunList = (List<Tevcm05>) dao.query("EVCM05.EV-FIND-PORTALTREE-NODE", qInfo.getParam(),0, 1000);
		String parentNodeId = inInfo.getCellStr("inqu_status", 0, "parentNodeId");
		// Copying the parent id into nodeId lets tevcm05.query fetch the parent record itself into
		// the temp block.
		inInfo.setCell("inqu_status", 0, "nodeId", parentNodeId);
		List resultList = new ArrayList();
		Tevcm05 node = new Tevcm05();
		if(!"ROOT".equals(parentNodeId)){
			inInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm05.query");
			inInfo.setMethodParam(MethodParamConstants.outDataBlock,RESULT_TEMP);
			EiInfo temp = super.query(inInfo,true);
			resultList.add(temp.getBlock(RESULT_TEMP).getRow(0));
		}else{
			// ROOT is not looked up. Instead, a Tevcm05 built here with the id ROOT heads the
			// list.
			node.setNodeId("ROOT");
			node.setNodeName("门户树根节点");
			resultList.add(node);
		}
		resultList.addAll(sunList);
		EiBlock authBlock = new EiBlock(RESULT_AUTH);
		authBlock.addRows(resultList);
		authBlock.addBlockMeta(new Tevcm05().eiMetadata);
		inInfo.setBlock(authBlock);
		inInfo.setMsg(new StringBuilder("查询成功，本次查询返回").append(resultList.size()).append("条记录！").toString());
		
		EiBlock block1 = new EiBlock(EiConstant.resultBlock);
		inInfo.addBlock(block1);
		return inInfo;
	}

	public EiInfo checkAuth(EiInfo inInfo){
		String userId = PlatUtils.getUserId();
		// The admin user skips every check and always gets "true".
		if(!"admin".equals(userId)){
			String nodeId = inInfo.getCellStr("inqu_status", 0, "parentNodeId");
			String authType = inInfo.getCellStr("inqu_status", 0, "authType");
			if(AUTH_TYPE_MAINTAIN.equals(authType) || AUTH_TYPE_ACCREDIT.equals(authType)){
				// Permission ids take the form node_<id>_<type>; for example, node A with maintain
				// gives "node_A_maintain".
				String resId = new StringBuilder("node_").append(nodeId).append("_").append(authType).toString();
				Tevcm05 evcm05 = new Tevcm05();
				Map map = new HashMap();
				// 逐级向上查找有权限的节点
				while(!nodeId.equals("ROOT") && !PortalUtil.hasPermission(resId, userId)){
					map.put("nodeId", nodeId);
					@SuppressWarnings("unchecked")
					List<Tevcm05> list = dao.query("tevcm05.query", map);
					if(list != null && list.size() > 0){
						evcm05 = list.get(0);
						nodeId = evcm05.getParentNodeId();
						resId = new StringBuilder("node_").append(nodeId).append("_").append(authType).toString();
					}else{
						inInfo.setMsg("当前节点没有权限！");
						return inInfo;
					}
				}
				// Once the walk reaches ROOT, the root's own permission must still be checked;
				// this also covers a starting node of ROOT.
				if(nodeId.equals("ROOT") && !PortalUtil.hasPermission(resId, userId)){
					inInfo.setMsg("当前节点没有权限！");
					return inInfo;
				}
			}else{
				inInfo.setMsg("权限类型不正确！");
				return inInfo;
			}
		}
		inInfo.setMsg("true");
		return inInfo;
	}
	
}
