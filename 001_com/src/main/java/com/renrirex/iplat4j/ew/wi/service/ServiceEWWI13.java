/*
 * Builds the logged-in user's pending workflow tasks for one process into a "workItem" block;
 * initLoad just delegates to getWorkItemList. That method URL-decodes the requested process name,
 * fetches all of the user's tasks, and for each task looks up its process instance's current
 * activity and history. It keeps only tasks whose process display name matches the requested name.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class ServiceEWWI13 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEWWI13.class);

	/**
	 * 初始化加载，返回当前用户指定流程的待办工作项
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return getWorkItemList(inInfo);
	}

	@SuppressWarnings("unchecked")
	public EiInfo getWorkItemList(EiInfo eiInfo) {
		if (eiInfo == null) {
			return null;
		}

		String processName = null;
		// When processName is absent or empty it stays null, so the later equals check never
		// matches and the block has no rows.
		if (eiInfo.get("processName") != null
				&& !eiInfo.get("processName").equals("")) {
			processName = (String) (eiInfo.get("processName"));
			try {
				// If decoding fails, the stack trace is printed and the raw value is still used
				// for matching.
				processName = URIUtil.decode(processName);
			} catch (URIException e) {
				e.printStackTrace();
			}
		}

		EiInfo outInfo = new EiInfo();

		String userName = UserSession.getLoginName();
		// The task count is used as the page size, so getTasks from offset 0 returns every task in
		// one call.
		int taskSize = WorkflowManager.countTasks(userName);
		List<Task> taskList = WorkflowManager.getTasks(userName, 0, taskSize);

		EWWIWorkitem workitemBean = new EWWIWorkitem();
		outInfo.addBlock("workItem").setBlockMeta(workitemBean.eiMetadata);

		// j counts matched rows apart from i, so rows stay contiguous from 0 even when tasks are
		// skipped.
		int j = 0;
		for (int i = 0; i < taskList.size(); i++) {
			Task task = taskList.get(i);
			Long InsId = task.getProcessInstanceId();
			List<HistoryActivityInstance> currentList = WorkflowManager
					.getCurrentActivityInstances(InsId);
			// Only the first current activity instance supplies activityType.
			HistoryActivityInstance at = currentList.get(0);
			HistoryProcessInstance historyProcessIns = WorkflowManager
					.getTrackings(InsId);
			String processLabel = historyProcessIns.getProcessDefinitionName();
			// The match uses the display name, while the processName column is filled with the
			// definition name.
			if (historyProcessIns.getProcessDefinitionDisplayName().equals(
					processName)) {
				outInfo.setCell("workItem", j, "fWorkitemId",
						new Long(task.getId()).toString());
				outInfo.setCell("workItem", j, "fStartTime", task
						.getStartTime().toString());
				outInfo.setCell("workItem", j, "processName", processLabel);
				outInfo.setCell("workItem", j, "currentNodeName", task
						.getActivityName());
				outInfo.setCell("workItem", j, "activityType", at.getType());
				j++;
			}
		}
		return outInfo;
	}

}
