/*
 * Builds and runs a filtered, ordered, optionally paged lookup of history-task rows through the
 * shared query base. Chained setters fill the filter fields. list or uniqueResult then has the
 * base call applyParameters to copy those fields into the parameter map, append any order clause,
 * take the statement id from takeSql and run it. Each returned Tewwi02 row is turned into a
 * HistoryTask by a HistoryTaskDAO. Filters left unset stay null and are still passed to the
 * statement.
 */
package com.renrirex.ieasyflow.pvm.query;

import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryTaskQuery;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwi02;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史任务查询
 */
public class HistoryTaskQueryImpl extends IbatisQuery implements HistoryTaskQuery {

    /**
     * Filter fields start null, and the long setters box their values into these Long fields, so
     * null means the filter was never set.
     */
    protected Long taskId;
    protected String executionId;
    protected String assignee;
    protected String state;
    protected Date startedBefore;
    protected Date startedAfter;
    protected String completer;
    protected String lastExecutor;
    protected Long historyActivityInstanceId;
    protected Long processInstanceId;
    protected String taskType;
    protected String taskGroup;
    protected String assigneeGroupId;
    protected String assigneeGroupName;
    protected String assigneeGroupType;

    /**
     * Appends rather than replaces: orderAsc("a") followed by orderDesc("b") yields the clause "a
     * asc, b desc", which is applied only when the query runs.
     */
    public HistoryTaskQuery orderAsc(String property) {
        addOrderByClause(property + " asc");
        return this;
    }

    public HistoryTaskQuery orderDesc(String property) {
        addOrderByClause(property + " desc");
        return this;
    }

    /**
     * Keeps the window for the base query to use; a later call replaces the earlier window.
     */
    public HistoryTaskQuery page(int offset, int limit) {
        this.page = new Page(offset, limit);
        return this;
    }

    /**
     * Maps each field to the parameter key the statement expects, so several are renamed: taskId
     * goes under dbid, state under statelist and historyActivityInstanceId under hisactinst. Unset
     * fields are written as null values.
     */
    protected void applyParameters() {
        parameters.put("dbid", taskId);
        parameters.put("processInsId", processInstanceId);
        parameters.put("executionId", executionId);
        parameters.put("assignee", assignee);
        parameters.put("statelist", state);
        parameters.put("completer", completer);
        parameters.put("lastExecutor", lastExecutor);
        parameters.put("hisactinst", historyActivityInstanceId);
        parameters.put("tasktype", taskType);
        parameters.put("taskGroup", taskGroup);
        // Dates are sent only when set, and as strings produced by DateHelper, so the statement
        // receives text rather than Date objects.
        if (startedAfter != null) {
            parameters.put("startAfterTime", DateHelper.getDateString(startedAfter));
        }
        if (startedBefore != null) {
            parameters.put("startBeforeTime", DateHelper.getDateString(startedBefore));
        }
        parameters.put("assigneeGroupId", assigneeGroupId);
        parameters.put("assigneeGroupName", assigneeGroupName);
        parameters.put("assigneeGroupType", assigneeGroupType);
    }

    /**
     * list, uniqueResult and count all run this single statement id.
     */
    protected void takeSql() {
        this.sqlId = "tewwi02.query1";
    }

    /**
     * Rows keep the order the statement returns them in; each is cast to Tewwi02 before
     * conversion, so the statement must yield that type.
     */
    public List<HistoryTask> list() {
        List results = untypedList();
        HistoryTaskDAO dao = new HistoryTaskDAO();
        List<HistoryTask> historyTasks = new ArrayList<HistoryTask>();
        for (Object bean : results) {
            historyTasks.add(dao.getHistoryTask((Tewwi02) bean));
        }
        return historyTasks;
    }

    /**
     * Returns null when no row matches; more than one match makes the base throw EasyflowException
     * before any conversion happens.
     */
    public HistoryTask uniqueResult() {
        HistoryTaskDAO dao = new HistoryTaskDAO();
        Object object = untypedUniqueResult();
        if (object == null) {
            return null;
        }
        return dao.getHistoryTask((Tewwi02) object);
    }

    @Override
    public HistoryTaskQuery taskId(long gtaskId) {
        this.taskId = gtaskId;
        return this;
    }

    @Override
    public HistoryTaskQuery processInstanceId(long gprocessInstanceId) {
        this.processInstanceId = gprocessInstanceId;
        return this;
    }

    @Override
    public HistoryTaskQuery completer(String gcompleter) {
        this.completer = gcompleter;
        return this;
    }

    @Override
    public HistoryTaskQuery lastExecutor(String glastExecutor) {
        this.lastExecutor = glastExecutor;
        return this;
    }

    @Override
    public HistoryTaskQuery historyActivityInstanceId(long ghisActId) {
        this.historyActivityInstanceId = ghisActId;
        return this;
    }

    @Override
    public HistoryTaskQuery executionId(String gexecutionId) {
        this.executionId = gexecutionId;
        return this;
    }

    @Override
    public HistoryTaskQuery assignee(String gassignee) {
        this.assignee = gassignee;
        return this;
    }

    /**
     * The value is passed on unchanged under the statelist key.
     */
    @Override
    public HistoryTaskQuery state(String state) {
        this.state = state;
        return this;
    }

    @Override
    public HistoryTaskQuery startedAfter(Date time) {
        this.startedAfter = time;
        return this;
    }

    @Override
    public HistoryTaskQuery startedBefore(Date time) {
        this.startedBefore = time;
        return this;
    }

    @Override
    public HistoryTaskQuery taskType(String taskTypeParam) {
        this.taskType = taskTypeParam;
        return this;
    }

    @Override
    public HistoryTaskQuery taskGroup(String taskGroupParam) {
        this.taskGroup = taskGroupParam;
        return this;
    }

    @Override
    public HistoryTaskQuery assigneeGroupId(String assigneeGroupId) {
        this.assigneeGroupId = assigneeGroupId;
        return this;
    }

    @Override
    public HistoryTaskQuery assigneeGroupName(String assigneeGroupName) {
        this.assigneeGroupName = assigneeGroupName;
        return this;
    }

    @Override
    public HistoryTaskQuery assigneeGroupType(String assigneeGroupType) {
        this.assigneeGroupType = assigneeGroupType;
        return this;
    }
}
