package com.renrirex.iplat4j;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;

/**
 * A service's method called as the program calls it (SoaManager.invoke), for the tests on the started context.
 */
public final class ServiceCalls {

	private ServiceCalls() {
	}

	/**
	 * the service and method are set on inInfo itself, so the caller's EiInfo still carries them
	 * after the call.
	 */
	public static EiInfo call(String service, String method, EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, service);
		inInfo.set(EiConstant.methodName, method);
		return SoaManager.invoke(inInfo);
	}
}
