/*
 * Service for the EDMD410 page whose initLoad hands back the incoming EiInfo untouched, adding no
 * blocks or data.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceEDMD410 extends ServiceEPBase {
    private static final  Logger logger = Logger.getLogger(ServiceEDMD410.class);
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return inInfo;
    }
}
