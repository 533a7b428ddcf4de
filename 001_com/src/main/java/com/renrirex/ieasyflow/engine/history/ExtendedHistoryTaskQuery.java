/*
 * Fluent query over extended history tasks. Each filter method returns the query so calls can be
 * chained, and list, uniqueResult or count then run it with every filter set so far. The PROPERTY
 * constants are alias-qualified column names that fit the String argument of orderAsc and
 * orderDesc.
 */
package com.renrirex.ieasyflow.engine.history;

import java.util.Date;
import java.util.List;

public interface ExtendedHistoryTaskQuery {

    /**
     * Written as the alias t plus a column name; HistoryTaskQuery declares the same four strings,
     * so one sort key can serve both queries.
     */
    String PROPERTY_STARTTIME = "t.F_START_TIME";

    String PROPERTY_ENDTIME = "t.F_END_TIME";

    String PROPERTY_ASSIGNEE = "t.F_ASSIGNEE";

    String PROPERTY_STATE = "t.F_STATE";

    ExtendedHistoryTaskQuery taskId(long taskId);

    ExtendedHistoryTaskQuery processInstanceId(long processInstanceId);

    ExtendedHistoryTaskQuery executionId(String executionId);

    ExtendedHistoryTaskQuery assignee(String assignee);

    ExtendedHistoryTaskQuery assigneeName(String assigneeName);

    ExtendedHistoryTaskQuery state(String state);

    ExtendedHistoryTaskQuery startedAfter(Date startedAfter);

    ExtendedHistoryTaskQuery startedBefore(Date startedBefore);

    ExtendedHistoryTaskQuery completer(String completer);

    ExtendedHistoryTaskQuery historyActivityInstanceId(long historyActivityInstanceId);

    ExtendedHistoryTaskQuery processName(String processName);

    ExtendedHistoryTaskQuery activityName(String activityName);

    ExtendedHistoryTaskQuery processDefinitionId(String processDefinitionId);

    ExtendedHistoryTaskQuery taskType(String taskType);

    ExtendedHistoryTaskQuery orderAsc(String property);

    ExtendedHistoryTaskQuery orderDesc(String property);

    ExtendedHistoryTaskQuery page(int pageIndex, int pageSize);

    ExtendedHistoryTaskQuery processInstanceState(String processInstanceState);

    /**
     * Returns plain ExtendedHistoryTask elements, while uniqueResult gives one task and count
     * gives only the number of matches.
     */
    List<ExtendedHistoryTask> list();

    ExtendedHistoryTask uniqueResult();

    int count();

    /**
     * Takes the set of process names as a single String, unlike processName, which filters on one
     * name.
     */
    ExtendedHistoryTaskQuery processNameList(String processNameList);

    ExtendedHistoryTaskQuery readFlag(String readFlag);

    ExtendedHistoryTaskQuery processDisplayName(String processDisplayName);

    ExtendedHistoryTaskQuery starter(String starter);

    ExtendedHistoryTaskQuery starterName(String starterName);

    ExtendedHistoryTaskQuery starterOrgName(String starterOrgName);

    ExtendedHistoryTaskQuery processSequenceId(String processSequenceId);
    
    ExtendedHistoryTaskQuery processTitle(String processTitle);
}
