/*
 * Distributed job queue for one job definition, backed by a Hazelcast IQueue named "jobQueue-"
 * plus the job name. Producers add jobs with offer, which refuses once the queue holds
 * MaxRequestNumber jobs, and sort reorders waiting jobs. The executor calls executeOneJob, which
 * polls one job and submits it as a JobCall while the shared "concurrentcount" entry for this job
 * name is below MaxConcurrentNumber. Offer, sort and poll serialize through a Hazelcast lock named
 * after the job. The concurrency count is guarded by a key lock on the map that JobCall also locks
 * when it decrements.
 */
package com.renrirex.iplat4j.ej.pd.impl;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.ej.pd.JobCall;
import com.renrirex.iplat4j.ej.pd.JobQueue;
import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.IQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

/**
 * <pre>
 * 作业分布式队列实现
 * 
 * 
 * Title:iPlat4j
 * 
 * </pre>
 */
public class JobQueueHazelcastImpl implements JobQueue {

    /**
     * Supplies the queue name, capacity and concurrency limit; it must be set before any other
     * method is called.
     */
    private EJPD01 jobDefine;

    public void setJobDefine(EJPD01 jobDefine) {
        this.jobDefine = jobDefine;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renrirex.iplat4j.ej.pd.JobQueue#offer(com.renrirex.iplat4j.ej.pd.domain.EJPD02)
     */
    public int offer(EJPD02 job) {
        // Returns -1 without queuing when the queue is full; for example, MaxRequestNumber 10 with
        // size 10 is refused.
        if (size() >= jobDefine.getMaxRequestNumber()) {
            return -1;
        }

        int position = -1;
        HazelcastInstance instance = HazelcastFactory.getInstance();
        Lock lock = instance.getLock(jobDefine.getJobEname());
        lock.lock();
        try {
            getHazelcastQueue().offer(job);
            // The position is the size after adding, so the first job in an empty queue gets 1; it
            // stays -1 if the offer threw.
            position = size();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return position;

    }

    /**
     * 获取底层的iqueue
     * 
     * @return 作业对应的分布式队列
     */
    public IQueue<EJPD02> getHazelcastQueue() {
        return HazelcastFactory.getInstance().getQueue(
                "jobQueue-" + jobDefine.getJobEname());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renrirex.iplat4j.ej.pd.JobQueue#offer(com.renrirex.iplat4j.ej.pd.domain.EJPD02,
     *      long, java.util.concurrent.TimeUnit)
     */
    public int offer(EJPD02 job, long time, TimeUnit unit) {

        if (size() >= jobDefine.getMaxRequestNumber()) {
            return -1;
        }
        int position = -1;
        HazelcastInstance instance = HazelcastFactory.getInstance();
        Lock lock = instance.getLock(jobDefine.getJobEname());
        lock.lock();
        try {
            // Waits at most the given time for space in the underlying queue.
            getHazelcastQueue().offer(job, time, unit);
            position = size();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return position;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renrirex.iplat4j.ej.pd.JobQueue#sort(java.util.List)
     */
    public void sort(List<EJPD02> jobs) {
        HazelcastInstance instance = HazelcastFactory.getInstance();
        Lock lock = instance.getLock(jobDefine.getJobEname());
        lock.lock();
        try {
            IQueue<EJPD02> queue = getHazelcastQueue();

            // 将当前的队列里面的映射到JobMap里
            LinkedHashMap<String, EJPD02> queueMap = new LinkedHashMap<String, EJPD02>();
            // Keying by job number in a LinkedHashMap keeps the current queue order, so jobs not
            // named in the new order keep their relative positions.
            for (EJPD02 job : queue) {
                queueMap.put(job.getJobNo(), job);
            }

            // 更新队列的排序，和原队列合并，维持原有的作业不做删除和增加，只做排序
            List<EJPD02> remainJobs = new ArrayList<EJPD02>();

            // 第一步，将新排序中在原队列里存在的作业取出到新列表中，并在原队列映射里面删除
            for (EJPD02 job : jobs) {
                String jobNo = job.getJobNo();
                // Jobs in the new list that are not queued are ignored, and the object from the
                // new list is the one re-added. For example, queue [A,B,C] with new order [C,X,A]
                // becomes [C,A,B].
                if (queueMap.containsKey(jobNo)) {
                    remainJobs.add(job);
                    queueMap.remove(jobNo);
                }

            }
            // 第二步，清空队列
            queue.clear();

            // 第三步，将新排序的作业放入
            for (EJPD02 job : remainJobs) {
                queue.offer(job);
            }

            // 第四步，将原队列中剩余的放入
            for (EJPD02 job : queueMap.values()) {
                queue.offer(job);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    public int size() {
        return getHazelcastQueue().size();
    }

    public void executeOneJob(ExecutorService executorService) {
        // Returns early, before taking the map lock, when nothing is waiting.
        if (size() == 0) {
            return;
        }

        IMap<String, Integer> map = null;

        // 实例相对于队列的锁，以，队列的名称为锁的key
        String key = jobDefine.getJobEname();
        try {
            map = HazelcastFactory.getInstance().getMap("concurrentcount");
            // 先加锁
            map.lock(key);

            // 首先获取当前队列的任务的并发数的值
            Integer c = map.get(key);

            // A missing count is treated as zero running jobs. With MaxConcurrentNumber 3 and a
            // count of 3, nothing is polled.
            if (c != null
                    && c >= jobDefine.getMaxConcurrentNumber()) {
                return;
            }
            // Polling while the concurrency key is locked makes the check, poll and increment one
            // step per queue across nodes.
            EJPD02 ejpd02 = poll();
            if (ejpd02 != null) {
                JobCall theTask = new JobCall();
                theTask.setJob(ejpd02);

                if (executorService != null) {
                    executorService.submit(theTask);
                    System.out.println("[JobQueue] submit: <" + ejpd02.getJobNo() + ">");

                    // 再更新并发数的值
                    int count = (c == null ? 0 : c);

                    // The count rises only after a submit, and JobCall's finally block lowers it
                    // when the job ends; without an executor it is not raised.
                    count++;
                    map.put(key, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (map != null) {
                map.unlock(key);
            }
        }

    }

    public String getQueueName() {
        return this.jobDefine.getJobEname();
    }

    public EJPD02 poll() {
        String key = jobDefine.getJobEname();
        // Takes the same named lock as offer and sort; the result is null when the queue is empty.
        Lock lock = HazelcastFactory.getInstance().getLock(key);
        //每次加锁获取一个任务
        lock.lock();
        EJPD02 ejpd02 = null;
        try {
            ejpd02 = getHazelcastQueue()
                    .poll();
            System.out.println("[JobQueue] poll: <" + (ejpd02 == null ? "null job" : ejpd02.getJobNo()) + ">");
            return ejpd02;
        } finally {
            lock.unlock();
        }
    }

}
