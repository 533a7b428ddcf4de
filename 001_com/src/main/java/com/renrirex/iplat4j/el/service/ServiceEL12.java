/*
 * Serves screen EL12 by passing a Tel12 bean to the inherited ServiceEPBase initLoad and query.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.common.el.domain.Tel12;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEL12 extends ServiceEPBase {
    public ServiceEL12() {
    }

    public EiInfo initLoad(EiInfo inInfo) {
        Tel12 tel12 = new Tel12();
        return super.initLoad(inInfo, tel12);
    }

    public EiInfo query(EiInfo inInfo) {
        Tel12 tel12 = new Tel12();
        // The statement EL12.query and a new Tel12 are set on inInfo first, since the base query
        // is given nothing else to find them.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EL12.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tel12);
        return super.query(inInfo, true);
    }
}
