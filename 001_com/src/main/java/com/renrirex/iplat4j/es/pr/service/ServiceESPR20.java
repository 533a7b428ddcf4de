/*
 * Forwards user-group inserts and updates to other services, then re-queries the group list. Both
 * methods copy the result block's rows into a query block. They also map the inqu_status cells
 * idcardNo, orgCode and orgName to userIdcardNo, userOrgCode and userOrgName, and a missing value
 * becomes an empty string. insert invokes ES26.insert and update calls ES21.update, each through
 * SoaManager. Both then query ES20 with default paging and the count flag, and return that result
 * with the forwarded call's message and status.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户组授权
 * 
 *
 */
public class ServiceESPR20 extends ServiceEPBase{
    /**
     * 新增方法
     * 
     * @category 新增方法
     * @param inInfo 参数
     */
	@SuppressWarnings("unchecked")
    @Override
    public EiInfo insert(EiInfo inInfo) {
		List<?> bodyData = inInfo.getBlock(EiConstant.resultBlock).getRows();
		// The submitted rows are also set as the rows of the query block, which the forwarded
		// service receives.
		inInfo.addBlock(EiConstant.queryBlock).setRows(bodyData);
		//参数转换成ES26需要的参数
		if (inInfo.get("inqu_status-0-idcardNo")==null) {
			inInfo.set("inqu_status-0-userIdcardNo", "");
		}
		else inInfo.set("inqu_status-0-userIdcardNo", inInfo.get("inqu_status-0-idcardNo"));
		if (inInfo.get("inqu_status-0-orgCode")==null) {
			inInfo.set("inqu_status-0-userOrgCode", "");
		}
		else inInfo.set("inqu_status-0-userOrgCode", inInfo.get("inqu_status-0-orgCode"));
		if (inInfo.get("inqu_status-0-orgName")==null) {
			inInfo.set("inqu_status-0-userOrgName", "");
		}
		else inInfo.set("inqu_status-0-userOrgName", inInfo.get("inqu_status-0-orgName"));
		inInfo.set(EiConstant.serviceName, "ES26");
		inInfo.set(EiConstant.methodName, "insert");
		// msg and status are saved here because outinfo is reassigned to the query result below.
		EiInfo outinfo = SoaManager.invoke(inInfo);
		//在原基础上取出信息
		String msg = outinfo.getMsg();
		int status = outinfo.getStatus();
		//重新调用查询获取新的到渲染界面
		EiInfo inInfoQuery = new EiInfo();
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put(EiConstant.limitStr, new Integer(EiConstant.defaultLimit));
		attrs.put(EiConstant.offsetStr, new Integer(EiConstant.defaultOffset));
		attrs.put(EiConstant.isCountFlag, "true");
		inInfoQuery.addBlock(EiConstant.resultBlock).setAttr(attrs);
		inInfoQuery.set(EiConstant.serviceName, "ES20");
		inInfoQuery.set(EiConstant.methodName, "query");
		outinfo = SoaManager.invoke(inInfoQuery);
		//获得的新的信息还需添加界面在set的信息
		outinfo.setMsg(msg);
		outinfo.setStatus(status);
		return outinfo;
    }
	
	/**
	 * 修改方法
	 * 
	 * @category 修改方法
	 * @param inInfo 参数
	 */
	@SuppressWarnings("unchecked")
    @Override
    public EiInfo update(EiInfo inInfo) {
		String msg = "";
		Integer status = null;
		List<?> bodyData = inInfo.getBlock(EiConstant.resultBlock).getRows();
		//无记录时不调用修改服务，直接返回提示信息
		if (bodyData.size()==0){
			msg = "对0条记录的修改成功";
		}
		else {
			inInfo.addBlock(EiConstant.queryBlock).setRows(bodyData);
			//参数转换成ES21需要的参数
			if (inInfo.get("inqu_status-0-idcardNo")==null) {
				inInfo.set("inqu_status-0-userIdcardNo", "");
			}
			else inInfo.set("inqu_status-0-userIdcardNo", inInfo.get("inqu_status-0-idcardNo"));
			if (inInfo.get("inqu_status-0-orgCode")==null) {
				inInfo.set("inqu_status-0-userOrgCode", "");
			}
			else inInfo.set("inqu_status-0-userOrgCode", inInfo.get("inqu_status-0-orgCode"));
			if (inInfo.get("inqu_status-0-orgName")==null) {
				inInfo.set("inqu_status-0-userOrgName", "");
			}
			else inInfo.set("inqu_status-0-userOrgName", inInfo.get("inqu_status-0-orgName"));
			inInfo.set(EiConstant.serviceName, "ES21");
			inInfo.set(EiConstant.methodName, "update");
			// Unlike insert, update makes both its calls through SoaManager.callNewTx rather than
			// invoke.
			EiInfo outinfo = SoaManager.callNewTx(inInfo);
			//在原基础上取出信息
			msg = outinfo.getMsg();
			status = outinfo.getStatus();
		}
		//重新调用查询获取新的到渲染界面
		EiInfo inInfoQuery = new EiInfo();
		// This initial EiInfo is discarded when the callNewTx result is assigned below.
		EiInfo outInfoQuery = new EiInfo();
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put(EiConstant.limitStr, new Integer(EiConstant.defaultLimit));
		attrs.put(EiConstant.offsetStr, new Integer(EiConstant.defaultOffset));
		attrs.put(EiConstant.isCountFlag, "true");
		inInfoQuery.addBlock(EiConstant.resultBlock).setAttr(attrs);
		inInfoQuery.set(EiConstant.serviceName, "ES20");
		inInfoQuery.set(EiConstant.methodName, "query");
		outInfoQuery = SoaManager.callNewTx(inInfoQuery);
		//获得的新的信息还需添加界面在set的信息
		outInfoQuery.setMsg(msg);
		// Status is overwritten only when ES21 was actually called.
		if (status != null) {
			outInfoQuery.setStatus(status);
		}
        return outInfoQuery;
    }

}
