/*
 * Runs one queued job instance on a worker thread and returns the service result. It turns the
 * job's comma-separated key=value parameters into an EiInfo, records a Running EJPD03 row and
 * invokes the service through SoaManager. If anything throws, it returns the input EiInfo carrying
 * the error message instead. On every outcome, the finally block lowers the per-queue count in the
 * shared "concurrentcount" map that JobQueueHazelcastImpl.executeOneJob raised before submitting
 * this task, then updates the EJPD03 row and closes the diagnostic entry. The job must be set
 * before call() runs.
 */
package com.renrirex.iplat4j.ej.pd;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;
import com.renrirex.iplat4j.ej.pd.domain.EJPD03;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.util.DateUtils;
import com.hazelcast.core.IMap;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <pre>
 * 作业客户端SOA调用类
 * 
 * 
 * Title:iPlat4j
 * 
 * </pre>
 */
public class JobCall implements Callable<EiInfo>, Serializable {

    private static final long serialVersionUID = 2995891005269740L;
    
    /**
     * Job instance to execute; it is read in every phase of call(), including the finally block,
     * so it must not be null.
     */
    private EJPD02 job = null;
    public EJPD02 getJob() {
        return job;
    }

    public void setJob(EJPD02 job) {
        this.job = job;
    }
    
    public EiInfo call() throws Exception {
        System.out.println("[JobCall] start call job <" + job.getJobNo() + ">...");
        EJPD03 ejpd03 = new EJPD03();
        EiInfo inInfo = new EiInfo();
        String errorMessage = null;
        DiagnosticJob log = null;
        try {
            String jobEname = job.getJobEname();
            // A parameter string like "a=1,b=2" puts a=1 and b=2 into inInfo; pieces that do not
            // split into exactly two parts, such as "flag", "a=" or "x=1=2", are skipped silently.
            String[] params = job.getJobParams().split(",");
            InetAddress ip = InetAddress.getLocalHost();
            log = Diagnostics.start(DiagnosticJobType._0003_QUEUE_JOB_EXEC,
                    FrameworkInfo.getProjectEname(), job.getJobEname(),
                    ip.getHostAddress(), Thread.currentThread().getName());
            for (int i = 0; i < params.length; i++) {
                String[] pair = params[i].split("=");
                if (pair.length == 2) {
                    inInfo.set(pair[0], pair[1]);
                }
            }
            ejpd03.setJobEname(jobEname);
            ejpd03.setJobNo(job.getJobNo());
            ejpd03.setJobOperator(job.getJobOperator());
            ejpd03.setJobStarttime(DateUtils.curDateTimeStr14());
            ejpd03.setJobState("Running");
            ejpd03.setJobData(job.getJobParams());
            Dao dao = (Dao) SpringApplicationContext.getBean("dao");
            // The row is inserted before the service call so the job is recorded as Running while
            // it executes; the finally block updates this same row.
            dao.insert("EJPD03.insert", ejpd03);
            EiInfo outInfo = SoaManager.invoke(inInfo);
            ejpd03.setJobEndtime(DateUtils.curDateTimeStr14());
            // A status of -1 from the service marks the run as Failed; any other status counts as
            // End.
            ejpd03.setJobState(outInfo.getStatus() == -1 ? "Failed" : "End");
            // An empty service message is stored as a single space.
            ejpd03.setJobMsg(outInfo.getMsg().equals("") ? " " : outInfo.getMsg());
            return outInfo;
        } catch (Exception e) {
            // A non-null errorMessage is what routes the diagnostic entry to error instead of end
            // in the finally block.
            errorMessage = ExceptionUtils.getRootCauseMessage(e);
            ejpd03.setJobEndtime(DateUtils.curDateTimeStr14());
            ejpd03.setJobState("Failed");
            // The caller sees the failure through the returned input EiInfo, whose message joins
            // the exception message and its cause with "|".
            inInfo.setMsg(e.getMessage() + "|" + e.getCause());
            e.printStackTrace();
            return inInfo;
        } finally {
            IMap<String, Integer> map = null;

            // 实例相对于队列的锁，以，队列的名称为锁的key
            String key = job.getJobEname();
            try {
                // The key lock keeps this decrement from interleaving with the check-and-increment
                // in executeOneJob on any node.
                map = HazelcastFactory.getInstance().getMap("concurrentcount");
                // 先加锁
                map.lock(key);

                // 首先获取当前队列的任务的并发数的值
                int c = 0;
                // A missing key leaves c at 0, and the stored value is clamped at 0; for example,
                // a stored 0 becomes -1 here and is written back as 0.
                if (map.containsKey(key)) {
                    c = map.get(key);
                    c--;
                }

                // 再更新并发数的值
                map.put(key, c < 0 ? 0 : c);

            } finally {
                // map is null only if getMap threw, in which case no lock was taken.
                if (map != null) {
                    map.unlock(key);
                }
            }

            Dao dao = (Dao) SpringApplicationContext.getBean("dao");
            // Writes the end time, final state and message to the row inserted earlier; this runs
            // on both the success and the failure path.
            dao.update("EJPD03.update", ejpd03);

            System.out.println("[JobCall] call job <"  + job.getJobNo() +  ">: <" + ejpd03.getJobState() + ">.");
            
            // 记录诊断结果
            if (errorMessage == null) {
                
                Diagnostics.end(log, null);
            } else {
                Diagnostics.error(log, errorMessage);
            }
        }

    }

}
