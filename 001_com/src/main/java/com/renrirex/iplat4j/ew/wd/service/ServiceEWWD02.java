/*
 * Handles list, delete, update and insert requests for Tewwd02 records by passing them to
 * ServiceEPBase with a named SQL statement. Each write attaches the Tewwd02 column metadata to the
 * "result" block and runs the base operation. It then calls query on the same EiInfo, so the reply
 * carries the refreshed list. Update and insert first fill audit fields on a fresh Tewwd02: the
 * login name and a yyyyMMddHHmmss timestamp.
 */
package com.renrirex.iplat4j.ew.wd.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd02;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 岗位责任管理 Service
 */
public class ServiceEWWD02 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		Tewwd02 tewwd02 = new Tewwd02();
		return super.initLoad(inInfo, tewwd02);
	}
	public EiInfo query(EiInfo inInfo) {
		Tewwd02 tewwd02 = new Tewwd02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwd02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tewwd02);
		return super.query(inInfo, true);
	}
	public EiInfo delete(EiInfo inInfo) {
		Tewwd02 tewwd02 = new Tewwd02();
		inInfo.set(EiConstant.sqlName, "tewwd02.delete");
		inInfo.getBlock("result").setBlockMeta(tewwd02.eiMetadata);
		super.delete(inInfo);
		// Re-querying with the same inInfo sets the query statement name as a method parameter and
		// returns the reloaded rows instead of the delete result.
		return query(inInfo);
	}
	public EiInfo update(EiInfo inInfo) {
		Tewwd02 tewwd02 = new Tewwd02();
		// 设置修改人
        String userId = String.valueOf(UserSession.getLoginName());
        tewwd02.setRecRevisor(userId);
        // 获取当前时间
        SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
        tewwd02.setRecReviseTime(recReviseTime.format(new Date()));
        
		inInfo.set(EiConstant.sqlName, "tewwd02.update");
		inInfo.getBlock("result").setBlockMeta(tewwd02.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}
	public EiInfo insert(EiInfo inInfo) {
		Tewwd02 tewwd02 = new Tewwd02();
		// 设置创建人，修改人
        String userId = String.valueOf(UserSession.getLoginName());
        tewwd02.setRecCreator(userId);
        tewwd02.setRecRevisor(userId);
        // 获取当前时间
        SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        // Formatted once and reused, so the create time and revise time of a new record are
        // identical.
        String recCreateTimeStr = recCreateTime.format(new Date());
        tewwd02.setRecCreateTime(recCreateTimeStr);
        tewwd02.setRecReviseTime(recCreateTimeStr);
        
		inInfo.set(EiConstant.sqlName, "tewwd02.insert");
		inInfo.getBlock("result").setBlockMeta(tewwd02.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}
	
}
