/*
 * Extends ServiceEV12 and overrides getUserId to always return the literal "default".
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV12;

public class ServiceEVCM0604 extends ServiceEV12 {

	@Override
	protected String getUserId() {
		return "default";
	}
}
