/*
 * Runs the service methods registered for one function. The function id and three keys from the
 * incoming info select rows through tedbl11.query, and each row names a service and method for
 * SoaManager.call.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能点调用：按功能标识(funcId)和主键(primaryKey1~3)取出TEDBL11中登记的服务方法，按序号依次调用。
 * 没有登记服务的功能点直接返回传入的EiInfo；某个服务返回失败状态时不再调用后面的服务。
 */
public class ServiceEPFunc extends ServiceEPBase {

	public EiInfo call(EiInfo inInfo) {
		Map param = new HashMap();
		param.put("funcId", inInfo.getString(EiConstant.funcId));
		param.put("primaryKey1", inInfo.getString(EiConstant.funcPrimaryKey1));
		param.put("primaryKey2", inInfo.getString(EiConstant.funcPrimaryKey2));
		param.put("primaryKey3", inInfo.getString(EiConstant.funcPrimaryKey3));
		List funcs = dao.query("tedbl11.query", param);

		// Each call's output becomes the next call's input. With rows A.m1 then B.m2, a negative
		// status from m1 returns m1's info and B.m2 never runs.
		EiInfo outInfo = inInfo;
		for (int i = 0; i < funcs.size(); i++) {
			Map func = (Map) funcs.get(i);
			outInfo.set(EiConstant.serviceName, func.get("serviceEname"));
			outInfo.set(EiConstant.methodName, func.get("methodEname"));
			outInfo = SoaManager.call(outInfo);
			if (outInfo.getStatus() < 0) {
				break;
			}
		}
		return outInfo;
	}
}
