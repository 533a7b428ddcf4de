/*
 * Schedules a daily Quartz job that calls service ES35, method remove, through SoaManager, by
 * default at 00:01:00 from "0 1 0 * * ?". Once properties are set, afterPropertiesSet uses an
 * injected scheduler, or one registered under the scheduler name. Failing both, it builds, starts
 * and registers a one-thread RAMJobStore scheduler. It then adds the job and trigger unless
 * scheduling is disabled or the job already exists. Only a scheduler this class obtained from the
 * factory is shut down in destroy.
 */
package com.renrirex.iplat4j.es.job;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;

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

public class RemoveUserProxyJob implements InitializingBean, DisposableBean {

    private static final String TRIGGER_NAME = "removeUserProxyTrigger";
    private static final String SCHEDULER_ID = "removeUserProxySchedulerId";
    private static final String SCHEDULER_NAME = "removeUserProxyScheduler";
    private static final String JOB_NAME = "removeUserProxy";

    private String cronExpression = "0 1 0 * * ?";
    private boolean scheduleJob = true;

    private Scheduler scheduler;
    /**
     * Becomes true only on the factory path in afterPropertiesSet. It stops destroy from shutting
     * down a scheduler that was supplied from outside.
     */
    private boolean manageScheduler;

    public void setScheduleJob(boolean scheduleJob) {
        this.scheduleJob = scheduleJob;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    /**
     * Must be called before afterPropertiesSet. The scheduler given here is not started by this
     * class; forceSchedulerStart can start it.
     */
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * A new instance is built by Quartz for every firing, and as a StatefulJob two runs never
     * overlap. It passes only the service and method names and discards whatever the call returns.
     */
    public static class RemoveUserProxy implements StatefulJob {

        public void execute(JobExecutionContext context) throws JobExecutionException {

            EiInfo inInfo = new EiInfo();
            inInfo.set(EiConstant.serviceName, "ES35");
            inInfo.set(EiConstant.methodName, "remove");
            SoaManager.invoke(inInfo);
        }

    }

    public synchronized void afterPropertiesSet() throws Exception {
        if (this.scheduler == null) {
            DirectSchedulerFactory factory = DirectSchedulerFactory.getInstance();
            // Reuses any scheduler already registered under this name, for example by another
            // instance, rather than building a second one. Such a reused scheduler is not started
            // here.
            this.scheduler = factory.getScheduler(SCHEDULER_NAME);
            if (this.scheduler == null) {
                // A single thread at normal priority means firings queue up one behind another.
                // initialize must run before the pool is given to createScheduler.
                SimpleThreadPool threadPool = new SimpleThreadPool(1, Thread.NORM_PRIORITY);
                threadPool.initialize();
                JobStore jobStore = new RAMJobStore();
                factory.createScheduler(SCHEDULER_NAME, SCHEDULER_ID, threadPool, jobStore);
                this.scheduler = factory.getScheduler(SCHEDULER_NAME);
                this.scheduler.start();
            }
            this.manageScheduler = true;
        }

        JobDetail jobDetail = new JobDetail();
        jobDetail.setName(JOB_NAME);
        jobDetail.setGroup(Scheduler.DEFAULT_GROUP);
        // Durability keeps the job registered without a trigger. Volatility marks it as not
        // persisted across restarts, matching the in-memory store.
        jobDetail.setDurability(true);
        jobDetail.setVolatility(true);
        jobDetail.setJobClass(RemoveUserProxy.class);

        JobDataMap jobDataMap = new JobDataMap();
        jobDetail.setJobDataMap(jobDataMap);

        CronTrigger trigger = new CronTrigger();
        trigger.setCronExpression(this.cronExpression);
        trigger.setName(TRIGGER_NAME);
        trigger.setVolatility(true);

        // Checking for an existing job of this name in the default group prevents double
        // registration on a shared scheduler. With scheduleJob false, the scheduler still exists
        // but carries no job from here.
        if (scheduleJob && this.scheduler.getJobDetail(JOB_NAME, Scheduler.DEFAULT_GROUP) == null) {
            this.scheduler.scheduleJob(jobDetail, trigger);
        }
    }

    public void destroy() throws Exception {
        if (this.manageScheduler && this.scheduler != null) {
            this.scheduler.shutdown();
        }
    }

    /**
     * Starts whichever scheduler is held, such as an injected one. It requires setScheduler or
     * afterPropertiesSet to have run first. A SchedulerException is printed and not rethrown.
     */
    void forceSchedulerStart() {
        try {
            this.scheduler.start();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }

    }

}
