/*
 * Builds and runs a filtered, ordered and optionally paged query over history task rows, returning
 * each row as an ExtendedHistoryTask. Each criterion setter stores one value in a field and
 * returns this, so calls can be chained. applyParameters copies those fields into the inherited
 * parameters map. takeSql names the mapped statement "tewwi02.query2". list and uniqueResult fetch
 * raw rows through the inherited untyped methods and convert each Tewwi02a row with
 * HistoryTaskDAO.getExtendedHistoryTask.
 */
package com.renrirex.ieasyflow.pvm.query;

import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTaskQuery;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwi02a;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExtendedHistoryTaskQueryImpl extends IbatisQuery implements
		ExtendedHistoryTaskQuery {
	/**
	 * Numeric criteria are boxed Longs so an unset criterion stays null; taskId is sent under the
	 * key "dbid", not its field name.
	 */
	protected  Long taskId;
	protected  String executionId;
	protected  String assignee;
	protected  String assigneeName;
	/**
	 * Passed as the single string under key "statelist", so any list format is whatever the mapped
	 * statement reads from it.
	 */
	protected  String state;
	protected String processNameList;
	/**
	 * Start-time bounds are sent as formatted strings, and only when set.
	 */
	protected  Date startedBefore;
	protected  Date startedAfter;
	protected  String completer;
	protected  Long historyActivityInstanceId;
	protected  Long processInstanceId;
	protected  String processName;
	protected  String activityName;
	protected  String processDefinitionId;
	protected  String taskType;
	protected  String readFlag;
	private String processDisplayName;
	// 流程发起人
	private String starter;
	private String starterName;
	private String starterOrg;
	private String starterOrgName;
	private String processSequenceId;
	private String processTitle;
	protected String processInstanceState;

	/**
	 * Appends the property with " asc" as one order clause; orderAsc("t.F_START_TIME") yields
	 * "t.F_START_TIME asc", so the property must be a column expression of the mapped statement.
	 */
	public ExtendedHistoryTaskQuery orderAsc(String property) {
		this.addOrderByClause(property + " asc");
		return this;
	}

	public ExtendedHistoryTaskQuery orderDesc(String property) {
		this.addOrderByClause(property + " desc");
		return this;
	}

	/**
	 * Replaces any page set earlier, so only the last call's offset and limit apply.
	 */
	public ExtendedHistoryTaskQuery page(int offset, int limit) {
		page = new Page(offset, limit);
		return this;
	}

	/**
	 * Returns one converted entry per raw row, in the order the rows come back.
	 */
	public List<ExtendedHistoryTask> list() {
		List hstoryTaskBeans = this.untypedList();
		HistoryTaskDAO dao = new HistoryTaskDAO();
		List<ExtendedHistoryTask> exetendedHistoryTasks=new ArrayList<ExtendedHistoryTask>();
		for (Object bean:hstoryTaskBeans){
			// Each row must be a Tewwi02a; any other row type throws ClassCastException here.
			exetendedHistoryTasks.add(dao.getExtendedHistoryTask((Tewwi02a) bean));
		}
		return exetendedHistoryTasks;
	}

	/**
	 * Returns null when the untyped result is null; otherwise the single row is converted the same
	 * way as in list.
	 */
	public ExtendedHistoryTask uniqueResult() {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		Object object = this.untypedUniqueResult();
		if (object == null)
			return null;
		return dao.getExtendedHistoryTask((Tewwi02a) object);
	}

	/**
	 * Names the mapped statement this query runs; its parameter keys must match those put in
	 * applyParameters.
	 */
	protected void takeSql() {
		this.sqlId = "tewwi02.query2";
	}

	/**
	 * All non-date criteria are put even when null, so every key exists and an unset criterion
	 * carries a null value. Several keys differ from field names: state goes to "statelist",
	 * processInstanceState to "processState", historyActivityInstanceId to "hisactinst", taskType
	 * to "tasktype".
	 */
	protected void applyParameters() {
		parameters.put("dbid", taskId);
		parameters.put("processInsId", processInstanceId);
		parameters.put("executionId",executionId);
		parameters.put("assignee",assignee);
		parameters.put("assigneeName",assigneeName);
		parameters.put("statelist",state);
		parameters.put("completer",completer);
		parameters.put("processName",processName);
		parameters.put("processNameList", processNameList);
		parameters.put("activityName",activityName);
		parameters.put("hisactinst",historyActivityInstanceId);
		parameters.put("processDefinitionId", processDefinitionId);
		parameters.put("processState", processInstanceState);
		parameters.put("tasktype", taskType);
		parameters.put("readFlag", readFlag);
		parameters.put("processDisplayName", processDisplayName);
		parameters.put("starter", starter);
		parameters.put("starterName", starterName);
		parameters.put("starterOrg", starterOrg);
		parameters.put("starterOrgName", starterOrgName);
		parameters.put("processSequenceId", processSequenceId);
		parameters.put("processTitle", processTitle);
		//任务创建起时间

		if (startedAfter != null) {
			parameters.put("startAfterTime", DateHelper.getDateString(startedAfter));
		}
		//任务创建止时间

		if (startedBefore != null) {
			parameters.put("startBeforeTime", DateHelper.getDateString(startedBefore));
		}	}

	public ExtendedHistoryTaskQuery processName(String processName) {
		this.processName = processName;
		return this;

	}

	public ExtendedHistoryTaskQuery processNameList(String processNameList) {
		this.processNameList = processNameList;
		return this;
	}

	public ExtendedHistoryTaskQuery activityName(String activityName) {
		this.activityName = activityName;
		return this;
	}

	/**
	 * The primitive argument is autoboxed, so once set this criterion cannot be reset to null
	 * through this method.
	 */
	public ExtendedHistoryTaskQuery taskId(long taskId) {
			this.taskId = taskId;
		return this;
	}

	public ExtendedHistoryTaskQuery processInstanceId(long processInstanceId) {
		this.processInstanceId = processInstanceId;
		return this;
	}

	public ExtendedHistoryTaskQuery completer(String completer) {
		this.completer = completer;
		return this;

	}

	public ExtendedHistoryTaskQuery historyActivityInstanceId(
			long historyActivityInstanceId) {
		this.historyActivityInstanceId = historyActivityInstanceId;
		return this;

	}

	public ExtendedHistoryTaskQuery executionId(String executionId) {
		this.executionId = executionId;
		return this;

}

	public ExtendedHistoryTaskQuery assignee(String assignee) {
		this.assignee = assignee;
		return this;

}
public ExtendedHistoryTaskQuery assigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
		return this;

}

	public ExtendedHistoryTaskQuery state(String state) {
		this.state = state;
		return this;

}

	public ExtendedHistoryTaskQuery processDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
		return this;

}

	public ExtendedHistoryTaskQuery startedAfter(Date time) {
		this.startedAfter = time;
		return this;

}

public ExtendedHistoryTaskQuery startedBefore(Date time) {
	this.startedBefore = time;
	return this;

	}

	/**
	 * Stored under key "tasktype" in applyParameters.
	 */
	public ExtendedHistoryTaskQuery taskType(String string) {
		this.taskType = string;
		return this;
	}

	public ExtendedHistoryTaskQuery readFlag(String readFlag) {
		this.readFlag = readFlag;
		return this;
	}

	public ExtendedHistoryTaskQuery processDisplayName(String processDisplayName) {
		this.processDisplayName = processDisplayName;
		return this;
	}

	public ExtendedHistoryTaskQuery starter(String starter) {
		this.starter = starter;
		return this;
	}

	public ExtendedHistoryTaskQuery starterName(String starterName) {
		this.starterName = starterName;
		return this;
	}

	public ExtendedHistoryTaskQuery starterOrgName(String starterOrgName) {
		this.starterOrgName = starterOrgName;
		return this;
	}

	public ExtendedHistoryTaskQuery processSequenceId(String processSequenceId) {
		this.processSequenceId = processSequenceId;
		return this;
	}

	public ExtendedHistoryTaskQuery processTitle(String processTitle) {
		this.processTitle = processTitle;
		return this;
	}

	public ExtendedHistoryTaskQuery processInstanceState(String processInstanceState) {
		this.processInstanceState = processInstanceState;
		return this;
	}

	/**
	 * Demo: queries tasks of the process named "MoreManualActivities", ordered by "t.F_START_TIME
	 * asc", through the engine's history service, and prints the number of results.
	 */
	public static void main(String[] args) {
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();
		List<ExtendedHistoryTask> actual = historyService
				.createExetendedHistoryTaskQuery().processName("MoreManualActivities")
				.orderAsc("t.F_START_TIME").list();
		System.out.print(actual.size());
	}
}
