/*
 * Switches Diagnostics on or off from the "status" value and echoes back the state actually in
 * effect.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;

public class ServiceED31 extends ServiceEPBase {

	public ServiceED31() {
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
	public EiInfo changeStatus(EiInfo info) {
		String status = info.getString("status");
		// Only the exact string "true" enables; null or any other value disables.
		Diagnostics.setEnable("true".equals(status));
		info.set("status", Diagnostics.isEnable() ? "true" : "false");
		return info;
	}

}
