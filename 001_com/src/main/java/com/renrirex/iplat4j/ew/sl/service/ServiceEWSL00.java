/*
 * Exposes workflow-engine operations as EiInfo-in, EiInfo-out service calls: listing outgoing
 * transitions, starting a process, submitting or returning a task, and reading a process's
 * tracking history. Request values come from named attributes and from the "Variables" and "Users"
 * blocks. They are turned into a typed variable map and a User list and passed to static
 * WorkflowManager calls. On success, startProcess, submit, returns and getProcessInfo all end in
 * the private getInfo, which rebuilds the full tracking view of the affected process instance.
 * Errors caught inside their try blocks come back as an EiInfo with status -1 and a message rather
 * than being thrown.
 */
package com.renrirex.iplat4j.ew.sl.service;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * Holds no fields; each call builds its own EiInfo replies, so calls share no state through this
 * object.
 */
public class ServiceEWSL00 extends ServiceEPBase {

	public ServiceEWSL00() {

	}

	// 获取接单后的流向方法(新建单子时)
	public EiInfo getTransitionsAfterStartActivity(EiInfo inInfo) {
		// Looks up transitions by process definition name rather than by task, because a new order
		// has no task yet.
		String processDefName = (String) inInfo.get("ProcessDefinitionName");
		List<Transition> trans = WorkflowManager.getSubsequentTransitions(processDefName);
		EiInfo outInfo = new EiInfo();
		try {
			// Builds a one-column "transitions" block with one row per transition, in the order
			// the engine returns them; an empty list still yields the block with its meta and no
			// rows.
			EiBlock block = new EiBlock("transitions");
			EiColumn colName = new EiColumn("TransitionName");
			block.addMeta(colName);
			for (int i = 0; i < trans.size(); i++) {
				Transition tran = trans.get(i);
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("TransitionName", tran.getName());
				block.addRow(row);
			}
			outInfo.setBlock(block);
			return outInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outInfo;
	}

	// 获取接单后的流向方法
	public EiInfo getTransitions(EiInfo inInfo) {
		// The id arrives as a string and is parsed outside the try, so a non-numeric id throws
		// NumberFormatException out of this method.
		long taskId = Long.parseLong((String) inInfo.get("taskId"));
		List<Transition> trans = WorkflowManager.getSubsequentTransitions(taskId);
		EiInfo outInfo = new EiInfo();
		try {
			EiBlock block = new EiBlock("transitions");
			EiColumn colName = new EiColumn("TransitionName");
			block.addMeta(colName);
			for (int i = 0; i < trans.size(); i++) {
				Transition tran = trans.get(i);
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("TransitionName", tran.getName());
				block.addRow(row);
			}
			outInfo.setBlock(block);
			return outInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outInfo;
	}

	// 启动流程
	public EiInfo startProcess(EiInfo inInfo) {
		String processDefName = (String) inInfo.get("ProcessDefinitionName");
		String starter = (String) inInfo.get("starter");
		String description = (String) inInfo.get("description");
		// Only the exact string "true" holds the new process at its start activity; any other
		// value starts it and moves it along transitionName.
		String stopAtStart = (String) inInfo.get("stopAtStart");
		String transitionName = (String) inInfo.get("transitionName");
		Boolean stop = false;
		if (stopAtStart.equals("true")) {
			stop = true;
		}
		// Each Variables row is typed by RelevantDataType: "long" becomes a Long, "double" a
		// Double, anything else stays a String. For example, Name "amount", Value "12", type
		// "long" puts Long 12 under "amount".
		Map<String, Object> variableMap = new HashMap<String, Object>();
		for (int i = 0; i < inInfo.getBlock("Variables").getRowCount(); i++) {
			String value = inInfo.getBlock("Variables").getCell(i, "Value").toString();
			String name = inInfo.getBlock("Variables").getCell(i, "Name").toString();
			// The first row whose name is empty or longer than 40 characters aborts the call with
			// status -1 before the engine is touched; rows already converted are discarded.
			if (name.length() == 0 || name.length() > 40) {
				EiInfo info = new EiInfo();
				info.setStatus(-1);
				info.setMsg("the length of relevantDatas' name must be between 1 and 40");
				return info;
			} else if (inInfo.getBlock("Variables").getCell(i, "RelevantDataType").equals("long")) {
				variableMap.put(name, Long.parseLong(value));
			} else if (inInfo.getBlock("Variables").getCell(i, "RelevantDataType").equals("double")) {
				variableMap.put(name, Double.parseDouble(value));
			} else {
				variableMap.put(name, value);
			}
		}
		// Each user is created from its userId with an empty second argument, and ids must be 1 to
		// 20 characters, checked the same way as variable names.
		List<User> userList = new ArrayList<User>();
		for (int j = 0; j < inInfo.getBlock("Users").getRowCount(); j++) {
			String username = inInfo.getBlock("Users").getCell(j, "userId").toString();
			if (username.length() == 0 || username.length() > 20) {
				EiInfo info = new EiInfo();
				info.setStatus(-1);
				info.setMsg("the length of username must be between 1 and 20");
				return info;
			}
			userList.add(new User(username, ""));
		}
		long processInsId;
		try {
			// The normal start passes the chosen transition; the stayed start takes no transition
			// and no " " argument.
			if (!stop) {
				processInsId = WorkflowManager.startProcess(processDefName, starter, description, userList,
						variableMap, " ", transitionName);
			} else {
				processInsId = WorkflowManager.startProcessStayed(processDefName, starter, description, userList,
						variableMap);
			}
			// The reply is the full tracking view of the newly created instance, so callers get
			// its id in processTracking row 0.
			return getInfo(processInsId);
		} catch (DataIntegrityViolationException e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("error when start process");
			return info;
		} catch (UncategorizedSQLException e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("error when start process");
			return info;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("type not match");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	// 任务提交
	public EiInfo submit(EiInfo inInfo) {
		long taskId;
		try {
			// A missing or non-numeric taskId returns a status -1 reply before any variable
			// parsing or engine call.
			taskId = Long.parseLong((String) inInfo.get("taskId"));
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("无法获取任务id");
			return info;
		}
		try {
			String userName = (String) inInfo.get("userName");
			String comment = (String) inInfo.get("comment");
			String transitionName = (String) inInfo.get("transitionName");
			// Unlike startProcess, names are not length-checked and conversion runs inside the
			// try. So Value "abc" with type "long" ends in the NumberFormatException catch with
			// "type not match".
			Map<String, Object> variableMap = new HashMap<String, Object>();
			for (int i = 0; i < inInfo.getBlock("Variables").getRowCount(); i++) {
				String value = inInfo.getBlock("Variables").getCell(i, "Value").toString();
				if (inInfo.getBlock("Variables").getCell(i, "RelevantDataType").equals("long")) {
					variableMap.put((String) inInfo.getBlock("Variables").getCell(i, "Name"), Long.parseLong(value));
				} else if (inInfo.getBlock("Variables").getCell(i, "RelevantDataType").equals("double")) {
					variableMap.put((String) inInfo.getBlock("Variables").getCell(i, "Name"),
							Double.parseDouble(value));
				} else {
					variableMap.put((String) inInfo.getBlock("Variables").getCell(i, "Name"), value);
				}
			}
			List<User> userList = new ArrayList<User>();
			for (int j = 0; j < inInfo.getBlock("Users").getRowCount(); j++) {
				// User ids are taken as given, with no length check.
				userList.add(new User((String) inInfo.getBlock("Users").getCell(j, "userId"), ""));
			}
			WorkflowManager.submit(taskId, userName, transitionName, comment, userList, variableMap);
			// The submitted task is re-read from history only to find its process instance; the
			// reply describes the whole process, not just this task.
			HistoryTask task = WorkflowManager.getHistoryTask(taskId);
			return getInfo(task.getProcessInstanceId());
		} catch (UncategorizedSQLException e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("error when submit");
			return info;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("type not match");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}

	}

	// 任务驳回
	public EiInfo returns(EiInfo inInfo) {
		long taskId;
		try {
			taskId = Long.parseLong((String) inInfo.get("taskId"));
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg("无法获取任务id");
			return info;
		}
		try {
			String comment = (String) inInfo.get("comment");
			String activityName = (String) inInfo.get("activityName");
			String userName = (String) inInfo.get("userName");
			// A null or whitespace-only activityName sends the task back by the engine's default
			// returns; otherwise returnsTo targets the named activity.
			if (activityName == null || activityName.trim().length() == 0) {
				WorkflowManager.returns(taskId, userName, comment);
			} else {
				WorkflowManager.returnsTo(taskId, activityName, userName, comment);
			}
			// As in submit, the reply is the tracking view of the task's process instance.
			HistoryTask task = WorkflowManager.getHistoryTask(taskId);
			return getInfo(task.getProcessInstanceId());
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	// 获得process实例
	public EiInfo getProcessInfo(EiInfo inInfo) {
		// The id is parsed without a catch, so a missing or non-numeric value throws out of this
		// method.
		long Id = Long.parseLong((String) inInfo.get("ProcessInsId"));
		return getInfo(Id);
	}

	/**
	 * Builds three kinds of block: "processTracking" with one row for the instance,
	 * "historyActivityInfo" with one row per activity instance, and one block per activity
	 * instance, named by its id, listing that activity's tasks. A client reads activityInstanceId
	 * from a historyActivityInfo row and then fetches the block with that name.
	 */
	private EiInfo getInfo(long processInstanceId) {
		HistoryProcessInstance his = WorkflowManager.getTrackings(processInstanceId);
		EiInfo outInfo = new EiInfo();
		EWSLProcessTracking processTrackingBean = new EWSLProcessTracking();
		// Column meta comes from the bean, and all values go into row 0 because an instance has
		// exactly one summary row.
		outInfo.addBlock("processTracking").setBlockMeta(processTrackingBean.eiMetadata);
		outInfo.setCell("processTracking", 0, "processInsId", processInstanceId);
		outInfo.setCell("processTracking", 0, "starter", his.getStarter());
		outInfo.setCell("processTracking", 0, "startTime", DateHelper.getDateString(his.getStartTime()));
		outInfo.setCell("processTracking", 0, "state", his.getState());
		outInfo.setCell("processTracking", 0, "desc", his.getDesc());
		outInfo.setCell("processTracking", 0, "parent", his.getParentProcessInstanceId());
		outInfo.setCell("processTracking", 0, "activityInsId", his.getActivityInstanceInvoked());
		outInfo.setCell("processTracking", 0, "sync", his.getSync());

		EWSLActivityTracking activityTrackingBean = new EWSLActivityTracking();
		outInfo.addBlock("historyActivityInfo").setBlockMeta(activityTrackingBean.eiMetadata);
		List<HistoryActivityInstance> historyActivityList = his.getHistoryActivityInstances(true);
		// Row k of historyActivityInfo matches position k in the returned list, so the row order
		// follows the engine's order.
		for (int k = 0; k < historyActivityList.size(); k++) {
			HistoryActivityInstance activityIns = historyActivityList.get(k);
			outInfo.setCell("historyActivityInfo", k, "activityInstanceId", activityIns.getActivityInstanceId());
			outInfo.setCell("historyActivityInfo", k, "activityName", activityIns.getActivityName());
			outInfo.setCell("historyActivityInfo", k, "transitionName", activityIns.getTransitionName());
			outInfo.setCell("historyActivityInfo", k, "state", activityIns.getState());
			outInfo.setCell("historyActivityInfo", k, "startTime",
					DateHelper.getDateString(activityIns.getStartTime()));
			outInfo.setCell("historyActivityInfo", k, "type", activityIns.getType());
			// An activity with no end time gets a single space in endTime instead of a formatted
			// date.
			if (activityIns.getEndTime() != null) {
				outInfo.setCell("historyActivityInfo", k, "endTime",
						DateHelper.getDateString(activityIns.getEndTime()));
			} else {
				outInfo.setCell("historyActivityInfo", k, "endTime", " ");
			}

			EWSLHistoryTask historyTaskBean = new EWSLHistoryTask();
			// The task block's name is the activity instance id as text, e.g. id 1052 gives block
			// "1052", which links it to the historyActivityInfo row with that id.
			String blockName = activityIns.getActivityInstanceId().toString();
			outInfo.addBlock(blockName).setBlockMeta(historyTaskBean.eiMetadata);
			List<HistoryTask> historyTaskList = activityIns.getHistoryTasks();
			// Row p holds the p-th task of this activity; an activity without tasks still gets an
			// empty block with meta.
			for (int p = 0; p < historyTaskList.size(); p++) {
				HistoryTask task = historyTaskList.get(p);
				outInfo.setCell(blockName, p, "taskId", task.getId());
				outInfo.setCell(blockName, p, "assignee", task.getAssignee());
				outInfo.setCell(blockName, p, "completer", task.getCompleter());
				outInfo.setCell(blockName, p, "state", task.getState());
				outInfo.setCell(blockName, p, "startTime", DateHelper.getDateString(task.getStartTime()));
				// Unfinished tasks get the same single-space endTime placeholder as unfinished
				// activities.
				if (task.getEndTime() != null) {
					outInfo.setCell(blockName, p, "endTime", DateHelper.getDateString(task.getEndTime()));
				} else {
					outInfo.setCell(blockName, p, "endTime", " ");
				}
				outInfo.setCell(blockName, p, "comment", task.getComment());
				outInfo.setCell(blockName, p, "formResourceName", task.getFormResourceName());
				outInfo.setCell(blockName, p, "consigner", task.getConsigner());
				outInfo.setCell(blockName, p, "lastExecutor", task.getLastExecutor());
			}
		}
		return outInfo;
	}
}
