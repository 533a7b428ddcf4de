/*
 * Polls a table of queued REST invocations on a Quartz cron schedule and replays them. On bean
 * initialisation it obtains or creates a scheduler and registers RestInvokeJob; destroy shuts the
 * scheduler down only when this class obtained it itself. Each job run resets records stuck in
 * processing past a time threshold, marks every pending record as processing, then invokes and
 * saves each one.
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

public class AsyncRestServiceJob4C implements InitializingBean, DisposableBean {
	/**
	 * 计时器名字
	 */
	private static final String TRIGGER_NAME = "asyncRestTrigger";

	private static final String KEY_BEAN_NAME = "asyncRestBeanName";
	/**
	 * 计划Id
	 */
	private static final String SCHEDULER_ID = "asyncRestSchedulerId";
	/**
	 * 计划名字
	 */
	private static final String SCHEDULER_NAME = "asyncRestScheduler";
	/**
	 * job 即任务名字
	 */
	private static final String JOB_NAME = "asyncRestJob";
	/**
	 * 正在处理中
	 */
	private static final Integer PROCESSING = 2;
	/**
	 * 每5分钟唤醒一次，设置默认时间
	 */
	private String cronExpression = "0 0/5 * * * ?";
	/**
	 * 标记时间定时器是否开启
	 */
	private boolean scheduleJob = true;

	/**
	 * Static so the job, which Quartz instantiates itself, can read it; the last value set by any
	 * instance applies to every run, and the default 0 puts the cutoff at the current time.
	 */
	private static long timeThreshold = 0;

	private Scheduler scheduler;
	/**
	 * 计划是否由本类创建并负责关闭
	 */
	private boolean manageScheduler;
	
	/**
	 * 设置处理中记录的超时阈值（毫秒），静态保存以便Job中读取
	 * 
	 * @param timeThreshold
	 */
	public void setTimeThreshold(long timeThreshold) {
		AsyncRestServiceJob4C.timeThreshold = timeThreshold;
	}
	/**
	 * 设置是否开启定时器  true:开启
	 * @param scheduleJob
	 */
	public void setScheduleJob(boolean scheduleJob) {
		this.scheduleJob = scheduleJob;
	}
	
    /**
     * 默认每5分钟轮询一次，时间间隔可自行设置为更小，频率越高，消耗系统资源也越大
     * @param cronExpression
     */
    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}
	/**
	 * 执行调用队列里的消息到目标的Job
	 *
	 */
	public static class RestInvokeJob implements StatefulJob {

		@SuppressWarnings("unchecked")
		@Override
		public void execute(JobExecutionContext context) throws JobExecutionException {
			context.getMergedJobDataMap();
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			RestServiceInvoker4C instance = (RestServiceInvoker4C)SpringApplicationContext.getBean("soaInvokerRestRemote4C");
			HashMap params=new HashMap();

			//一次获取时间，获取一次就好
			String currentTime = DateUtils.curDateMselStr17();
			// The current time string is parsed back with the same 17-digit pattern so the
			// threshold can be subtracted in milliseconds; for example a threshold of 600000 gives
			// a cutoff ten minutes before now, formatted again as yyyyMMddHHmmssSSS.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			try {
				long timeoutMillion = sdf.parse(currentTime).getTime() - timeThreshold;
				Date timeoutDate = new Date(timeoutMillion);
				params.put("timeThreshold",new SimpleDateFormat("yyyyMMddHHmmssSSS").format(timeoutDate).toString());
			} catch (ParseException e) {
				// On a parse failure params has no timeThreshold entry and the cleanup statement
				// still runs with the empty map.
				e.printStackTrace();
			}
			//按超时阈值清理处理中的记录
			dao.update("temrs01.cleanProcessingInvokes",params);

			List<Temrs01> list = dao.query("temrs01.queryToInvoke", null);
			// Every fetched record is marked processing with a start time and saved before any of
			// them is invoked.
			for(int i =0;i < list.size();i++){
				Temrs01 bean = list.get(i);
				bean.setRestMessageState(PROCESSING);
				bean.setRestMessageOperateStart(DateUtils.curDateMselStr17());
				dao.update("temrs01.update",bean);
			}
			for(int i = 0;i< list.size();i++){
				Temrs01 bean = list.get(i);
				instance.invokeRest(bean);
				// Saved again so whatever state invokeRest leaves on the bean is persisted; an
				// exception here ends the run with the remaining records still marked processing.
				dao.update("temrs01.update",bean);
			}
		}
	}

	@Override
	public synchronized void afterPropertiesSet() throws Exception {
		// Without an injected scheduler, reuse one registered under the fixed name or create a
		// one-thread in-memory scheduler and start it; either way this bean shuts it down in
		// destroy.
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
        jobDetail.setDurability(true);
        jobDetail.setVolatility(true);
        jobDetail.setJobClass(RestInvokeJob.class);

        JobDataMap jobDataMap = new JobDataMap();
        jobDetail.setJobDataMap(jobDataMap);

        CronTrigger trigger = new CronTrigger();
        // An invalid cron expression throws here and fails bean initialisation.
        trigger.setCronExpression(cronExpression);
        trigger.setName(TRIGGER_NAME);
        trigger.setVolatility(true);

        // Skipped when disabled or when the job name already exists in the default group, so a
        // second bean sharing the scheduler registers no duplicate.
        if (scheduleJob && scheduler.getJobDetail(JOB_NAME,Scheduler.DEFAULT_GROUP) == null) {
        	scheduler.scheduleJob(jobDetail, trigger);
        }
	}

	@Override
	public void destroy() throws Exception {
		if (manageScheduler && scheduler != null) {
			scheduler.shutdown();
		}
	}

	/**
	 * Requires afterPropertiesSet to have set the scheduler first; a failure to start is only
	 * printed.
	 */
	void forceSchedulerStart() {
		try {
			scheduler.start();
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}
}
