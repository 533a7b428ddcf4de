/*
 * Deletes a document from the remote upload server by sending a DELETE_FROM_SERVER function call
 * through SoaManager.invokeRemote.
 */
package com.renrirex.iplat4j.eu.af.config;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;

/**
 * 存储网格(远程文件上传服务器 iplat.upload.server)的访问接口
 */
public class StorageGridAPI {

	/** 在存储网格中登记文件所用的项目名 */
	public static String projectEname = FrameworkInfo.getProjectEname();

	/**
	 * Target name placed in soaRemoteTarget to route the call.
	 */
	private static final String UPLOAD_SERVER = "iplat.upload.server";

	/**
	 * 删除存储网格中的文件
	 * @param docId 文件标识
	 */
	public void delete(String docId) {
		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.funcId, "DELETE_FROM_SERVER");
		inInfo.set("soaRemoteTarget", UPLOAD_SERVER);
		inInfo.set("funcPara", docId);
		EiInfo outInfo = SoaManager.invokeRemote(inInfo);
		// A negative status becomes a PlatException carrying the remote message. Otherwise delete
		// returns normally with no result.
		if (outInfo.getStatus() < 0) {
			throw new PlatException(outInfo.getMsg());
		}
	}
}
