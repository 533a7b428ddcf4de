/*
 * Fluent query over history process instances. Filters on id, sequence id, definition, state,
 * starter, category and start time each return the query for chaining, and list, uniqueResult or
 * count run it.
 */
package com.renrirex.ieasyflow.engine.history;

import java.util.Date;
import java.util.List;

public interface HistoryProcessInstanceQuery {


    /**
     * Uses the alias A, not the t of the task queries, so the task PROPERTY constants do not fit
     * this query's orderAsc and orderDesc.
     */
    String PROPERTY_STARTTIME = "A.F_START_TIME";

    HistoryProcessInstanceQuery processInstanceId(long processInstanceId);

    public HistoryProcessInstanceQuery sequenceId(String sequenceId);

    HistoryProcessInstanceQuery processDefinitionId(String processDefinitionId);

    HistoryProcessInstanceQuery state(String state);

    HistoryProcessInstanceQuery desc(String desc);

    HistoryProcessInstanceQuery orderAsc(String property);

    HistoryProcessInstanceQuery orderDesc(String property);

    HistoryProcessInstanceQuery processDefName(String processDefName);

    HistoryProcessInstanceQuery processDefDisplayName(String processDefDisplayName);

    HistoryProcessInstanceQuery starter(String starter);

    /**
     * The category list arrives as one String rather than a collection.
     */
    HistoryProcessInstanceQuery inCategoryList(String categoryList);

    HistoryProcessInstanceQuery startedAfter(Date startTime);

    HistoryProcessInstanceQuery startedBefore(Date endTime);

    /**
     * Takes a numeric activity id, unlike the name-based filters on this query.
     */
    HistoryProcessInstanceQuery startInActivity(long activityId);

    HistoryProcessInstanceQuery starterName(String starterName);

    HistoryProcessInstanceQuery page(int pageIndex, int pageSize);

    List<HistoryProcessInstance> list();

    HistoryProcessInstance uniqueResult();

    int count();

}
