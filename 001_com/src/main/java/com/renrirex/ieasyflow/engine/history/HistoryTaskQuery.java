/*
 * Fluent query over history tasks. Each filter returns the query for chaining, and list,
 * uniqueResult or count run it. It has fewer filters than the extended query but adds filters on
 * last executor, task group and assignee group.
 */
package com.renrirex.ieasyflow.engine.history;

import java.util.Date;
import java.util.List;

public interface HistoryTaskQuery {

    /**
     * The same alias t strings as ExtendedHistoryTaskQuery, for use with orderAsc and orderDesc.
     */
    String PROPERTY_STARTTIME = "t.F_START_TIME";

    String PROPERTY_ENDTIME = "t.F_END_TIME";

    String PROPERTY_ASSIGNEE = "t.F_ASSIGNEE";

    String PROPERTY_STATE = "t.F_STATE";

    HistoryTaskQuery taskId(long taskId);

    HistoryTaskQuery processInstanceId(long processInstanceId);

    HistoryTaskQuery executionId(String executionId);

    HistoryTaskQuery assignee(String assignee);

    HistoryTaskQuery state(String state);

    HistoryTaskQuery startedAfter(Date date);

    HistoryTaskQuery startedBefore(Date date);

    HistoryTaskQuery completer(String completer);


    HistoryTaskQuery lastExecutor(String lastExecutor);

    HistoryTaskQuery historyActivityInstanceId(long historyActivityInstanceId);

    HistoryTaskQuery orderAsc(String property);

    HistoryTaskQuery orderDesc(String property);

    HistoryTaskQuery taskType(String taskType);

    HistoryTaskQuery taskGroup(String taskGroup);

    HistoryTaskQuery page(int pageIndex, int pageSize);

    List<HistoryTask> list();

    HistoryTask uniqueResult();

    int count();

    /**
     * The three group filters are matched against the assignee group type, name and id that
     * HistoryTask exposes.
     */
    HistoryTaskQuery assigneeGroupType(String assigneeGroupType);

    HistoryTaskQuery assigneeGroupName(String assigneeGroupName);

    HistoryTaskQuery assigneeGroupId(String assigneeGroupId);

}
