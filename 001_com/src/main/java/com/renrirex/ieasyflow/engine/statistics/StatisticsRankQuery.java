/*
 * Ranking reports over tasks for backlog, time consumed, tasks handled and timeouts. Each ranking
 * comes as three methods: a full list, a count, and a paged list. All of them filter on process
 * names, activity names and a String time range, and return raw Lists.
 */
package com.renrirex.ieasyflow.engine.statistics;

import java.util.List;

public interface StatisticsRankQuery {

    /**
     * The parameter is named processName but takes a List of names, like the processNames of the
     * other statistics queries.
     */
    List getTaskOverStockRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    int countTaskOverStockRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    List getTaskOverStockRank(List<String> processName, List<String> activityNames, String startTime, String endTime, int pageIndex, int pageSize);

    List getTaskTimeConsumeRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    int countTaskTimeConsumeRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    List getTaskTimeConsumeRank(List<String> processName, List<String> activityNames, String startTime, String endTime, int pageIndex, int pageSize);

    List getTaskDealedRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    int countTaskDealedRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    List getTaskDealedRank(List<String> processName, List<String> activityNames, String startTime, String endTime, int pageIndex, int pageSize);

    List getTaskTimeOutRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    int countTaskTimeOutRank(List<String> processName, List<String> activityNames, String startTime, String endTime);

    List getTaskTimeOutRank(List<String> processName, List<String> activityNames, String startTime, String endTime, int pageIndex, int pageSize);

}
