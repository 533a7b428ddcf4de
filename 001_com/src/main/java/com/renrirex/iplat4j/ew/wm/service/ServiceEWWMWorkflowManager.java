/*
 * Starts a workflow process through the engine's fuller startProcess overload, first turning
 * optional request keys into starter users, a stop-at-start flag, a first transition and next-step
 * candidate users. Success sets status 0 and processInstId; an exception from variable parsing or
 * the engine sets status -1 with its message. initLoad and onRemoteProcessEnded return their input
 * unchanged.
 */
package com.renrirex.iplat4j.ew.wm.service;

import com.renrirex.ieasyflow.client.json.JSONUtils;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ewwmworkflowmanager的服务类
 */
public class ServiceEWWMWorkflowManager extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo startProcess(EiInfo inInfo) {
		String processDefinitionName = (String) inInfo
				.get("processDefinitionName");
		String starterName = (String) inInfo.get("starterName");
		String description = (String) inInfo.get("description");
		String comment = null;

		if (inInfo.get("comment") != null) {
			comment = (String) inInfo.get("comment");
		}

		// 流程可启动的用户列表，只有在启动流程带有参数且参数名为startUserList的情况下启用此参数
		List<User> startUserList = new ArrayList<User>();
		if (inInfo.get("startUserList") == null) {
			// Without startUserList the list holds one User built from starterName and an empty
			// string.
			startUserList.add(new User(starterName, ""));
		} else {
			startUserList = JSONUtils.convertJSONToList(inInfo.get("startUserList").toString());
		}
		
		// 是否停留在开始结点
		boolean stopAtStart = false;
		if (inInfo.get("stopAtStart") != null) {
			
			// The comparison is case-sensitive: "true" gives true, while "TRUE" or "1" give false.
			stopAtStart = inInfo.getString("stopAtStart").equals("true");
		}	
		
		//如果指定第一结点下一个转向，只有在启动流程带有参数且参数名为transitionName的情况下启用此参数
		String transitionName = null;
        if(inInfo.get("transitionName") != null) {
        	transitionName = (String)inInfo.get("transitionName");
        }
        
        //如果指定下一个结点的候选用户，只有在启动流程带有参数且参数名为nextUserList的情况下启用此参数
        List<User> nextUserList = null;
        // When absent, null is passed, so no next-step users are named.
        if(inInfo.get("nextUserList") != null) {
        	nextUserList = JSONUtils.convertJSONToList(inInfo.get("nextUserList").toString());
        }
		
		EiInfo outInfo = new EiInfo();
		
		try {

			// Unlike ServiceEWWM00.submitProcess, the variables are parsed inside the try, so
			// malformed JSON yields status -1 instead of an exception.
			String varsJsonStr = (String) inInfo.get("variableMap");
			Map<String, ?> variableMap = JSONUtils.convertJSONToMap(varsJsonStr);

			long processInstId = WorkflowManager.startProcess(
					processDefinitionName, starterName, description,
					startUserList, variableMap, comment, stopAtStart, transitionName, nextUserList);
			outInfo.setStatus(0);
			outInfo.set("processInstId", processInstId); // 流程实例Id
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		
		return outInfo;
	}

	public EiInfo onRemoteProcessEnded(EiInfo inInfo) {
		
		return inInfo;
	}
}
