/*
 * Records failed second-phase commits and failed Redis operations. logCommitError and
 * logRedisError pass status "-2" or "-1" to log. When a transaction id is present, log emits a
 * PlatEye event and builds a Tep2pcLog record, filling "N/A" for missing service id, service name
 * or method name. It then calls service EP2Pc method log through XLocalManager.callNoTx, with the
 * record under the "2pcLogInfo" key.
 */
package com.renrirex.iplat4j.core.service.soa.util;

import com.renrirex.iplat4j.common.ed.domain.Tep2pcLog;
import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 非事务分布式事务提交失败事件日志
 *
 */
public class TwoPhaseCommitErrorHelper {

    private static final Logger logger = LogManager.getLogger(TwoPhaseCommitErrorHelper.class);

    /**
     * Public so that the receiving service can read the record under the same key.
     */
    public static final String PARAM_2PC_LOGINFO = "2pcLogInfo";


    private static final String SERVICE_NAME = "EP2Pc";
    private static final String METHOD_NAME = "log";

    /**
     * 非事务Redis操作失败错误编号
     */
    private static final String STATUS_REDIS_ERROR = "-1";
    /**
     * 二次提交失败错误编号
     */
    private static final String STATUS_COMMIT_ERROR = "-2";

    public static void logRedisError(String transactionId, String serviceId, String serviceName, String methodName, String logInfo) {
        log(transactionId, serviceId, serviceName, methodName, STATUS_REDIS_ERROR, logInfo);
    }

    public static void logCommitError(String transactionId, String serviceId, String serviceName, String methodName, String logInfo) {
        log(transactionId, serviceId, serviceName, methodName, STATUS_COMMIT_ERROR, logInfo);
    }

    private static void log(String transactionId, String serviceId, String serviceName, String methodName, String status, String logInfo) {

        try {
            // A null transaction id records nothing at all.
            if (transactionId != null) {
                PlatEye.log("0702", transactionId, logInfo, null, STATUS_REDIS_ERROR, "commitError", null);

                Tep2pcLog tep2pcLog = new Tep2pcLog();
                tep2pcLog.setTraceId(PlatEye.getTraceId());
                tep2pcLog.setTransactionId(transactionId);
                tep2pcLog.setServiceId(serviceId == null ? "N/A" : serviceId);
                tep2pcLog.setServiceName(serviceName == null ? "N/A" : serviceName);
                tep2pcLog.setMethodName(methodName == null ? "N/A" : methodName);
                tep2pcLog.setStatus(status);
                tep2pcLog.setLogInfo(logInfo);
                // Each record gets a new UUID-based id and a timestamp from
                // DateUtils.curDateMselStr17.
                tep2pcLog.setLogId(UUIDHexIdGenerator.generate().toString());
                tep2pcLog.setTimeStamp(DateUtils.curDateMselStr17());

                EiInfo eiInfo = new EiInfo();
                eiInfo.set(PARAM_2PC_LOGINFO, tep2pcLog);
                eiInfo.set(EiConstant.serviceName, SERVICE_NAME);
                eiInfo.set(EiConstant.methodName, METHOD_NAME);

                // callNoTx is used so that writing this log does not join the failed caller's
                // transaction.
                XLocalManager.callNoTx(eiInfo);

            }
        } catch (Exception e) {
            // Every failure is only logged, so recording an error never throws back into the
            // commit path.
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
        }

    }
}
