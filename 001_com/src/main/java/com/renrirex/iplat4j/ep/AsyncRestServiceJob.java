/*
 * Sets up a Quartz cron job that works through pending asynchronous REST calls stored in the
 * temrs01 table, invoking each through the soaInvokerRestRemote bean from the Spring context.
 * afterPropertiesSet obtains or builds the scheduler and registers RestInvokeJob, and destroy
 * shuts down a scheduler this bean obtained itself. Its scheduler and job names differ from those
 * of the temrs02 jobs, so its registration does not collide with theirs. The job reads the static
 * timeThreshold because Quartz, not Spring, creates it.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.common.em.domain.Temrs01;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;
import org.quartz.impl.DirectSchedulerFactory;
import org.quartz.simpl.RAMJobStore;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.JobStore;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class AsyncRestServiceJob implements InitializingBean, DisposableBean {

	private final static String TRIGGER_NAME    = "asyncRestTrigger";
	private final static String KEY_BEAN_NAME  	= "asyncRestBeanName";
	private final static String SCHEDULER_ID   	= "asyncRestSchedulerId";
	private final static String SCHEDULER_NAME  = "asyncRestScheduler";
	private final static String JOB_NAME        = "asyncRestJob";

	/**
	 * State value written to each row before its call is made.
	 */
	private final static Integer PROCESSING  = 2;

	/**
	 * Static so the Quartz-created job can read it. It holds the milliseconds subtracted from the
	 * current time to form the cleanup cutoff.
	 */
	private static long timeThreshold 			= 0L;

	/**
	 * The default fires at second 0 of every fifth minute of each hour.
	 */
	private String cronExpression 				= "0 0/5 * * * ?";
	private boolean scheduleJob 				= true;
	
	/**
	 * Writes the static field, so the value applies to every instance and every run.
	 */
	public void setTimeThreshold(long timeThreshold) {
		this.timeThreshold = timeThreshold;
	}
	
	public void setScheduleJob(boolean scheduleJob) {
		this.scheduleJob = scheduleJob;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}
	
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	private Scheduler scheduler;
	private boolean manageScheduler;

	/**
	 * With no injected scheduler, it reuses the one registered under SCHEDULER_NAME or creates and
	 * starts one with a single worker thread and an in-memory job store. manageScheduler is then
	 * set so that destroy shuts it down.
	 */
	public synchronized void afterPropertiesSet() throws Exception {
		if (scheduler == null) {
			DirectSchedulerFactory factory = DirectSchedulerFactory.getInstance();
			scheduler = factory.getScheduler(SCHEDULER_NAME);
			if (scheduler == null) {
	            SimpleThreadPool threadPool = new SimpleThreadPool(1, 5);
	            threadPool.initialize();
	            JobStore jobStore = new RAMJobStore();
				factory.createScheduler(SCHEDULER_NAME, SCHEDULER_ID, threadPool, jobStore);
				
				scheduler = factory.getScheduler(SCHEDULER_NAME);
				scheduler.start();
			}
			manageScheduler = true;
		}
		
		JobDetail jobDetail = new JobDetail();
		jobDetail.setName(JOB_NAME);
		jobDetail.setGroup(Scheduler.DEFAULT_GROUP);
		jobDetail.setDurability(true);		// If true, the Job will be persisted even when no Triggers are associated with it
		jobDetail.setVolatility(true);		// If true, the Job is not persisted across scheduler restarts
		jobDetail.setJobClass(RestInvokeJob.class);

		JobDataMap jobDataMap = new JobDataMap();
		jobDetail.setJobDataMap(jobDataMap);

		CronTrigger trigger = new CronTrigger();
		trigger.setCronExpression(cronExpression);
		trigger.setName(TRIGGER_NAME);
		trigger.setVolatility(true);
		// No job is registered when scheduleJob is false or a job named JOB_NAME already exists in
		// the default group.
		if (scheduleJob) {
			if (scheduler.getJobDetail(JOB_NAME, Scheduler.DEFAULT_GROUP) == null) {
				scheduler.scheduleJob(jobDetail, trigger);
			}
		}
	}

	/**
	 * An injected scheduler is left running.
	 */
	public void destroy() throws Exception {
		// only shut down if it's not being managed by Spring
		if (manageScheduler && (scheduler != null) ) {
			scheduler.shutdown();
		}
	}

	/**
	 * Starts the scheduler, printing any scheduler error.
	 */
	void forceSchedulerStart() {
		try {
			scheduler.start();
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Job that invokes the pending asynchronous REST calls.
	 */
	public static class RestInvokeJob implements StatefulJob {

		/**
		 * Quartz calls this on each cron firing, and as a StatefulJob it never overlaps itself.
		 */
		public void execute(JobExecutionContext context) throws JobExecutionException {
			context.getMergedJobDataMap();
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			RestServiceInvoker instance = (RestServiceInvoker) SpringApplicationContext.getBean("soaInvokerRestRemote");
			HashMap params = new HashMap();
			// Example with timeThreshold 300000: the current 17-digit timestamp becomes
			// milliseconds, 300000 is subtracted, and the result is formatted back, giving a
			// cutoff five minutes earlier.
			String currentTime = DateUtils.curDateMselStr17();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			try {
				long timeoutMillion = sdf.parse(currentTime).getTime();
				timeoutMillion = timeoutMillion - timeThreshold;
				Date timeoutDate = new Date(timeoutMillion);
				params.put("timeThreshold", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(timeoutDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//初始化数据库状态
			dao.update("temrs01.cleanProcessingInvokes", params);
			//读取要调用的记录
			List<Temrs01> list = dao.query("temrs01.queryToInvoke", null);
			//初始化并将调用状态记入数据库
			for(int i=0; i<list.size();i++){
				// Every row is marked and stamped with a start time before any call is made. Rows
				// later in the list therefore already show PROCESSING while earlier ones are
				// invoked.
				Temrs01 bean = list.get(i);
				bean.setRestMessageState(PROCESSING);
				bean.setRestMessageOperateStart(DateUtils.curDateMselStr17());
				dao.update("temrs01.update", bean);
			}
			//调用REST方法和更新状态到数据库
			for(int i=0; i<list.size();i++){
				Temrs01 bean = list.get(i);
				// This loop does not catch exceptions. If invokeRest throws, the run ends, and the
				// remaining rows keep the state and start time stored in the first loop.
				instance.invokeRest(bean);
				dao.update("temrs01.update", bean);
			}
		}
	}
}
