/*
 * Gets a source list from service EGET0102's getSource through SoaManager. It stores that list as
 * sourceRecordList on the caller's EiInfo and hands the same EiInfo to a new TransferDB.
 * creatIndexOfXml instead reroutes the request to EGEI01.createIndex.
 */
package com.renrirex.iplat4j.eg.et.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;

/**
 * 将各种目标文件放入一个列表"sourceRecordList",
 * 使用TransferDB将转换到xml文件
 * 
 */

public class ServiceEGET00 extends ServiceEPBase {
	
	/**
	 * 调用TransferDB根据列表"sourceRecordList"创建xml文件
	 * @param inInfo
	 * @return
	 */
	public EiInfo transferSourceToXml(EiInfo inInfo) {
		List srcList =createEGETList();
		// The list is set on the caller's own EiInfo, so it reaches TransferDB along with every
		// other field of the request.
		inInfo.set("sourceRecordList",srcList);
		ITransferToXml iTransfer = new TransferDB();
		return iTransfer.transferToXml(inInfo);
	}
	
	public EiInfo creatIndexOfXml(EiInfo inInfo) {
		// Overwrites any service and method name already in the caller's EiInfo before routing it
		// through SoaManager.
		inInfo.set(EiConstant.serviceName, "EGEI01");
		inInfo.set(EiConstant.methodName, "createIndex");
		return SoaManager.call(inInfo);
	}	
	
	/**
	 * 从数据库中读取数据转换成列表"sourceRecordList"
	 * @return
	 */
	public List createEGETList(){
		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.serviceName, "EGET0102");
		inInfo.set(EiConstant.methodName, "getSource");
		EiInfo outInfo = SoaManager.call(inInfo);
		return (List)outInfo.get("sourceList");
	}
	
}
