/*
 * Reads and writes a "jobViewedCount" entry in the data map of Quartz jobs in group "DEFAULT",
 * using the scheduler bean fetched when the service is built. The public methods take an EiInfo
 * and answer with a fresh one whose "flag" is 0 on success and -1 on failure. setViewedCount
 * stores a given count. addViewedCount reads the current count, adds the increment and stores the
 * sum. getViewedCount only reads. Storing converts the job detail to a map, changes the entry and
 * re-registers the rebuilt job, replacing the stored one.
 */
package com.renrirex.iplat4j.ej.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.job.quartz.QuartzHelper;

import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * 节点查看次数管理Service
 */
public class ServiceEJ01 extends ServiceEPBase{

	/**
	 * 日志记录器
	 */
	private static final Logger logger = Logger.getLogger(ServiceEJ01.class);
	/**
	 * 定时器
	 */
	private Scheduler scheduler = (Scheduler) SpringApplicationContext
			.getBean("iplat4j_jobScheduler");
	
	/**
	 * 设置节点查看次数。
	 * 
	 * @param inInfo 输入参数
	 */
	public EiInfo setViewedCount(EiInfo inInfo){
		// Validation writes flag and messages into this outInfo, which is then reused for the
		// result.
		EiInfo outInfo = new EiInfo();
		// 1 得到输入参数
		String jobName = inInfo.getString("jobName");
		String viewCount = inInfo.getString("viewCount");

		// 2 检验传入的值
		outInfo = validateArguments(outInfo, jobName,  viewCount);
		// If validation set no flag, String.valueOf yields "null", so only an explicit -1 stops
		// processing.
		if("-1".equals(String.valueOf(outInfo.get("flag"))))
			return outInfo;
		// 3 核心处理逻辑
		try {
			// 3.1 调用内部方法设置查看次数
			this.setViewedCount(jobName, Integer.valueOf(viewCount));
			// Success message is assembled from localized labels with the job name in parentheses.
			outInfo.addMsg(I18nMessages.getText("label.EJSetViewCount","设置任务查看次数") + "(" + jobName + ")" + 
									I18nMessages.getText("label.successful","成功") + "!");
			outInfo.set("flag", 0);
		} catch (SchedulerException e) {
			logger.error(e);
			outInfo.addMsg(I18nMessages.getText("label.EJSetViewCount","设置任务查看次数") + "(" + jobName + ")" + 
									I18nMessages.getText("label.failure","失败") + "!" +  e.toString());
			outInfo.set("flag", -1);
		} catch (ClassNotFoundException e) {
			logger.error(e);
			outInfo.addMsg(I18nMessages.getText("label.EJSetViewCount","设置任务查看次数") + "(" + jobName + ")" + 
									I18nMessages.getText("label.failure","失败") + "!" +  e.toString());
			outInfo.set("flag", -1);
		}
		
		return outInfo;
	}
	
	/**
	 * Both checks always run, so an empty name and an empty count add two messages; the count is
	 * not checked for being numeric here.
	 */
	private EiInfo validateArguments(EiInfo outInfo, String jobName,
			String viewCount) {
		if(null == jobName || "".equals(jobName)) {
			outInfo.addMsg(I18nMessages.getText("传入任务名称为空！"));
			outInfo.set("flag", -1);
		}
		if(null == viewCount || "".equals(viewCount)) {
			outInfo.addMsg(I18nMessages.getText("传入查看次数有误！"));
			outInfo.set("flag", -1);
		}
		return outInfo;
	}

	/**
	 * 增加节点查看次数
	 * 
	 * @param inInfo 输入参数
	 */
	public EiInfo addViewedCount(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		// 1 得到输入参数
		String jobName = inInfo.getString("jobName");
		String increment = inInfo.getString("increment");

		// 2 检验传入的值
		outInfo = validateArguments(outInfo, jobName,  increment);
		if("-1".equals(String.valueOf(outInfo.get("flag"))))
			return outInfo;
		// 3 核心处理逻辑
		try {
			// Example: stored count 3 and increment "2" store and return 5.
			int count = getViewedCount(jobName);
			count += Integer.valueOf(increment);
			outInfo.set("viewCount", setViewedCount(jobName, count));
			outInfo.set("flag", 0);
		} catch (Exception e) {
			logger.error(e);
			outInfo.addMsg(I18nMessages.getText("传入查看次数有误！"));
			outInfo.set("flag", -1);
		}

		return outInfo;
	}
	
	/**
	 * 根据节点名称得到节点查看次数
	 * 
	 * @param inInfo 输入参数
	 */
	public EiInfo getViewedCount(EiInfo inInfo){
		String jobName = inInfo.getString("jobName");
		EiInfo outInfo = new EiInfo();
		try {
			// A job without the entry reports 0.
			outInfo.set("viewCount", getViewedCount(jobName));
			outInfo.set("flag", 0);
		} catch (SchedulerException e) {
			logger.error(e);
			outInfo.set("flag", -1);
		}
		return outInfo;
	}
	
	// 设置节点Viewed Count函数
	private  int setViewedCount(String jobName, int viewCount) throws SchedulerException, ClassNotFoundException{
		// The job is looked up by name in group "DEFAULT"; the rebuilt detail is added with
		// replace true, overwriting the existing definition.
		@SuppressWarnings("deprecation")
		JobDetail jobDetail = scheduler.getJobDetail(jobName, "DEFAULT");
		Map jobMap = QuartzHelper.jobDetail2Map(jobDetail);
		jobMap.put("jobViewedCount", viewCount);
		scheduler.addJob(QuartzHelper.Map2JobDetail(jobMap), true);
		return viewCount;
	}
	
	// 获得节点Viewed Count的函数
	@SuppressWarnings("deprecation")
	private  int getViewedCount(String jobName) throws SchedulerException{
		JobDetail jobDetail = scheduler.getJobDetail(jobName, "DEFAULT");
		Map jobMap = QuartzHelper.jobDetail2Map(jobDetail);
		// The value is parsed from its string form, so either an Integer or a numeric string is
		// accepted.
		return jobMap.get("jobViewedCount") != null ? Integer.valueOf(jobMap.get("jobViewedCount").toString()): 0;
	}
}
