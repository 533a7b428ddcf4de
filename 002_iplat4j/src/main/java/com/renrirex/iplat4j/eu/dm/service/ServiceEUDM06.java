/*
 * Forwards file download requests to remote services through XServiceManager, using one service id
 * per method. Each method turns the reply status into 1 on success, or -1 with a prefixed error
 * message on any failure.
 */
package com.renrirex.iplat4j.eu.dm.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

public class ServiceEUDM06 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger( ServiceEUDM06.class );
	
	public EiInfo downloadFileForBcloud(EiInfo info){
		EiInfo outInfo = new EiInfo();
		try {
            info.set(EiConstant.serviceId, "S_BE_AW_06");
			outInfo = XServiceManager.call(info);
			// A -1 status from the remote service is rethrown so it takes the same error path as
			// an exception from the call itself.
			if( outInfo.getStatus()==-1) {
				throw new PlatException(outInfo.getMsg());
			}	
			outInfo.setStatus(1);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			outInfo.setStatus(-1);
			outInfo.setMsg("下载文件出错："+e.getMessage());
        }		
		return outInfo;
	}

	public EiInfo downloadFileForPcloud(EiInfo info){
		EiInfo outInfo = new EiInfo();
		try {
            info.set(EiConstant.serviceId, "S_BE_AW_07");
			outInfo = XServiceManager.call(info);
			if( outInfo.getStatus()==-1) {
				throw new PlatException(outInfo.getMsg());
			}	
			// Copies the returned fileurl into url, so callers of this method read the link under
			// that key.
			outInfo.set("url", outInfo.getString("fileurl"));
			outInfo.setStatus(1);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			outInfo.setStatus(-1);
			outInfo.setMsg("下载文件出错："+e.getMessage());
        }		
		return outInfo;
	}
}
