/*
 * Overrides query to ignore its input and always return a new, empty EiInfo.
 */
package com.renrirex.iplat4j.ee.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEE02 extends ServiceEPBase {

    @Override
    public EiInfo query(EiInfo inInfo) {
        return new EiInfo();
    }
}
