package com.renrirex.iplat4j.ej.pd;

import java.util.Collection;

/**
 * <pre>
 * 作业队列管理：按作业定义维护所有作业队列
 * </pre>
 */
public interface JobQueueManager {

    /**
     * @return 所有作业队列
     */
    Collection<JobQueue> getJobQueues();

    /**
     * @param jobEname 作业英文名
     * @return 作业对应的队列，没有时为null
     */
    JobQueue getJobQueue(String jobEname);
}
