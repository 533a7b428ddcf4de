/*
 * Shows a tree of stored files fetched from a remote service and deletes files from a storage
 * grid. query passes inInfo to SoaManager.invokeRemote along with the remote function name, the
 * target and the project name from StorageGridAPI. delete removes each row's document through the
 * storageGridAPI bean and then re-queries.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.config.StorageGridAPI;
import com.renrirex.iplat4j.eu.af.domain.EUAF10;

public class ServiceEUAF33 extends ServiceEPBase {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.
	 * core.ei.EiInfo)
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {

		String funcId = "GETTREE3_FROM_SERVER";
		String target = "iplat.upload.server";
		inInfo.set(EiConstant.funcId, funcId);
		inInfo.set("soaRemoteTarget", target);
		// Both timeouts are set to 100000 and travel in inInfo with the remote call.
		inInfo.set("connectionTimeout", 100000);
		inInfo.set("soTimeout", 100000);
		inInfo.set("funcPara", StorageGridAPI.projectEname);
		EiInfo outInfo = SoaManager.invokeRemote(inInfo);

		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		EiInfo outInfo = null;
		StorageGridAPI storageapi = (StorageGridAPI) SpringApplicationContext
				.getBean("storageGridAPI");

		try {
			for (int i = 0; i < inInfo.getBlock("result")
					.getRowCount(); i++) {
				EUAF10 euaf10 = new EUAF10();
				euaf10.fromMap(inInfo.getBlock("result").getRow(
						i));
				// 删除storageGrid文件
				storageapi.delete(euaf10.getDocId());
			}

			outInfo = this.query(inInfo);
			outInfo.setMsg("删除成功!");
		} catch (Exception e) {
			// Unlike the other services here, a failure is rethrown as a PlatException, and
			// documents removed before it are not restored by this code.
			throw new PlatException(e.getMessage());
		}

		return outInfo;

	}
}
