package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

/**
 * 本地服务分派器的类。
 * 
 * <pre>
 * 在本地分派之外，提供通过REST远程调用器分发远程服务的方法。
 */
public class XLocalManagerEx extends XLocalManager {
    
    /**
     * 执行远程调用。
     * 
     * <pre>
     * 主要是针对另外1个JVM的远程服务调用。
     * <b>请使用时，自行保证远程系统的能力具体事务的控制能力。
     * 
     * @param eiInfo 输入参数
     * @return EiInfo
     */
    public static EiInfo invokeRemote(EiInfo eiInfo) {
        // Looked up on every call. No transaction handling is applied here; the remote side
        // controls its own.
        XInvoker remoteInvoker = (XInvoker)PlatApplicationContext.getBean(SoaConstants.RESTINVOKER);
        return remoteInvoker.invoke(eiInfo);
    }

    /**
     * 执行远程调用。
     * 
     * <pre>
     * 主要是针对另外1个JVM的远程服务调用。
     * <b>请使用时，自行保证远程系统的能力具体事务的控制能力。
     * <b>该调用会启动异步请求.
     * @param eiInfo 输入参数
     * @return EiInfo
     */
    public static EiInfo invokeRemoteAsync(EiInfo eiInfo) {
        XInvoker remoteInvoker = (XInvoker)PlatApplicationContext.getBean(SoaConstants.RESTINVOKER);
        // The async flag stays on the caller's EiInfo after the call.
        eiInfo.set(SoaConstants.ASYNC_KEY, "true");
        return remoteInvoker.invoke(eiInfo);
    }

}
