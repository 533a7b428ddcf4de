/*
 * Fetches the Spring bean named "agentService" and returns it cast to AgentService, so callers
 * never touch the application context themselves.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

public class AgentServiceFactory {

    /**
     * 取得监控服务实例
     */
    public static AgentService getInstance() {
        return (AgentService) SpringApplicationContext.getBean("agentService");
    }

}
