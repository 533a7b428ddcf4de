/*
 * Builds and runs a filtered, optionally paged lookup of pending-task rows through the shared
 * query base. Chained setters fill the filter fields. list or uniqueResult then has the base copy
 * them into the parameter map, choose one of two statements and run it. Each Tewwi01 row is
 * converted to a Task by a TaskDAO. Unlike the history query, ordering keeps only the last
 * requested property.
 */
package com.renrirex.ieasyflow.pvm.query;

import com.renrirex.ieasyflow.dao.TaskDAO;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.engine.task.TaskQuery;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办查询处理类
 */
public class TaskQueryImpl extends IbatisQuery implements TaskQuery {

    private static final long serialVersionUID = 1L;
    /**
     * Boxed fields stay null until their setter runs; the long setters box their values in, so
     * null means no filter.
     */
    protected boolean unassigned;
    protected String assignee;
    protected Boolean suspended;
    protected String executionId;
    protected Long processInstanceId;
    protected String processDefinitionId;
    protected String activityName;
    protected String processName;
    protected String processCategory;
    protected String taskGroup;
    protected Long activityInstanceId;
    protected Boolean signaling;
    protected Long taskDbid;
    protected Long execution;
    protected String taskState;
    protected String taskType;
    protected String orgId;
    protected String assigneeGroupId;
    protected String assigneeGroupName;
    protected String assigneeGroupType;
    protected Long countsignIndex;
    protected Long hostTaskId;

    /**
     * Replaces any earlier clause instead of appending: orderAsc("a") followed by orderDesc("b")
     * leaves only "b desc".
     */
    public TaskQuery orderAsc(String property) {
        orderByClause = property + " asc";
        return this;
    }

    public TaskQuery orderDesc(String property) {
        orderByClause = property + " desc";
        return this;
    }

    public TaskQuery page(int offset, int limit) {
        this.page = new Page(offset, limit);
        return this;
    }

    @Override
    protected void takeSql() {
        // Read as (no process name and no category) or (a process instance given). For example,
        // processName "x" alone picks queryWithProcessAndActivity, while processName "x" together
        // with processInstanceId 5 picks the plain query, because an instance filter wins.
        if (processName == null && processCategory == null || processInstanceId != null) {
            this.sqlId = "tewwi01.query";
        } else {
            this.sqlId = "tewwi01.queryWithProcessAndActivity";
        }
    }

    /**
     * Several fields are renamed for the statement: processInstanceId goes under procinst,
     * processCategory under category, taskState under statelist, activityInstanceId under
     * hisactinst and taskDbid under dbid. Unset fields are written as null values.
     */
    protected void applyParameters() {
        parameters.put("assignee", assignee);
        parameters.put("procinst", processInstanceId);
        parameters.put("signaling", signaling);
        parameters.put("processName", processName);
        parameters.put("activityName", activityName);
        parameters.put("category", processCategory);
        parameters.put("statelist", taskState);
        parameters.put("hisactinst", activityInstanceId);
        parameters.put("dbid", taskDbid);
        parameters.put("execution", execution);
        parameters.put("executionId", executionId);
        parameters.put("tasktype", taskType);
        parameters.put("taskGroup", taskGroup);
        parameters.put("orgId", orgId);
        parameters.put("assigneeGroupId", assigneeGroupId);
        parameters.put("assigneeGroupName", assigneeGroupName);
        parameters.put("assigneeGroupType", assigneeGroupType);

        // The counter-sign index and host task id are passed as boxed longs and are null when
        // unset.
        parameters.put("countsignIndex", countsignIndex);
        parameters.put("hostTaskId", hostTaskId);
    }

    /**
     * Rows keep the statement's order; each must be a Tewwi01 for the cast to succeed.
     */
    @Override
    public List<Task> list() {
        List<Task> tasks = new ArrayList<Task>();
        List result = untypedList();
        TaskDAO dao = new TaskDAO();
        for (Object obj : result) {
            tasks.add(dao.Bean2Task((Tewwi01) obj));
        }
        return tasks;
    }

    /**
     * Returns null when nothing matches; more than one match makes the base throw
     * EasyflowException.
     */
    @Override
    public Task uniqueResult() {
        TaskDAO dao = new TaskDAO();
        Object object = untypedUniqueResult();
        if (object == null) {
            return null;
        }
        return dao.Bean2Task((Tewwi01) object);
    }

    @Override
    public TaskQuery assignee(String assigneeUser) {
        this.assignee = assigneeUser;
        return this;
    }

    @Override
    public TaskQuery executionId(String exeId) {
        this.executionId = exeId;
        return this;
    }

    /**
     * Filters by the execution's numeric id under the key execution, unlike executionId, which
     * filters by a string id.
     */
    @Override
    public TaskQuery execution(long executionDbid) {
        this.execution = executionDbid;
        return this;
    }

    @Override
    public TaskQuery processInstanceId(long processInstDbid) {
        this.processInstanceId = processInstDbid;
        return this;
    }

    public TaskQuery processDefinitionId(String procDefId) {
        this.processDefinitionId = procDefId;
        return this;
    }

    @Override
    public TaskQuery processName(String procname) {
        this.processName = procname;
        return this;
    }

    @Override
    public TaskQuery processCategory(String procCategory) {
        this.processCategory = procCategory;
        return this;
    }

    @Override
    public TaskQuery taskGroup(String taskGroupParam) {
        this.taskGroup = taskGroupParam;
        return this;
    }

    @Override
    public TaskQuery taskState(String statelist) {
        this.taskState = statelist;
        return this;
    }

    @Override
    public TaskQuery activityName(String actName) {
        this.activityName = actName;
        return this;
    }

    /**
     * Clears any assignee set earlier, so assignee is passed as null; a later call to assignee
     * sets it again.
     */
    public TaskQuery unassigned() {
        this.assignee = null;
        this.unassigned = true;
        return this;
    }

    public TaskQuery suspended() {
        this.suspended = true;
        return this;
    }

    public TaskQuery notSuspended() {
        this.suspended = false;
        return this;
    }

    @Override
    public TaskQuery activityInstanceId(long hisAcInstDbid) {
        this.activityInstanceId = hisAcInstDbid;
        return this;
    }

    /**
     * Takes a Boolean, so null is allowed and removes the signaling filter.
     */
    @Override
    public TaskQuery signaling(Boolean isSignalTask) {
        this.signaling = isSignalTask;
        return this;
    }

    @Override
    public TaskQuery taskDbid(long taskDbid) {
        this.taskDbid = taskDbid;
        return this;
    }

    @Override
    public TaskQuery taskType(String taskTypeParam) {
        this.taskType = taskTypeParam;
        return this;
    }

    @Override
    public TaskQuery orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    @Override
    public TaskQuery assigneeGroupId(String assigneeGroupId) {
        this.assigneeGroupId = assigneeGroupId;
        return this;
    }

    @Override
    public TaskQuery assigneeGroupName(String assigneeGroupName) {
        this.assigneeGroupName = assigneeGroupName;
        return this;
    }

    @Override
    public TaskQuery assigneeGroupType(String assigneeGroupType) {
        this.assigneeGroupType = assigneeGroupType;
        return this;
    }

    @Override
    public TaskQuery countsignIndex(long countsignIndex) {
        this.countsignIndex = countsignIndex;
        return this;
    }

    @Override
    public TaskQuery hostTaskId(long hostTaskId) {
        this.hostTaskId = hostTaskId;
        return this;
    }

}
