/*
 * Offers the service-call entry points. call sets SERVICE_KEY and routes the EiInfo through the
 * shared xRouter bean, and callTx adds the two-phase XA markers. callTxStart returns a trace id;
 * callTxEnd and callTxRollback take a trace id; all three delegate to the
 * soaInvokerTransactionXA2PCLocalProxy bean. callServiceWithLock holds a lock from the
 * serviceLockImpl bean, keyed by service id and business key, around a normal call, and reports
 * failures on the input EiInfo instead of throwing.
 */
package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.service.lock.IServiceLock;
import com.renrirex.iplat4j.core.service.soa.impl.XInvokerTransactionXA2PCLocalProxy;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

/**
 * SOA框架服务调用入口管理类。
 * 
 */
public class XServiceManager {

    /**
     * Resolved once in the static initializer, so the router bean must exist before this class is
     * first loaded.
     */
    private static XRouter xRouter = (XRouter)PlatApplicationContext.getBean(SoaConstants.SOAROUTER);

    public XServiceManager() {
    }

    /**
     * 服务调用。
     * 
     * @param inInfo 输入参数
     * @return EiInfo 返回信息对象
     */
    public static EiInfo call(EiInfo inInfo) {
        inInfo.set(SoaConstants.SERVICE_KEY, "true");
        return xRouter.invoke(inInfo);
    }

    /**
     * 开启全局分布式事务
     * 
     * @return transaction2pcTraceId
     */
    public static String callTxStart() {
        return PlatApplicationContext.getBean("soaInvokerTransactionXA2PCLocalProxy", XInvokerTransactionXA2PCLocalProxy.class).trigger2pcTxStart();
    }

    /**
     * 全局分布式事务结束
     * 
     * @param traceId 全局事务标识
     * @return status
     */
    public static int callTxEnd(String traceId) {
        return PlatApplicationContext.getBean("soaInvokerTransactionXA2PCLocalProxy", XInvokerTransactionXA2PCLocalProxy.class).trigger2pcTxEnd(traceId);
    }

    /**
     * 回滚全局事务
     * 
     * @param traceId 全局事务标识
     * @return status
     */
    public static int callTxRollback(String traceId) {
        return PlatApplicationContext.getBean("soaInvokerTransactionXA2PCLocalProxy", XInvokerTransactionXA2PCLocalProxy.class).trigger2pcTxRollback(traceId);
    }

    /**
     * 以两阶段分布式事务方式调用服务。
     * 
     * @param inInfo 输入参数
     * @return EiInfo 返回信息对象
     */
    public static EiInfo callTx(EiInfo inInfo) {
        inInfo.set(SoaConstants.SERVICE_KEY, "true");
        inInfo.set(SoaConstants.XA_TRANSACTION, SoaConstants.XA_TRANSACTION_2PC);
        // The 2PC key comes from a static method on the proxy, not from a trace id passed in by
        // the caller.
        inInfo.set(SoaConstants.XA_TRANSACTION_2PC_KEY, XInvokerTransactionXA2PCLocalProxy.getTransaction2pcKey());
        return xRouter.invoke(inInfo);
    }

    /**
     * 同步锁服务调用。
     * <pre>
     * 同步锁key：serverId#businessKey
     * 
     * <b>注意：
     * 同步锁依赖于底层具体的实现。
     * 外部方法的实现不要随意修改。
     * 使用请参考方法{@link IServiceLock}
     * 
     * @param eiInfo 输入参数
     * @return EiInfo 返回信息对象
     */
    public static EiInfo callServiceWithLock(EiInfo eiInfo) {

        // A missing or empty serviceId skips locking and returns the input with status -1.
        String serviceId = eiInfo.getString(EiConstant.serviceId);
        if (StringUtils.isNotEmpty(serviceId)) {
            
            // The lock key is serviceId#businessKey, for example S_A#42. Calls to one service
            // without a business key all share one lock key.
            IServiceLock serviceLock = PlatApplicationContext.getBean("serviceLockImpl", IServiceLock.class);
            
            // 同步锁key
            String serviceKey = serviceId + "#" + eiInfo.getString(SoaConstants.SERVICE_LOCK_BUSINESS_KEY);
            // 锁值（请求id + @ +当前时间戳）
            String traceId = "";
            // The lock value is a trace id, PlatEye's when initialized or else a fresh UUID hex,
            // then @ and a timestamp, so releaseLock gets back exactly the value that was locked.
            if (PlatEye.initialized()) {
                traceId = PlatEye.getTraceId();
            } else {
                traceId = UUIDHexIdGenerator.generate().toString();
            }

            String lockValue = traceId + "@" + DateUtils.curDateMselStr17();
            boolean lockSuccess = false;
            try {
                // 获取流程同步锁
                lockSuccess = serviceLock.getLock(serviceKey, lockValue);
                // A refused lock throws inside the try, so the catch below turns it into status -1
                // with the lock-failure message.
                if (!lockSuccess) {
                    throw new PlatException("已被其他服务锁定！");
                }

                // The business key is removed from the EiInfo before routing, so it is not passed
                // on to the called service.
                SoaUtils.removeAttrKey(eiInfo, SoaConstants.SERVICE_LOCK_BUSINESS_KEY);

                // The finally block runs after this call returns, so the lock covers the whole
                // call and is released only if it was acquired.
                return XServiceManager.call(eiInfo);

            } catch (Throwable th) {

                // Any Throwable, including a failure of the routed call itself, is reported under
                // the lock-failure prefix on the input EiInfo; nothing is rethrown.
                eiInfo.setStatus(-1);
                eiInfo.setMsg("获取同步锁失败，原因：" + th.getMessage());
                return eiInfo;

            } finally {
                // 释放锁
                if (lockSuccess) {
                    serviceLock.releaseLock(serviceKey, lockValue);
                }
            }
        } else {
            eiInfo.setStatus(-1);
            eiInfo.setMsg("服务调用错误：没有找到服务号ServiceId");
            return eiInfo;
        }
    }
}
