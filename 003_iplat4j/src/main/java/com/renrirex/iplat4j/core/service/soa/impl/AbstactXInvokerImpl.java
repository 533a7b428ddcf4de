/*
 * Gives XInvoker implementations a ServiceConfig that is set through the setter and that
 * subclasses read through the protected field; it stays null until setServiceConfig is called.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.service.soa.ServiceConfig;
import com.renrirex.iplat4j.core.service.soa.XInvoker;

/**
 * 接口调用实现抽象基类
 **/
public abstract class AbstactXInvokerImpl implements XInvoker {
    /**
     * 服務配置
     */
    protected ServiceConfig serviceConfig;


    /**
     * @return the serviceConfig
     */
    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    /**
     * @param serviceConfig the serviceConfig to set
     */
    public void setServiceConfig(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }
}
