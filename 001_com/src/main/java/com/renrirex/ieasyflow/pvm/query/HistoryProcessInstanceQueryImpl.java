/*
 * Builds and runs a filtered, ordered and optionally paged query over history process instance
 * rows, returning HistoryProcessInstance objects. Chained setters store criteria in fields.
 * applyParameters copies them into the inherited parameters map. takeSql names the mapped
 * statement "tewwf00.query". list and uniqueResult fetch raw rows through the inherited untyped
 * methods and convert each Tewwf00a row with HistoryProcessInstanceDAO.getHistoryProcessInstance.
 */
package com.renrirex.ieasyflow.pvm.query;

import com.renrirex.ieasyflow.dao.HistoryProcessInstanceDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf00a;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryProcessInstanceQueryImpl extends IbatisQuery implements
		HistoryProcessInstanceQuery {

	private static final long serialVersionUID = 1L;
	protected String processDefinitionId;
	protected String sequenceId;
	protected String state;
	protected String desc;
	protected Long processInstanceId;
	protected String processDefName;
	protected String processDefDisplayName;
	// 流程类别
	protected String categoryList;
	// 流程发起人
	protected String starter;
	// 发起活动的实例id
	protected Long startInActivity;
	/**
	 * The start-time bounds are formatted by DateHelper.getDateString and added only when
	 * non-null.
	 */
	protected Date startedAfter;
	protected Date startedBefore;
	protected String starterName;
	
	public HistoryProcessInstanceQuery processDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
		return this;
	}

	public HistoryProcessInstanceQuery state(String state) {
		this.state = state;
		return this;
	}

	public HistoryProcessInstanceQuery desc(String desc) {
		this.desc = desc;
		return this;
	}

	/**
	 * Autoboxed into the Long field and sent under key "dbid"; once set it cannot be reset to null
	 * here.
	 */
	public HistoryProcessInstanceQuery processInstanceId(long processInstanceId) {
		this.processInstanceId = processInstanceId;
		return this;
	}

	public HistoryProcessInstanceQuery sequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
		return this;
	}

	public HistoryProcessInstanceQuery processDefName(
			String processDefName) {
		this.processDefName = processDefName;
		return this;
	}

	public HistoryProcessInstanceQuery processDefDisplayName(
			String processDefDisplayName) {
		this.processDefDisplayName = processDefDisplayName;
		return this;
	}

	public HistoryProcessInstanceQuery starter(String starter) {
		this.starter = starter;
		return this;
	}

	/**
	 * Stores the whole category list as one string, sent under key "categorylist".
	 */
	public HistoryProcessInstanceQuery inCategoryList(String categoryList) {
		this.categoryList = categoryList;
		return this;
	}

	/**
	 * Sent under key "instActivity".
	 */
	public HistoryProcessInstanceQuery startInActivity(long startInActivity) {
		this.startInActivity = startInActivity;
		return this;
	}

	public HistoryProcessInstanceQuery startedAfter(Date startedAfter) {
		this.startedAfter = startedAfter;
		return this;
	}

	public HistoryProcessInstanceQuery startedBefore(Date startedBefore) {
		this.startedBefore = startedBefore;
		return this;
	}

	/**
	 * Replaces any earlier page; the last call wins.
	 */
	public HistoryProcessInstanceQuery page(int offset, int limit) {
		page = new Page(offset, limit);
		return this;
	}

	/**
	 * Each call passes one clause, e.g. orderAsc("A.F_STATE") gives "A.F_STATE asc".
	 */
	public HistoryProcessInstanceQuery orderAsc(String property) {
		this.addOrderByClause(property + " asc");
		return this;
	}

	public HistoryProcessInstanceQuery orderDesc(String property) {
		this.addOrderByClause(property + " desc");
		return this;
	}

	public HistoryProcessInstanceQuery starterName(String startName) {
		this.starterName = startName;
		return this;
	}

	/**
	 * Every non-date criterion is put even when null, so unset criteria appear as keys with null
	 * values; keys must match the names used by "tewwf00.query".
	 */
	protected void applyParameters() {
		parameters.put("processDefId", processDefinitionId);
		parameters.put("dbid", processInstanceId);
		parameters.put("sequenceId", sequenceId);
		//状态集合
		parameters.put("statelist", state);
		parameters.put("desc", desc);
		parameters.put("categorylist", categoryList);
		parameters.put("processDefName",
				processDefName);
		parameters.put("processDefDisplayName",
				processDefDisplayName);
		//流程发起人
		parameters.put("starter", this.starter);
		// 发起活动实例dbid
		parameters.put("instActivity", this.startInActivity);
		parameters.put("starterName", this.starterName);
		//流程开始起时间
		if (startedAfter != null) {
			// An unset bound leaves the key absent rather than null.
			parameters.put("startAfterTime", DateHelper.getDateString(startedAfter));
		}
		//流程开始止时间
		if (startedBefore != null) {
			parameters.put("startBeforeTime", DateHelper.getDateString(startedBefore));
		}	
	}

	/**
	 * Names the mapped statement that the parameter keys above are written for.
	 */
	protected void takeSql() {
		this.sqlId = "tewwf00.query";

	}

	/**
	 * Converts each raw row, which must be a Tewwf00a or a ClassCastException is thrown, keeping
	 * row order.
	 */
	public List<HistoryProcessInstance> list() {
		List hstoryProcessInstanceBeans = this.untypedList();
		HistoryProcessInstanceDAO dao = new HistoryProcessInstanceDAO();
		List<HistoryProcessInstance> historyProcessInstances=new ArrayList<HistoryProcessInstance>();
		for (Object bean:hstoryProcessInstanceBeans){
			historyProcessInstances.add(dao.getHistoryProcessInstance((Tewwf00a) bean));
		}
		return historyProcessInstances;
	}

	/**
	 * Returns null when no row comes back; otherwise converts the single row as list does.
	 */
	public HistoryProcessInstance uniqueResult() {
		HistoryProcessInstanceDAO dao = new HistoryProcessInstanceDAO();
		Object object = this.untypedUniqueResult();
		if (object == null)
			return null;
		return dao.getHistoryProcessInstance((Tewwf00a) object);
	}

	/**
	 * Demo: filters by process definition "MoreManualActivities", asks for page offset 0 and limit
	 * 100, and passes the clauses "A.F_STATE asc" then "A.F_START_TIME desc" before printing the
	 * result count.
	 */
	public static void main(String[] args) {
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();
		List<HistoryProcessInstance> actual = historyService
				.createHistoryProcessInstanceQuery().processDefinitionId("MoreManualActivities").page(0,100)
				.orderAsc("A.F_STATE").orderDesc("A.F_START_TIME").list();
		System.out.print(actual.size());

	}
}
