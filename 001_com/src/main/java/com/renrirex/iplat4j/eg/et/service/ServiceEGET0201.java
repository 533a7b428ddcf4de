/*
 * Works directly on the caller's EiInfo: one method hands it unchanged to a new TransferTxt, and
 * the other reroutes it to EGEI01.createIndex.
 */
package com.renrirex.iplat4j.eg.et.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * 对EGET02进行分解
 * 
 */

public class ServiceEGET0201 extends ServiceEPBase {
	
	/**
	 * 使用TransferTxt将指定路径下的txt文档转换到xml文件
	 * @param inInfo
	 * @return
	 */
	public EiInfo transferFromTxtToXml(EiInfo inInfo) {
		ITransferToXml iTransfer = new TransferTxt();
		return iTransfer.transferToXml(inInfo);
	}
	
	public EiInfo creatIndexOfXml(EiInfo inInfo) {
		// Rewrites the request's own service and method names, so the caller's EiInfo stays
		// addressed to EGEI01.createIndex after the call.
		inInfo.set(EiConstant.serviceName, "EGEI01");
		inInfo.set(EiConstant.methodName, "createIndex");
		return SoaManager.call(inInfo);
	}	
}
