/*
 * Reports on process instances: throughput, KPI, efficiency, activity efficiency and timed-out
 * flows. Most reports come as three methods: a full list, a count of the same rows, and a paged
 * list with pageIndex and pageSize. The count can be paired with the paged list to size a page
 * set. Times are passed as Strings, and results are raw Lists whose row type is left to the
 * implementation.
 */
package com.renrirex.ieasyflow.engine.statistics;

import java.util.List;

public interface StatisticsInstanceQuery {
    List getFlowThroughput(List<String> processNames, String startTime, String endTime);

    int countFlowThroughput(List<String> processNames, String startTime, String endTime);

    List getFlowThroughput(List<String> processNames, String startTime, String endTime, int pageIndex, int pageSize);

    List getFlowKPI(List<String> processNames, String startTime, String endTime);

    int countFlowKPI(List<String> processNames, String startTime, String endTime);

    List getFlowKPI(List<String> processNames, String startTime, String endTime, int pageIndex, int pageSize);

    List getFlowEfficiency(List<String> processNames, String startTime, String endTime);

    int countFlowEfficiency(List<String> processNames, String startTime, String endTime);

    List getFlowEfficiency(List<String> processNames, String startTime, String endTime, int pageIndex, int pageSize);

    /**
     * Unlike the flow reports above, this one takes a single process name rather than a list.
     */
    List getFlowActivityEfficiency(String processName, String startTime, String endTime);

    int countFlowActivityEfficiency(String processName, String startTime, String endTime);

    List getFlowActivityEfficiency(String processName, String startTime, String endTime, int pageIndex, int pageSize);

    List getActivityEfficiencyOfFlow(String processName, String startTime, String endTime);

    int countActivityEfficiencyOfFlow(String processName, String startTime, String endTime);

    /**
     * Only the paged overload takes an activityName, so the unpaged list and the count cannot
     * narrow to one activity.
     */
    List getActivityEfficiencyOfFlow(String processName, String startTime, String endTime, String activityName, int pageIndex, int pageSize);


    /**
     * Timed-out flows have only a count and a paged list, with no unpaged list overload.
     */
    int countTimeoutFlow(List<String> processNames, String startTime, String endTime);

    List getTimeoutFlow(List<String> processNames, String startTime, String endTime, int pageIndex, int pageSize);

}
