/*
 * Serves list, delete, update and insert for Tewwd03 records through the shared ServiceEPBase
 * operations, choosing the mapped statement by name for each. Writes put Tewwd03 metadata on the
 * "result" block before delegating, and finish by running query again so callers receive the
 * current list. Before that, insert and update stamp the current login name and a timestamp to the
 * second onto the Tewwd03 bean.
 */
package com.renrirex.iplat4j.ew.wd.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd03;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 岗位责任工作事项主表 Service
 */
public class ServiceEWWD03 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		Tewwd03 tewwd03 = new Tewwd03();
		return super.initLoad(inInfo, tewwd03);
	}
	public EiInfo query(EiInfo inInfo) {
		Tewwd03 tewwd03 = new Tewwd03();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwd03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tewwd03);
		return super.query(inInfo, true);
	}
	public EiInfo delete(EiInfo inInfo) {
		Tewwd03 tewwd03 = new Tewwd03();
		inInfo.set(EiConstant.sqlName, "tewwd03.delete");
		inInfo.getBlock("result").setBlockMeta(tewwd03.eiMetadata);
		super.delete(inInfo);
		// Returning query(inInfo) sends back the reloaded list rather than the delete outcome.
		return query(inInfo);
	}
	public EiInfo update(EiInfo inInfo) {
		Tewwd03 tewwd03 = new Tewwd03();
		// 设置修改人
        String userId = String.valueOf(UserSession.getLoginName());
        tewwd03.setRecRevisor(userId);
        // 获取当前时间
        SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
        tewwd03.setRecReviseTime(recReviseTime.format(new Date()));
        
		inInfo.set(EiConstant.sqlName, "tewwd03.update");
		inInfo.getBlock("result").setBlockMeta(tewwd03.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}
	public EiInfo insert(EiInfo inInfo) {
		Tewwd03 tewwd03 = new Tewwd03();
		// 设置创建人，修改人
        String userId = String.valueOf(UserSession.getLoginName());
        tewwd03.setRecCreator(userId);
        tewwd03.setRecRevisor(userId);
        // 获取当前时间
        SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        // Formatted a single time, so creation and revision stamps of a new row match exactly.
        String recCreateTimeStr = recCreateTime.format(new Date());
        tewwd03.setRecCreateTime(recCreateTimeStr);
        tewwd03.setRecReviseTime(recCreateTimeStr);
        
		inInfo.set(EiConstant.sqlName, "tewwd03.insert");
		inInfo.getBlock("result").setBlockMeta(tewwd03.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}
	
}
