/*
 * Maps the standard query and insert service calls directly to AuthorizationUtils.isUserExist and
 * insertUser, returning each one's EiInfo as the response.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.AuthorizationUtils;

public class ServiceES26 extends ServiceEPBase {

	@Override
	public EiInfo query(EiInfo inInfo) {
		return AuthorizationUtils.isUserExist(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		return AuthorizationUtils.insertUser(inInfo);
	}

}
