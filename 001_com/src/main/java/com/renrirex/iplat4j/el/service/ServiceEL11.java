/*
 * Serves screen EL11 through the inherited ServiceEPBase flow, supplying Tel11 as the bean for
 * both initLoad and query.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.common.el.domain.Tel11;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEL11 extends ServiceEPBase {
    public ServiceEL11() {
    }

    public EiInfo initLoad(EiInfo inInfo) {
        Tel11 tel11 = new Tel11();
        return super.initLoad(inInfo, tel11);
    }

    public EiInfo query(EiInfo inInfo) {
        Tel11 tel11 = new Tel11();
        // The base query receives only inInfo and a flag, so the statement name and the bean have
        // to travel on inInfo.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EL11.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tel11);
        return super.query(inInfo, true);
    }
}
