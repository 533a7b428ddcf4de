/*
 * Provides mockDnsRouter, which returns a new EiInfo holding only a fixed displayName string,
 * whatever the incoming info contains.
 */
package com.renrirex.iplat4j.ee.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

public class ServiceEE99 extends ServiceEPBase {

    public EiInfo mockDnsRouter(EiInfo info){
        // The results of this call and the next are discarded; neither value reaches outInfo.
        UserSession.getLoginName();
        SecurityBridgeFactory.getBridge();
        EiInfo outInfo = new EiInfo();
        outInfo.set("displayName", "我来自 PlatDemo-ServiceEE99!");
        return outInfo;
    }
}
