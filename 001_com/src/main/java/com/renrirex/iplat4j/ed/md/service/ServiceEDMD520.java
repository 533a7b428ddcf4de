/*
 * Answers page load by handing back the incoming EiInfo as it is, with no query or block setup of
 * its own.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceEDMD520 extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceEDMD520.class);
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return inInfo;
    }

}
