/*
 * initLoad hands back DiagnoseUtils.merge applied to the request, with no other processing.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.base.utils.DiagnoseUtils;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceED311 extends ServiceEPBase {

    public ServiceED311() {
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return DiagnoseUtils.merge(inInfo);
    }

}
