/*
 * Extends ServiceEV13, overriding getUserId to always return the constant
 * PortalConstants.anonymousUserId.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV13;
import com.renrirex.iplat4j.ev.util.PortalConstants;

public class ServiceEVCM0505 extends ServiceEV13 {

	@Override
	protected String getUserId() {
		return PortalConstants.anonymousUserId;
	}
}
