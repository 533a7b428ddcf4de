/*
 * Task-level counterpart of the instance statistics: throughput, KPI and efficiency, each as a
 * full list, a count and a paged list. They filter on process names, activity names and a String
 * time range, and return raw Lists.
 */
package com.renrirex.ieasyflow.engine.statistics;

import java.util.List;

public interface StatisticsTaskQuery {

	List getTaskThroughput(List<String> processNames,List<String> activityNames, String startTime, String endTime);
	int countTaskThroughput(List<String> processNames,List<String> activityNames, String startTime, String endTime);
	List getTaskThroughput(List<String> processNames,List<String> activityNames, String startTime, String endTime, int pageIndex,
			int pageSize);

	List getTaskKPI(List<String> processNames,List<String> activityNames, String startTime, String endTime);
	int countTaskKPI(List<String> processNames,List<String> activityNames, String startTime, String endTime);
	List getTaskKPI(List<String> processNames,List<String> activityNames, String startTime, String endTime, int pageIndex,
			int pageSize);

	List getTaskEfficiency(List<String> processNames,List<String> activityNames, String startTime, String endTime);
	int countTaskEfficiency(List<String> processNames,List<String> activityNames, String startTime, String endTime);
	List getTaskEfficiency(List<String> processNames,List<String> activityNames, String startTime, String endTime, int pageIndex,
			int pageSize);
	/**
	 * Timeout tasks filter on process names and time only, with no activity names, and have just a
	 * count and a paged list.
	 */
	int countTimeoutTask(List<String> processNames,String startTime, String endTime);
	
	List getTimeoutTask(List<String> processNames,String startTime, String endTime, int pageIndex, int pageSize);

}
