/*
 * Create, read, update and delete service for data described by EEPT03, read through the statement
 * "EEPT03.query". initLoad is the same as query. Every write first sets an EEPT03 layout on the
 * "result" block, then calls the base write, then reloads through query, so callers always get the
 * current rows rather than the write's own reply.
 */
package com.renrirex.iplat4j.ee.pt.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.pt.domain.EEPT03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEEPT03 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEPT03.class);

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
    	EEPT03 teept03 = new EEPT03();
        // The statement name and data bean are handed to the base query as method parameters and
        // must both be set before super.query.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EEPT03.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teept03);
        return super.query(inInfo, true);
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
    	EEPT03 teept03 = new EEPT03();
        // Needs a "result" block in the input; replacing its metadata ties the submitted rows to
        // EEPT03's columns for the write.
        inInfo.getBlock("result").setBlockMeta(teept03.eiMetadata);
        super.delete(inInfo);
        // The reloaded list, not the delete outcome, is what gets returned.
        return query(inInfo);
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
    	EEPT03 teept03 = new EEPT03();
        inInfo.getBlock("result").setBlockMeta(teept03.eiMetadata);
        super.update(inInfo);
        return query(inInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
    	EEPT03 teept03 = new EEPT03();
        inInfo.getBlock("result").setBlockMeta(teept03.eiMetadata);
        super.insert(inInfo);
        return query(inInfo);
    }

}
