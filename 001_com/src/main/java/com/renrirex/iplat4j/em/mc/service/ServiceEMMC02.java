/*
 * Builds a businessmsg block for the logged-in user, one row per visible message definition. All
 * definitions are loaded first. Project admins and the login "admin" see every one; other users
 * see only those matching their TYP_MSG permissions. For each definition, the COUNT_MSG function
 * is called through SoaManager, and the returned msgcount is formatted into the description.
 */
package com.renrirex.iplat4j.em.mc.service;

import com.renrirex.iplat4j.common.em.domain.Temmc00;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户关联自定消息配置API类。
 * 
 * @preserve all
 */
public class ServiceEMMC02 extends ServiceEPBase
{
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
			return queryBusinessMsg(inInfo);
	}
	
	/**
	 * 依据数据库中的设置，获取消息数量
	 * 
	 * @param eiInfo
	 */
	public EiInfo queryBusinessMsg(EiInfo eiInfo) {
		return getBusinessMsg(eiInfo);
	}

	private EiInfo getBusinessMsg(EiInfo eiinfo) {
		// Five character-type columns; their names must match the keys put into each row map
		// below.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("msgid");
		eiColumn.setType("C");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("msgdesc");
		eiColumn.setType("C");
		eiMetadata.addMeta(eiColumn);
		eiColumn  = new EiColumn("formename");
		eiColumn.setType("C");
		eiMetadata.addMeta(eiColumn);
		eiColumn  = new EiColumn("appname");
		eiColumn.setType("C");
		eiMetadata.addMeta(eiColumn);
		eiColumn  = new EiColumn("msgtype");
		eiColumn.setType("C");
		eiMetadata.addMeta(eiColumn);
		
		List rows = new ArrayList();
		
		Map params = new HashMap();
		// An empty parameter map, so the statement runs with no filter values.
		List noLimitResult = dao.query("temmc00.query", params);
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		boolean isAdmin = b.isProjectAdmin(UserSession.getLoginName());
		//如果是管理员或admin，那么直接获取所有的消息列表
		List msgs;
		if(isAdmin || "admin".equals(UserSession.getLoginName())){
			msgs = noLimitResult;
		} else {
			msgs = this.getUserMsgType(UserSession.getLoginName(), 0, -1, noLimitResult);
		}
	
		for(int i =0 ; i < msgs.size(); i++){
			//把消息定义放进eiInfo里面，再调用消息函数
			Temmc00 temmc00 = (Temmc00)msgs.get(i);
			
			String msgCode = temmc00.getMsgCode();
			temmc00.getMsgFunctionid();
			String msgDesc = temmc00.getMsgDesc();
			
			// A fresh EiInfo per definition carries it under "msgdefine" into the function call.
			EiInfo eiinfotmp = new EiInfo();
			eiinfotmp.set("msgdefine", temmc00);
			EiInfo tmpInfo = this.callFunction(eiinfotmp, "COUNT_MSG");
			Map msgMap = new HashMap();
			msgMap.put("msgid", msgCode);
			// msgDesc is used as the format pattern, e.g. "%s pending" with msgcount 5 gives "5
			// pending".
			msgMap.put("msgdesc", String.format(msgDesc, tmpInfo.get("msgcount")));
			msgMap.put("formename", temmc00.getAttribute1());
			msgMap.put("appname", temmc00.getAppEname());
			msgMap.put("msgtype", temmc00.getMsgType());
			
			rows.add(msgMap);
		}
		eiinfo.addBlock("businessmsg").setRows(rows);
		eiinfo.getBlock("businessmsg").addBlockMeta(eiMetadata);
		return eiinfo;
	}
	
	/**
	 * Walks the user's OPT_ES00 permissions in order and, for each one of type TYP_MSG, adds the
	 * first definition whose code equals the permission name. Permissions with no matching
	 * definition are skipped. Two permissions with the same name add that definition twice.
	 */
	public List getUserMsgType(String userName, int offset, int limit, List noLimitResult){
		AuthorizationManager am = new AuthorizationManager();
		List permissions = am.getUserPermissions(userName, "OPT_ES00", offset, limit, null);
		List<Temmc00> list = new ArrayList<Temmc00>();
		for (Object o : permissions) {
			Resource permission = (Resource)o;
			if ("TYP_MSG".equals(permission.getResourceType())) {
				for(Object o2: noLimitResult){
					Temmc00 msgdefine = (Temmc00)o2;
					if(msgdefine.getMsgCode().equals(permission.getName())){
						list.add(msgdefine);
						break;
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * The target is set on the passed EiInfo itself: service EPFunc, method call, and the given
	 * function id. SoaManager.call's result is returned.
	 */
	private EiInfo callFunction(EiInfo inInfo, String functionId) {
		inInfo.set(EiConstant.serviceName, "EPFunc");
		inInfo.set(EiConstant.methodName, "call");
		inInfo.set(EiConstant.funcId, functionId);
		return SoaManager.call(inInfo);
	}
}
