/*
 * Does CRUD on tewwd01 records through the base service. Each write names its SQL statement, gives
 * the result block Tewwd01 metadata, runs the base operation and then re-queries, so the caller
 * receives the refreshed list.
 */
package com.renrirex.iplat4j.ew.wd.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceEWWD01 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {		
		Tewwd01 tewwd01 = new Tewwd01();
		return super.initLoad(inInfo,tewwd01);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {		
		Tewwd01 tewwd01 = new Tewwd01();
		// As in the tewwd00 service, the SQL name and bean travel as method params for the base
		// query.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwd01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tewwd01);
	    return super.query(inInfo,true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {		
		Tewwd01 tewwd01 = new Tewwd01();
		inInfo.set(EiConstant.sqlName, "tewwd01.delete");
		inInfo.getBlock("result").setBlockMeta(tewwd01.eiMetadata);
		super.delete(inInfo);
		// Returns the list as it stands after the delete.
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {		
				
		Tewwd01 tewwd01 = new Tewwd01();
		String userId = String.valueOf(UserSession.getLoginName());
		// The update fills creator and create time as well as revisor and revise time, all from
		// one login name and one timestamp.
		tewwd01.setRecCreator(userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat( "yyyyMMddHHmmss" );
		String recCreateTimeStr = recCreateTime.format(new Date());
		tewwd01.setRecCreateTime(recCreateTimeStr);
		tewwd01.setRecReviseTime(recCreateTimeStr);
		tewwd01.setRecRevisor(userId);

		inInfo.set(EiConstant.sqlName, "tewwd01.update");
		inInfo.getBlock("result").setBlockMeta(tewwd01.eiMetadata);
		super.update(inInfo);
		// Re-queries so the response shows the updated rows.
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {		
		
		Tewwd01 tewwd01 = new Tewwd01();
		String userId = String.valueOf(UserSession.getLoginName());
		tewwd01.setRecCreator(userId);
		// The pattern gives a 14-digit timestamp string; create and revise time share it.
		SimpleDateFormat recCreateTime = new SimpleDateFormat( "yyyyMMddHHmmss" );
		String recCreateTimeStr = recCreateTime.format(new Date());
		tewwd01.setRecCreateTime(recCreateTimeStr);
		tewwd01.setRecReviseTime(recCreateTimeStr);
		tewwd01.setRecRevisor(userId);
		
		inInfo.set(EiConstant.sqlName, "tewwd01.insert");
		inInfo.getBlock("result").setBlockMeta(tewwd01.eiMetadata);
		super.insert(inInfo);
		// Returns the list including the new record.
		return query(inInfo);
	}

	
}
