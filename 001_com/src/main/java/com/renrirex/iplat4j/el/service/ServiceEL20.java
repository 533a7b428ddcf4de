/*
 * Serves screen EL20 by giving ServiceEPBase a Tel20 bean for initLoad and, for query, the
 * EL20.query statement with that same bean type.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.common.el.domain.Tel20;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceEL20 extends ServiceEPBase {
    private static Logger logger = LoggerFactory.getLogger(ServiceEL20.class);

    public ServiceEL20() {
    }

    public EiInfo initLoad(EiInfo inInfo) {
        Tel20 tel20 = new Tel20();
        return super.initLoad(inInfo, tel20);
    }

    public EiInfo query(EiInfo inInfo) {
        Tel20 tel20 = new Tel20();
        // Each call builds its own Tel20, so requests through this service share no bean object.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EL20.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tel20);
        return super.query(inInfo, true);
    }
}
