/*
 * Limits how many calls may run at once before they are passed on to the wrapped XRouter.
 * afterPropertiesSet must run after the setters: it turns each config entry (key
 * "serviceName.methodName", value a permit count as a string) into a semaphore and, when
 * totalLimit is positive, builds one shared semaphore. invoke takes the per-method permit first
 * and then the shared one, each with a wait of up to timeout seconds. It then delegates, and its
 * finally block gives back only the permits it actually got.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * 服务并发访问限制
 * 
 * 
 */
public class XRouterConcurrentLimitImpl implements XRouter,InitializingBean{
	private static final Logger logger = LogManager.getLogger(XRouterConcurrentLimitImpl.class);

    // 信号持有者
    private Map<String,Semaphore> semaphoreHolder = new HashMap<String,Semaphore>();

    // 全局共用的信号
    private Semaphore commonLimit = null;
	
	private XRouter targetXRouter;
	
	private Map<String,String> config;

    // 是否公平抢资源
    private boolean fair = false;

    // 共享资源最大并发
    private int  totalLimit = 0;

    // 获取许可的超时时间（秒）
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

    /**
     * Raw map; every value is parsed with Integer.parseInt during afterPropertiesSet.
     */
    public void setConfig(Map config) {
		this.config = config;
	}

	public void setTargetXRouter(XRouter targetXRouter) {
		this.targetXRouter = targetXRouter;
	}

	@Override
	public EiInfo invoke(EiInfo eiInfo) {
        Semaphore s = null;
        boolean hasServicePermit = false;
        boolean hasCommonPermit = false;
        try
        {
    		String serviceName = eiInfo.getString(EiConstant.serviceName);
    	    String methodName  = eiInfo.getString(EiConstant.methodName); 
    	    // If either name is missing, no limit is applied at all, not even the shared one.
    	    if( serviceName != null && methodName != null ){
        		String serviceKey = serviceName + "." + methodName;
        	    s = semaphoreHolder.get(serviceKey);
	    	    if( s != null ){
	    	    	// On timeout the EiInfo gets status -1 and a message, and it travels inside
	    	    	// the PlatException.
	    	    	hasServicePermit = s.tryAcquire(timeout, TimeUnit.SECONDS);
        	    	if(!hasServicePermit){
        	    		eiInfo.setStatus(-1);
        				String msg = "超过并发限制[" + serviceKey +"]";
        	    		eiInfo.setMsg(msg);
        	    		throw new PlatException(msg,eiInfo);
        	    	}
	    	    }
	    	    // The method permit is already held while this waits. If this acquire fails, the
	    	    // finally block still releases that method permit.
	    	    if( commonLimit != null ){
	    	        hasCommonPermit = commonLimit.tryAcquire(timeout,TimeUnit.SECONDS);
                    if(!hasCommonPermit){
                        eiInfo.setStatus(-1);
                        String msg = "超过并发限制[" + serviceKey +"][" + totalLimit + "]";
                        eiInfo.setMsg(msg);
                        throw new PlatException(msg,eiInfo);
                    }
	            }
    	    }
	        return targetXRouter.invoke(eiInfo);
        }catch ( InterruptedException e ){
            throw new PlatException(e);
        }finally {

	        // The flags keep a failed or skipped acquire from releasing a permit that was never
	        // taken, which would raise the semaphore above its limit.
	        if( commonLimit != null && hasCommonPermit ){
                commonLimit.release();
            }

	        if( s != null && hasServicePermit )
    		    s.release();
	    }
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		Iterator<Entry<String, String>> it = config.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, String> entry = it.next();
			String service = entry.getKey();
			String count = entry.getValue();
            // A count that cannot be parsed is logged and leaves permits at 0, so that entry is
            // skipped.
            int permits = 0;
            try{
                permits = Integer.parseInt(count);
            }catch (NumberFormatException e){
                logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            }

    		// Zero or negative counts create no semaphore, so that method has no per-method limit;
    		// for example "S1.q" -> "5" allows five calls at once.
    		if( permits > 0 )
                semaphoreHolder.put(service,new Semaphore(permits,fair));
		}

		// With the default of 0 there is no shared limit and commonLimit stays null.
		if( totalLimit > 0 )
		    commonLimit = new Semaphore(totalLimit,fair);
	}
	
	
}
