/*
 * Marks a request as remote and picks its serviceType. It is "dubbo" only when the protocol
 * property is "on" and the dubbo-first property is "true"; otherwise it is "rest". The same EiInfo
 * is changed and returned.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.soa.XRouter;

/**
 * dubbo自动路由
 **/
public class DubboAutoRouter implements XRouter {

    private static String DUBBO_PROTOCOL = "iplat.dubbo.protocol";

    private static String IS_DUBBO_FIRST = "iplat.bdas.isDubboFirst";

    @Override
    public EiInfo invoke(EiInfo eiInfo) {
        eiInfo.set("$$remote$$", "true");
        String dubboProtocal = PlatApplicationContext.getProperty(DUBBO_PROTOCOL);
        String isDubboFirst = PlatApplicationContext.getProperty(IS_DUBBO_FIRST);
        // Both checks call equals on the literal, so an unset property cannot throw here; any
        // other value, including null, falls back to rest.
        if ("on".equals(dubboProtocal) && "true".equals(isDubboFirst)) {
            eiInfo.set("serviceType", "dubbo");
        } else {
            eiInfo.set("serviceType", "rest");
        }
        return eiInfo;
    }
}
