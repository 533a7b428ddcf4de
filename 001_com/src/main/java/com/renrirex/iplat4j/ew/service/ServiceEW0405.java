/*
 * Works out who can perform the next activity of a workflow and returns them as UserId and
 * UserName rows in a Users block. initLoad and getUsers both lead to getNextActivityUsers. That
 * method turns the formParams string into process variables and sets the organisation parameter.
 * It then asks WorkflowManager for participants according to operationType: after the start
 * activity for startProcess, or from the current task for submit and returnTo.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取下一个活动步骤的执行人
 */
public class ServiceEW0405 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return getUsers(inInfo);
	}

	public EiInfo getUsers(EiInfo info) {
		info.getString("taskId");
		info.getString("transition");

		// An existing Users block is reused, otherwise one is created, so the rows always land in
		// a block named Users.
		EiBlock eiBlock = info.getBlock("Users");
		if (eiBlock == null) {
			eiBlock = info.addBlock("Users");
		}
		EiColumn eicol1 = new EiColumn("UserId");
		eicol1.setDescName("用户Id");
		EiColumn eicol2 = new EiColumn("UserName");
		eicol2.setDescName("用户名称");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		// Rows are written at indices 0 to size-1; a list of three users fills rows 0, 1 and 2.
		List<User> users = getNextActivityUsers(info);
		int count = users.size();
		for (int i = 0; i < count; i++) {
			User user = users.get(i);
			eiBlock.setCell(i, "UserId", user.getUserId());
			eiBlock.setCell(i, "UserName", user.getUserName());
		}
		return info;
	}

	/**
	 * 获取下个节点参与人
	 * 
	 * @param inInfo
	 * @return
	 */
	public List<User> getNextActivityUsers(EiInfo inInfo) {
		String orgParametor = inInfo.getString("orgParametor");
		String operationType = inInfo.getString("operationType");
		//如果是第一步，历史活动为空
		String activityName = StringUtils.defaultIfEmpty(inInfo.getString("historyActivity")," ");
		String transition = inInfo.getString("transition");
		String processDefinitionName = inInfo.getString("processDefName");
		List<User> users = null;
		ActivityDefinition actDef = null;
		Map<String, Object> vars = new HashMap<String, Object>();
		String formParams = inInfo.getString("formParams");

		// formParams holds key=value pairs separated by $, and each pair is stored as a variable
		// named #key#. Only the first = splits a pair, and a pair without one gets an empty value.
		// Example: a=1$b=x=y$c gives #a#=1, #b#=x=y and #c# with an empty value.
		if (formParams != null) {
			String[] fps = formParams.split("\\$");
			if (fps != null && fps.length > 0) {
				for (String fp : fps) {
					String[] kv = fp.split("=", 2);
					String key = kv[0];

					String value = kv.length > 1 ? kv[1] : "";
					vars.put(new StringBuilder("#").append(key).append("#")
							.toString(), value);
				}
			}
		}

		// OrgParameter comes from orgParametor when that is non-empty. Otherwise it falls back to
		// the #sysDept# form parameter, and it stays unset if neither exists.
		if ((orgParametor == null) || (orgParametor.equals(""))) {
			if(vars.get("#sysDept#")!=null){
				orgParametor = (String) vars.get("#sysDept#");
				vars.put("OrgParameter",orgParametor);
			}
		}else{
			vars.put("OrgParameter",orgParametor);
		}
		// startProcess needs no taskId, because the next activity is resolved from the process
		// definition name and the transition, and its users are evaluated against vars.
		if ("startProcess".equals(operationType)) {
			actDef = WorkflowManager.getNextActivityAfterStartActivity(
					processDefinitionName, transition, vars);
			users=actDef.getUsers(vars);
			
			return users;
		}
		// Every other operation parses taskId as a long, so a missing or non-numeric taskId throws
		// NumberFormatException here.
		long taskId = Long.parseLong(inInfo.getString("taskId"));
		if ("submit".equals(operationType)) {
			users=WorkflowManager.getParticipantsOfNextActivity(taskId,transition,vars);
		}
		// returnTo looks up the participants of the named history activity instead of following a
		// transition; an operationType matching none of the three cases returns null.
		if ("returnTo".equals(operationType)) {
			users=WorkflowManager.getParticipantsOfReturnActivity(taskId,activityName,vars);
		}
		return users;
	}
}
