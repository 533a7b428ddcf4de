/*
 * Create, read, update and delete service for one table, using Teept01 as the data bean and the
 * statement "teept01.query". initLoad just runs query. Each write puts a fresh Teept01's metadata
 * on the "result" block, runs the base write, then queries again so the reply holds the refreshed
 * list.
 */
package com.renrirex.iplat4j.ee.pt.service;

import com.renrirex.iplat4j.common.ee.domain.Teept01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEEPT01 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEPT01.class);


	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Teept01 teept01 = new Teept01();
		// The statement name and bean reach the base query through method parameters, so both must
		// be set before super.query.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "teept01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teept01);

		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Teept01 teept01 = new Teept01();
		// Requires a "result" block in the input; its metadata is replaced so the base write sees
		// Teept01's columns.
		inInfo.getBlock("result").setBlockMeta(teept01.eiMetadata);
		super.delete(inInfo);
		// The write's own return value is dropped; the caller gets the fresh query result.
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Teept01 teept01 = new Teept01();
		inInfo.getBlock("result").setBlockMeta(teept01.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Teept01 teept01 = new Teept01();
		inInfo.getBlock("result").setBlockMeta(teept01.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}

}
