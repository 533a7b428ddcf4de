package com.renrirex.iplat4j.ej.pd;

import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * <pre>
 * 作业队列：一个作业定义（EJPD01）对应一个队列，排队的是作业实例（EJPD02）
 * </pre>
 */
public interface JobQueue {

    /**
     * 设置队列对应的作业定义
     */
    void setJobDefine(EJPD01 jobDefine);

    /**
     * 作业入队
     * 
     * @return 排队位置，超过最大请求数时为-1
     */
    int offer(EJPD02 job);

    /**
     * 按给定的顺序重排队列中的作业
     */
    void sort(List<EJPD02> jobs);

    /**
     * 并发数未满时取出一个作业交给执行池
     */
    void executeOneJob(ExecutorService executorService);
}
