/*
 * Loads the page through the base service, then adds the TopOrgManage flag as "1" or "0",
 * depending on whether the system-level TopOrgManage permission check passes.
 */
package com.renrirex.iplat4j.es.lv.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.rule.PermissionChecker;

public class ServiceESLV03 extends ServiceEPBase {
	protected static final String BOOLEAN_INT_TRUE = "1";
	protected static final String BOOLEAN_INT_FALSE = "0";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo out = super.initLoad(inInfo);
		boolean ok = PermissionChecker.check("system", "", "TopOrgManage");
		out.set("TopOrgManage", ok ? BOOLEAN_INT_TRUE : BOOLEAN_INT_FALSE);
		return out;
	}
}
