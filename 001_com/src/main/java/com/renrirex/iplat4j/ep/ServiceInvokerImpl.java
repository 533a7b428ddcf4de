/*
 * Forwards an EiInfo to SoaManager after copying its "service" and "method" strings into the
 * EiConstant serviceName and methodName keys.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;

public class ServiceInvokerImpl implements ServiceInvoker {
	
	@Override
	public EiInfo invoke(EiInfo info) {
		String serviceName = info.getString("service");
		String methodName = info.getString("method");
		info.set(EiConstant.serviceName,serviceName);
		info.set(EiConstant.methodName,methodName);
		// The same info object, now holding both keys, is passed on, and the call's result is
		// returned unchanged.
		return SoaManager.call(info);
	}

}
