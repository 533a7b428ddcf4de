package com.renrirex.iplat4j.job;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * scheduler job service
 * */
public interface 
JobService  {
	/**
	 * scheduler start
	 * */
	public EiInfo scheduleStart(EiInfo info);
	/**
	 * scheduler shutdown
	 * */
	public EiInfo scheduleShutdown(EiInfo info);
	/**
	 * scheduler standby(pause)
	 * */
	public EiInfo scheduleStandby(EiInfo info);

	/**
	 * Reports the scheduler state; the request and reply carry their data in EiInfo like every
	 * other method here.
	 */
	public EiInfo scheduleStatus(EiInfo info);

	/**
	 * create job
	 * */
	public EiInfo jobCreate(EiInfo info);

	/**
	 * update job 
	 * */
	public EiInfo jobUpdate(EiInfo info);

	/**
	 * delete job
	 * */
	public EiInfo jobDelete(EiInfo info);

	/**
	 * 将任务从trigger中分离
	 * */
	public EiInfo jobUnschdule(EiInfo info);

	/** 
	 * get job list
	 * */
	public EiInfo jobList(EiInfo info);

	/**
	 * execute job immediately
	 * */
	public EiInfo jobExecute(EiInfo info);

	/**
	 * create trigger
	 * */
	public EiInfo triggerCreate(EiInfo info);

	/**
	 * update trigger
	 * */
	public EiInfo triggerUpdate(EiInfo info);
	
	/**
	 * delete trigger
	 * */
	public EiInfo triggerDelete(EiInfo info);
	
	/**
	 * get trigger list
	 */
	public EiInfo triggerList(EiInfo info);
	
	/**
	 * Lists only the triggers attached to the job named in the request.
	 */
	public EiInfo triggerListByJob(EiInfo info);

	/**
	 * timed tasks running pause
	 */
	public EiInfo jobRunPause(EiInfo info);

	/**
	 * task running resume
	 */
	public EiInfo jobRunResume(EiInfo info);
	
	/**
	 * cancel job execution
	 */
	public EiInfo jobRunCancel(EiInfo info);
	
	/**
	 * get list of JOB running list
	 */
	public EiInfo jobRunList(EiInfo info);

	/**
	 * get log list
	 * */
	public EiInfo jobLogList(EiInfo info);
	
	/**
	 * clear log
	 */
	public EiInfo jobLogDelete(EiInfo info);
	
	/**
	 * get the number of times this job has been executed
	 */
	public EiInfo getExecutedCount(EiInfo info);
}
