/*
 * Serves screen EL10 by giving the inherited ServiceEPBase initLoad and query a Tel10 bean, with
 * query also naming the SQL statement EL10.query.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.common.el.domain.Tel10;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceEL10 extends ServiceEPBase {
    private static final long DAYMS = 86400000L;
    public static final String BIZLOG_STORE_NAME = "dbItemStore";
    private Logger logger = LoggerFactory.getLogger(ServiceEL10.class);

    public ServiceEL10() {
    }

    public EiInfo initLoad(EiInfo inInfo) {
        Tel10 tel10 = new Tel10();
        return super.initLoad(inInfo, tel10);
    }

    public EiInfo query(EiInfo inInfo) {
        Tel10 tel10 = new Tel10();
        // The statement name and a new Tel10 bean are put on inInfo as method parameters, because
        // the base query receives only inInfo and a flag, so both must be set before it is called.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EL10.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tel10);
        return super.query(inInfo, true);
    }
}
