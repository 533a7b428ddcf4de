/*
 * Create, read, update and delete service backed by EEPT02 and the statement "EEPT02.query".
 * initLoad simply queries. delete, update and insert each set the "result" block's metadata from a
 * new EEPT02, perform the base write, and finish with query so the returned info shows the data
 * after the change.
 */
package com.renrirex.iplat4j.ee.pt.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.pt.domain.EEPT02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEEPT02 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEPT02.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		EEPT02 teept02 = new EEPT02();
		// The base query reads the statement name and bean back from these method parameters.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EEPT02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teept02);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		EEPT02 teept02 = new EEPT02();
		// The input must hold a "result" block; the write uses the EEPT02 column layout set here.
		inInfo.getBlock("result").setBlockMeta(teept02.eiMetadata);
		super.delete(inInfo);
		// The base delete's result is discarded in favour of a new query.
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		EEPT02 teept02 = new EEPT02();
		inInfo.getBlock("result").setBlockMeta(teept02.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		EEPT02 teept02 = new EEPT02();
		inInfo.getBlock("result").setBlockMeta(teept02.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}

}
