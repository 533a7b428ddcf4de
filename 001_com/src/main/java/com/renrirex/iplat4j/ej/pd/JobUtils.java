/*
 * Static helpers for job instances. One builds a pending EJPD02 from an EJPD01 definition with a
 * cluster-wide job number. Another checks whether a running EJPD03 has exceeded the MAXEXCUTETIME
 * of its definition.
 */
package com.renrirex.iplat4j.ej.pd;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ej.pd.domain.EJPD01;
import com.renrirex.iplat4j.ej.pd.domain.EJPD02;
import com.renrirex.iplat4j.ej.pd.domain.EJPD03;
import com.renrirex.iplat4j.util.DateUtils;
import com.hazelcast.core.IdGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 作业相关工具方法类
 * 
 * 
 * Title:iPlat4j
 * 
 * </pre>
 */
public class JobUtils {

    /**
     * 根据作业定义，创建作业实例（作业待执行）
     * 
     * @param ejpd01 作业定义
     * @return 作业实例
     */
    public static EJPD02 createJobFromDefine(EJPD01 ejpd01) {
        // The queue name is set to the definition's job name, the same name JobQueueHazelcastImpl
        // uses for its Hazelcast queue and lock keys; the operator comes from the current user
        // session.
        EJPD02 ejpd02 = new EJPD02();
        ejpd02.setJobCreateTime(DateUtils.curDateTimeStr14());
        ejpd02.setJobEname(ejpd01.getJobEname());
        ejpd02.setJobNo(getNextSequence(ejpd01.getJobEname()));
        ejpd02.setJobOperator(UserSession.getLoginName());
        ejpd02.setJobParams(ejpd01.getJobParams());
        ejpd02.setJobQueuename(ejpd01.getJobEname());
        return ejpd02;
    }

    /**
     * 用分布式的IdGenerator产生全局唯一的作业号
     * 
     * @param prefix 作业号前缀
     * @return 作业号
     */
    public static String getNextSequence(String prefix) {
        // Every node asks the same named Hazelcast IdGenerator, so the numeric suffix differs even
        // when two nodes format the same timestamp.
        IdGenerator generator = HazelcastFactory.getInstance().getIdGenerator("idgenerator");
        // The format is prefix, timestamp and id, zero-padded to at least ten digits: prefix "J1"
        // with id 42 gives "J1.<timestamp>.0000000042". Longer ids are not cut.
        return String.format("%1$s.%2$s.%3$010d", prefix, DateUtils.curDateMselStr18(),
                generator.newId());
    }

    /**
     * 当前时间判断当前运行中的作业是否超时
     * 
     * @param ejpd03 运行中的作业
     * @return 是否超时
     */
    public static boolean isJobTimeoutNow(EJPD03 ejpd03) {
        Date startTimeDate = DateUtils.toDateTime14(ejpd03.getJobStarttime());
        // 取出数据库中的MAXEXCUTETIME
        NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
        String sql = "select MAXEXCUTETIME from " + FrameworkInfo.getPlatSchema() + ".TEJPD01 where JOB_ENAME=:jobEname";
        Map values = new HashMap();
        values.put("jobEname", ejpd03.getJobEname());
        Map types = new HashMap();
        // MAXEXCUTETIME is read as seconds and compared below with a millisecond difference.
        int maxExecuteTime = sqlDao.queryForInt(sql, values, types);
        long now = (new Date()).getTime();
        // For example, with maxExecuteTime 60 and a start 61000 ms ago, 61000 > 60000 returns
        // true; exactly 60000 ms is not yet a timeout.
        if (now - startTimeDate.getTime() > maxExecuteTime * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
