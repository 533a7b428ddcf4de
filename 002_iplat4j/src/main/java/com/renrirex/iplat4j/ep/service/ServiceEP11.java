/*
 * Returns the request unchanged as the initial load of the page it serves.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

/**
 * 服务操作
 */
public class ServiceEP11 extends ServiceEPBase {

    public EiInfo initLoad(EiInfo inInfo) {
        return inInfo;
    }

}
