/*
 * Wraps another SoaRouter and caps how many calls run at once, both per service method and in
 * total, using semaphores. Spring calls afterPropertiesSet once the setters have run. It turns
 * each config entry, a "service.method" key mapped to a permit count, into its own semaphore, and
 * turns totalLimit into one shared semaphore. invoke works out the service key, takes the per-key
 * permit and then the shared one, delegates to the target router, and gives back whatever it took.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaRouter;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;

public class SoaRouterConcurrentLimitImpl implements SoaRouter, InitializingBean {

    /**
     * Filled only in afterPropertiesSet and read afterwards without locking, so it must not change
     * while invoke runs.
     */
    private Map<String, Semaphore> semaphoreHolder = new HashMap<String, Semaphore>();

    /**
     * Stays null unless totalLimit is positive, and null means no overall cap.
     */
    private Semaphore commonLimit = null;

    private SoaRouter targetSoaRouter;

    private Map<String, String> config;

    private boolean fair = false;

    private int totalLimit = 0;

    /**
     * Number of seconds each tryAcquire waits before the call is rejected.
     */
    private int timeout = 10;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    public void setFair(boolean fair) {
        this.fair = fair;
    }

    public void setConfig(Map config) {
        this.config = config;
    }

    public void setTargetSoaRouter(SoaRouter targetSoaRouter) {
        this.targetSoaRouter = targetSoaRouter;
    }

    public EiInfo invoke(EiInfo eiInfo) {
        Semaphore semaphore = null;
        // These flags make the finally block release only permits that were actually acquired,
        // because releasing one never taken would raise the semaphore's count above its limit.
        boolean hasServicePermit = false;
        boolean hasCommonPermit = false;
        try {
            // the service as the target router names it: the target field first, then the form name
            String target = eiInfo.getString("target");
            String serviceName = eiInfo.getString(EiConstant.serviceName);
            String methodName = eiInfo.getString(EiConstant.methodName);
            if (!StringUtils.isEmpty(target)) {
                serviceName = SoaUtils.getServiceName(target);
                methodName = SoaUtils.getMethodName(target);
            }
            if (StringUtils.isEmpty(serviceName)) {
                serviceName = eiInfo.getString("efFormEname");
            }
            if (StringUtils.isEmpty(methodName)) {
                methodName = EiConstant.defaultMethodName;
            }
            // serviceName can still be null when efFormEname is absent, and then no limit applies
            // and the call goes straight to the target.
            if (serviceName != null && methodName != null) {
                String serviceKey = serviceName + "." + methodName;
                semaphore = semaphoreHolder.get(serviceKey);
                if (semaphore != null) {
                    // With config {"S1.query": "2"}, a third concurrent S1.query call waits up to
                    // timeout seconds, then fails with status -1.
                    hasServicePermit = semaphore.tryAcquire(timeout, TimeUnit.SECONDS);
                    if (!hasServicePermit) {
                        eiInfo.setStatus(-1);
                        String msg = "超过并发限制[" + serviceKey + "]";
                        eiInfo.setMsg(msg);
                        throw new PlatException(msg, eiInfo);
                    }
                }
                // If this shared permit times out, the finally block still returns the per-service
                // permit already held.
                if (commonLimit != null) {
                    hasCommonPermit = commonLimit.tryAcquire(timeout, TimeUnit.SECONDS);
                    if (!hasCommonPermit) {
                        eiInfo.setStatus(-1);
                        String msg = "超过并发限制[" + serviceKey + "][" + totalLimit + "]";
                        eiInfo.setMsg(msg);
                        throw new PlatException(msg, eiInfo);
                    }
                }
            }
            return targetSoaRouter.invoke(eiInfo);
        } catch (InterruptedException e) {
            // An interrupt while waiting is wrapped, and any permit already held is still released
            // in finally.
            throw new PlatException(e);
        } finally {
            if (commonLimit != null && hasCommonPermit) {
                commonLimit.release();
            }
            if (semaphore != null && hasServicePermit) {
                semaphore.release();
            }
        }
    }

    public void afterPropertiesSet() throws Exception {
        // config must have been set, since a null map fails here.
        for (Map.Entry<String, String> entry: config.entrySet()) {
            String service = entry.getKey();
            String count = entry.getValue();
            int permits = 0;

            try {
                // A non-numeric, zero or negative count leaves permits at or below 0, so that key
                // is skipped and gets no limit.
                permits = Integer.parseInt(count);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (permits > 0) {
                semaphoreHolder.put(service, new Semaphore(permits, fair));
            }
        }
        if (totalLimit > 0) {
            commonLimit = new Semaphore(totalLimit, fair);
        }
    }
}
