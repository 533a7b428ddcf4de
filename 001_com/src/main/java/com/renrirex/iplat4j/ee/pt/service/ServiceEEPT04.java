/*
 * Create, read, update and delete service whose data layout comes from EEPT04 and whose reads use
 * the statement "EEPT04.query". initLoad delegates to query. Each of delete, update and insert
 * replaces the "result" block's metadata with a new EEPT04 layout, runs the matching base
 * operation, and then calls query so the response carries the refreshed rows.
 */
package com.renrirex.iplat4j.ee.pt.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.pt.domain.EEPT04;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEEPT04 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEPT02.class);

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
    	EEPT04 teept04 = new EEPT04();
        // These two method parameters are what the base query uses to pick the statement and the
        // bean that maps its rows.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EEPT04.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teept04);
        return super.query(inInfo, true);
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
    	EEPT04 teept04 = new EEPT04();
        // A "result" block must be present in the input; the EEPT04 metadata defines which columns
        // the base write reads.
        inInfo.getBlock("result").setBlockMeta(teept04.eiMetadata);
        super.delete(inInfo);
        // The value from the base write is ignored and the fresh query result is returned.
        return query(inInfo);
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
    	EEPT04 teept04 = new EEPT04();
        inInfo.getBlock("result").setBlockMeta(teept04.eiMetadata);
        super.update(inInfo);
        return query(inInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
    	EEPT04 teept04 = new EEPT04();
        inInfo.getBlock("result").setBlockMeta(teept04.eiMetadata);
        super.insert(inInfo);
        return query(inInfo);
    }


}
