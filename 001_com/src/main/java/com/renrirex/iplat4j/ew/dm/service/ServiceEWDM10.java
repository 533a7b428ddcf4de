/*
 * A CRUD service for Tewdm10 rows that runs the named tewdm10.* SQL statements through the base
 * class. initLoad returns an empty result block with Tewdm10 metadata and a greeting message.
 * query hands the statement name and bean to the base paged query. delete and update apply the
 * base operation to the result block, then re-run query so the response holds the refreshed list.
 * add returns an empty EiInfo and writes nothing.
 */
package com.renrirex.iplat4j.ew.dm.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ew.dm.domain.Tewdm10;

import org.apache.log4j.Logger;

public class ServiceEWDM10 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEWDM10.class);

	/**
	 * 初始化加载
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		outInfo.setMsgByKey("ep.2001", new String[] { UserSession.getLoginName() });
		Tewdm10 tewdm10 = new Tewdm10();
		// The result block gets its metadata up front, so the grid columns exist before the first
		// query.
		outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(tewdm10.eiMetadata);
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tewdm10 bean = new Tewdm10();
		// The base query reads the SQL name and the result bean from these method params.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewdm10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		return super.query(inInfo,true);
	}
	
	public EiInfo add(EiInfo inInfo) {
		return new EiInfo();
	}

	/**
	 * 删除行
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		super.delete(inInfo, "tewdm10.delete", new Tewdm10(), true, EiConstant.resultBlock);
		// Re-querying with the same inInfo keeps the caller's filters and paging, and returns the
		// list after the delete.
		return query(inInfo);
	}

	/**
	 * 更新行
 	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		super.update(inInfo, "tewdm10.update", new Tewdm10(), true, EiConstant.resultBlock);
		return query(inInfo);
	}
}
