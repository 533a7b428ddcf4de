package com.renrirex.iplat4j.ej.pd;

/**
 * <pre>
 * 作业执行池：启动和停止作业队列的调度
 * </pre>
 */
public interface JobExecutor {

    /**
     * 启动作业队列执行
     */
    void init();

    /**
     * 停止作业队列执行
     */
    void stop();
}
