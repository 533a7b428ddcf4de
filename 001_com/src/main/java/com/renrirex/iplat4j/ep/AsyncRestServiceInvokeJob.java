/*
 * Sets up a Quartz cron job that, on each run, passes a time cutoff to the cleanProcessingInvokes
 * statement of the temrs02 table and then dispatches each pending row's JSON body as a REST
 * service call. Spring calls afterPropertiesSet after the setters. It obtains or builds the
 * scheduler and registers RecRestInvokeJob with a cron trigger, and destroy later shuts down a
 * scheduler this bean obtained itself. Quartz creates the job class, not Spring. The job therefore
 * reaches its setting only through the static timeThreshold, and gets the dao from the Spring
 * context.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.common.em.domain.Temrs02;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcher;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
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

public class AsyncRestServiceInvokeJob implements InitializingBean, DisposableBean {
	
	private final static String TRIGGER_NAME 	= "asyncRestServiceTrigger";
	private final static String KEY_BEAN_NAME 	= "asyncRestServiceBeanName";
	private final static String SCHEDULER_ID 	= "asyncRestServiceSchedulerId";
	private final static String SCHEDULER_NAME 	= "asyncRestServiceScheduler";
	private final static String JOB_NAME 		= "asyncRestServiceJob";

	/**
	 * State value stored on a row while it is being dispatched.
	 */
	private final static Integer PROCESSING 	= 2;
	private final static Logger logger = Logger.getLogger(AsyncRestServiceInvokeJob.class);

	/**
	 * Static so that the Quartz-created job can read it. It is in milliseconds and sets how far
	 * before the current time the cleanup cutoff lies.
	 */
	private static long timeThreshold 			= 0L;

	/**
	 * The default fires at second 0 of every fifth minute of each hour (minutes 0, 5, 10 and so
	 * on).
	 */
	private String cronExpression 				= "0 0/5 * * * ?";
	/**
	 * When false, afterPropertiesSet still prepares the scheduler but registers no job.
	 */
	private boolean scheduleJob 				= true;
	private Scheduler scheduler;
	private boolean manageScheduler;
	
	/**
	 * Writes the static field, so the value applies to every instance and to every job run.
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

	/**
	 * Runs after Spring has applied the setters, so cronExpression and scheduleJob are settled
	 * here. With no injected scheduler, it reuses one already registered under SCHEDULER_NAME or
	 * creates one with a single worker thread and an in-memory job store, and starts it. In both
	 * cases manageScheduler is set.
	 */
	@SuppressWarnings("deprecation")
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
		jobDetail.setJobClass(RecRestInvokeJob.class);

		JobDataMap jobDataMap = new JobDataMap();
		jobDetail.setJobDataMap(jobDataMap);

		CronTrigger trigger = new CronTrigger();
		trigger.setCronExpression(cronExpression);
		trigger.setName(TRIGGER_NAME);
		trigger.setVolatility(true);
		// The job is added only if no job named JOB_NAME exists in the default group. A second
		// initialization against the same scheduler, including one by a class using the same
		// scheduler and job names, leaves the first registration in place.
		if (scheduleJob) {
			if (scheduler.getJobDetail(JOB_NAME, Scheduler.DEFAULT_GROUP) == null) {
				scheduler.scheduleJob(jobDetail, trigger);
			}
		}
	}

	/**
	 * An injected scheduler is left running. Only one that afterPropertiesSet looked up or created
	 * is shut down here.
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
	 * Job that dispatches the pending asynchronous REST service invocations.
	 */
	public static class RecRestInvokeJob implements StatefulJob {

		/**
		 * Quartz calls this on every cron firing. As a StatefulJob, it does not run concurrently
		 * with itself.
		 */
		public void execute(JobExecutionContext context) throws JobExecutionException {
			context.getMergedJobDataMap();
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			RestServiceDispatcher rsd = new RestServiceDispatcher();
			
			HashMap params = new HashMap();
			// Example with timeThreshold 300000: the current 17-digit timestamp is parsed to
			// milliseconds, 300000 is subtracted, and the result is formatted back in the same
			// pattern, giving a time five minutes earlier. With the default 0, the cutoff equals
			// the current time.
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
			
			dao.update("temrs02.cleanProcessingInvokes", params);
			List<Temrs02> list = dao.query("temrs02.queryToInvoke", null);
			for(int i=0; i<list.size();i++){
				Temrs02 bean = null;
				try {
					bean = list.get(i);
					// The PROCESSING state is persisted before dispatch. If a later step throws,
					// the second update is skipped and the row keeps the state stored here.
					bean.setRestMessageState(PROCESSING);
					dao.update("temrs02.update", bean);
					EiInfo info = new EiInfo();
					try {
						// The body bytes are decoded as UTF-8. On an encoding error, the empty
						// EiInfo created above is dispatched instead.
						String body = new String(bean.getRestMessageBody(), "UTF-8");
						info = Json2EiInfo.parse(body);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					rsd.dispatcherInvoke(bean, info);
					// Persists whatever the dispatcher changed on the bean.
					dao.update("temrs02.update", bean);
				} catch (RuntimeException e){
					e.printStackTrace();
					logger.error(e.getMessage());
					logger.error(e.getStackTrace());
					if (null != bean) {
						logger.error(new StringBuilder().append("getRestMessageId:").append(bean.getRestMessageId())
								.append(";getRestMessageFuncId:").append(bean.getRestMessageFuncId())
								.append(";getRestMessageSourceAppCode:").append(bean.getRestMessageSourceAppCode())
								.append(";getRestMessageRemoteTarget:").append(bean.getRestMessageRemoteTarget()).toString());
					}
				}
			}
			
		}
	}
}
