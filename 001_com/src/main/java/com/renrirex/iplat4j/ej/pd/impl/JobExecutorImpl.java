/*
 * Scheduler that, once its own Spring context is refreshed, runs a loop on one dedicated thread.
 * The loop hands jobs from every JobQueue to a shared fixed-size worker pool. Each cycle makes
 * scheduleRound passes over the queues from the JobQueueManager, asking each queue
 * scheduleTaskCount times to submit one job, then sleeps scheduleInterval milliseconds. The loop
 * flag, worker pool and loop future are static, so every instance in the JVM shares them. init()
 * stops any earlier loop before starting a new one.
 */
package com.renrirex.iplat4j.ej.pd.impl;

import com.renrirex.iplat4j.ej.pd.JobExecutor;
import com.renrirex.iplat4j.ej.pd.JobQueue;
import com.renrirex.iplat4j.ej.pd.JobQueueManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * <pre>
 * 作业执行池实现类
 * 
 * 
 * Title:iPlat4j
 * Description: 在applicationContext刷新的时候开启作业队列的自动检查
 * 
 * </pre>
 */
public class JobExecutorImpl implements Runnable, JobExecutor, ApplicationListener,
        ApplicationContextAware {
    /**
     * Static loop flag checked by run() before each cycle; stop() clears it so the loop ends after
     * its current cycle.
     */
    private static boolean RUNNING = false;
    /**
     * Worker pool that receives JobCall tasks; its size is fixed at maxThreadCount when it is
     * created.
     */
    private static ExecutorService EXECUTOR_SERVICE = null;
    /**
     * Future of the scheduling loop; stop() waits on it.
     */
    private static Future STATUS = null;
    
    //最大执行线程数
    private int maxThreadCount = 30;
    //作业队列管理器
    private JobQueueManager jobQueueManager;
    //调度间隔
    private int scheduleInterval = 20000;
    //每轮对每个JobQueue尝试执行的作业数
    private int scheduleTaskCount = 1;
    
    //每次调度的轮数
    private int scheduleRound = 20;




    public void setMaxThreadCount(int maxThreadCount) {
        this.maxThreadCount = maxThreadCount;
    }

    public void setJobQueueManager(JobQueueManager jobQueueManager) {
        this.jobQueueManager = jobQueueManager;
    }
    


    public void setScheduleTaskCount(int scheduleTaskCount) {
        this.scheduleTaskCount = scheduleTaskCount;
    }

    public void setScheduleRound(int scheduleRound) {
        this.scheduleRound = scheduleRound;
    }

    public void setScheduleInterval(int scheduleInterval) {
        this.scheduleInterval = scheduleInterval;
    }

    /**
     * 停止作业队列执行
     */
    public synchronized void stop() {
        // Runs only while a loop is still running. Clearing RUNNING lets the loop finish its
        // cycle, and STATUS.get() blocks until it exits, which can take about one scheduleInterval
        // (20 seconds by default) if the loop is sleeping.
        if (STATUS != null && !STATUS.isDone()) {
            System.out.println("[Job Executor] try stop...");
            RUNNING = false;
            try {
                STATUS.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } finally {
                STATUS = null;
                RUNNING = false;

            }
        }
        if (thisExecutor != null) {
            try {
                // Runs only after the loop has exited. The loop thread and then the worker pool
                // are shut down with shutdownNow, which interrupts running JobCall tasks and
                // discards those not yet started.
                thisExecutor.shutdownNow();
                thisExecutor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (EXECUTOR_SERVICE != null) {
            try {
                EXECUTOR_SERVICE.shutdownNow();
                EXECUTOR_SERVICE = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动作业队列执行
     */
    public synchronized void init() {
        // Calling stop() first means a repeated init, such as on a second refresh, replaces the
        // old loop and pool instead of running two loops.
        stop();
        if (EXECUTOR_SERVICE == null) {
            // stop() normally leaves the pool null, so each init creates a new pool sized by
            // maxThreadCount.
            EXECUTOR_SERVICE = Executors.newFixedThreadPool(maxThreadCount);
        }
        RUNNING = true;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        thisExecutor = executor;
        // The loop runs on its own single-thread executor, so init() returns at once to the thread
        // that delivered the Spring event.
        STATUS = executor.submit(this);

    }

    private ExecutorService thisExecutor;

    public void run() {
        
        try {
            // Waits one interval before the first scheduling cycle, 20 seconds with the default
            // setting.
            Thread.sleep(scheduleInterval);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        System.out.println("[Job Executor] start...");
        while (RUNNING) {
            try {
                for (int i = 0; i < scheduleRound; i++) {
                    // Calling getJobQueues() also lets the manager refresh its queue list, so new
                    // definitions are picked up between rounds.
                    for (JobQueue queue : jobQueueManager.getJobQueues()) {
                        for (int j = 0; j < this.scheduleTaskCount; j++) {
                            // Each call submits at most one job. With the defaults, 20 rounds of 1
                            // task give each queue up to 20 submission attempts per cycle, still
                            // limited by that queue's concurrency count.
                            queue.executeOneJob(EXECUTOR_SERVICE);
                        }
                    }
                    
                }
                Thread.sleep(scheduleInterval);
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
        System.out.println("[Job Executor] stop.");

    }

    
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ContextRefreshedEvent) {
            ContextRefreshedEvent cfe = (ContextRefreshedEvent) event;
            //只在本bean所属的applicationContext发生刷新的时候初始化，忽略其他context的刷新
            if (cfe.getApplicationContext() == applicationContext) {
                System.out.println("[Job Executor] init...");
                this.init();
            }
        }
        
    }

    private ApplicationContext applicationContext;
    public void setApplicationContext(ApplicationContext applicationContext)
    throws BeansException {
        this.applicationContext = applicationContext;
        
    }

}
