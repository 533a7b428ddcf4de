/*
 * Heartbeat handler that sets status 1 on the incoming EiInfo and returns that same object.
 */
package com.renrirex.iplat4j.core.service.soa.impl.func;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

/**
 * 心跳服务，不需要任何参数
 * 
 * 
 */
public class ServiceEPPing extends ServiceEPBase {

	public EiInfo ping(EiInfo inInfo) {
		inInfo.setStatus(1);
		return inInfo;
	}

}
