/*
 * Sets up a Quartz cron job that passes a time cutoff to the cleanProcessingInvokes statement of
 * the temrs02 table and then dispatches each pending row. The dispatcher is chosen per row: a body
 * whose top-level JSON has a SysInfo key goes through Json4C2EiInfo and
 * RestServiceDispatcherAsyn4C, and any other body goes through Json2EiInfo and
 * RestServiceDispatcher. afterPropertiesSet obtains or builds the scheduler and registers the job,
 * and destroy shuts down a scheduler this bean obtained itself. The scheduler and job names equal
 * those of AsyncRestServiceInvokeJob. When both beans run against the same scheduler, only the
 * first one initialized gets its job registered.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.common.em.domain.Temrs02;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json4C2EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.em.rs.service.ServiceEMRS01;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcher;
import com.renrirex.iplat4j.web.servlet.RestServiceDispatcherAsyn4C;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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

public class AsyncRestServiceInvokeJob4C implements InitializingBean, DisposableBean {

	private final static String TRIGGER_NAME = "asyncRestServiceTrigger";
	private final static String KEY_BEAN_NAME = "asyncRestServiceBeanName";
	private final static String SCHEDULER_ID = "asyncRestServiceSchedulerId";
	private final static String SCHEDULER_NAME = "asyncRestServiceScheduler";
	private final static String JOB_NAME = "asyncRestServiceJob";

	/**
	 * State value stored on a row while it is being dispatched.
	 */
	private final static Integer PROCESSING = 2;
	private final static Log logger = LogFactory.getLog(ServiceEMRS01.class);

	/**
	 * The default fires at second 0 of every fifth minute of each hour.
	 */
	private String cronExpression = "0 0/5 * * * ?";
	private boolean scheduleJob = true;
	/**
	 * Static because Quartz creates the job, which can read only static state. It is in
	 * milliseconds and is subtracted from the current time to form the cleanup cutoff.
	 */
	private static long timeThreshold = 0L;

	private Scheduler scheduler;
	private boolean manageScheduler;

	/**
	 * Writes the static field, so the last value set applies to every instance and every run.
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
	 * Job that dispatches the pending asynchronous REST service invocations,
	 * choosing the 4C dispatcher for bodies that carry "SysInfo".
	 */
	public static class RecRestInvokeJob implements StatefulJob {

		/**
		 * Quartz calls this on each cron firing, and as a StatefulJob it never overlaps itself. A
		 * fresh dispatcher is created per row, after the body format is known.
		 */
		public void execute(JobExecutionContext context)
				throws JobExecutionException {
			System.out.println("定时任务托管异步RestService调用服务开始！");
			context.getMergedJobDataMap();
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");

			HashMap params = new HashMap();
			String currentTime = DateUtils.curDateMselStr17();
			// Example with timeThreshold 600000: the 17-digit current time is parsed to
			// milliseconds, reduced by 600000, and formatted back in the same pattern, giving a
			// cutoff ten minutes earlier. With the default 0, the cutoff is the current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			try {
				long timeoutMillion = sdf.parse(currentTime).getTime();
				timeoutMillion = timeoutMillion - timeThreshold;
				Date timeoutDate = new Date(timeoutMillion);
				params.put("timeThreshold", new SimpleDateFormat(
						"yyyyMMddHHmmssSSS").format(timeoutDate).toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			dao.update("temrs02.cleanProcessingInvokes", params);
			List<Temrs02> list = dao.query("temrs02.queryToInvoke", null);
			// A runtime failure on one row is caught and logged, so later rows are still
			// processed in the same run.
			for (int i = 0; i < list.size(); i++) {
				Temrs02 bean = list.get(i);
				try {
				// The state is persisted before parsing and dispatch. A failure after this point
				// leaves the row with the state stored here, because the final update is skipped.
				bean.setRestMessageState(PROCESSING);
				dao.update("temrs02.update", bean);
				EiInfo info = new EiInfo();
				// Stays "default" unless a SysInfo key is found. On an encoding error, the empty
				// EiInfo goes to the default dispatcher.
				String bodyType = "default";
				String body;
				try {
					body = new String(bean.getRestMessageBody(), "UTF-8");
					JSONObject jsonObj = JSONObject.fromObject(body);
					// A body that parses to a JSON null object is rejected with a PlatException
					// carrying the body text.
					if (JSONUtils.isNull(jsonObj)) {
						throw new PlatException(I18nMessages
								.getText("ef.CanNotConvertJsonString",
										"Can Not convert json String")
								+ ":" + body);
					}
					// Only a top-level SysInfo key selects the 4C format; nested keys are not
					// examined.
					if (jsonObj.has("SysInfo")) {
						bodyType = "4C";
						info = Json4C2EiInfo.parse(body);
					} else {
						info = Json2EiInfo.parse(body);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				//根据不同的类型走不同的分支处理
				if (bodyType.equals("default")) {
					RestServiceDispatcher rsd = new RestServiceDispatcher();
					rsd.dispatcherInvoke(bean, info);
				} else if (bodyType.equals("4C")) {
					RestServiceDispatcherAsyn4C rsd = new RestServiceDispatcherAsyn4C();
					rsd.dispatcherInvoke(bean, info);
				}
				// Persists the state the dispatcher left on the bean.
				dao.update("temrs02.update", bean);
				} catch (RuntimeException e) {
					logger.error("异步RestService调用处理失败", e);
				}
			}

		}
	}

	/**
	 * Runs after Spring has applied the setters. With no injected scheduler, it reuses the one
	 * registered under SCHEDULER_NAME or creates one with a single worker thread and an in-memory
	 * store, and starts it. In either case manageScheduler is set.
	 */
	@SuppressWarnings("deprecation")
	public synchronized void afterPropertiesSet() throws Exception {
		if (scheduler == null) {
			DirectSchedulerFactory factory = DirectSchedulerFactory
					.getInstance();
			scheduler = factory.getScheduler(SCHEDULER_NAME);
			if (scheduler == null) {
				SimpleThreadPool threadPool = new SimpleThreadPool(1, 5);
				threadPool.initialize();
				JobStore jobStore = new RAMJobStore();
				factory.createScheduler(SCHEDULER_NAME, SCHEDULER_ID,
						threadPool, jobStore);

				scheduler = factory.getScheduler(SCHEDULER_NAME);
				scheduler.start();
			}
			manageScheduler = true;
		}

		JobDetail jobDetail = new JobDetail();
		jobDetail.setName(JOB_NAME);
		jobDetail.setGroup(Scheduler.DEFAULT_GROUP);
		jobDetail.setDurability(true); // If true, the Job will be persisted
										// even when no Triggers are associated
										// with it
		jobDetail.setVolatility(true); // If true, the Job is not persisted
										// across scheduler restarts
		jobDetail.setJobClass(RecRestInvokeJob.class);

		JobDataMap jobDataMap = new JobDataMap();
		jobDetail.setJobDataMap(jobDataMap);

		CronTrigger trigger = new CronTrigger();
		trigger.setCronExpression(cronExpression);
		trigger.setName(TRIGGER_NAME);
		trigger.setVolatility(true);
		// The job is registered only when none named JOB_NAME is in the default group. Because the
		// names match AsyncRestServiceInvokeJob, whichever bean initializes first keeps its job on
		// a shared scheduler.
		if (scheduleJob) {
			if (scheduler.getJobDetail(JOB_NAME, Scheduler.DEFAULT_GROUP) == null) {
				scheduler.scheduleJob(jobDetail, trigger);
			}
		}
	}

	/**
	 * An injected scheduler is left running; only one obtained in afterPropertiesSet is shut down.
	 */
	public void destroy() throws Exception {
		// only shut down if it's not being managed by Spring
		if (manageScheduler && (scheduler != null)) {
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
}
