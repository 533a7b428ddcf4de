/*
 * Extends ServiceEV13 and overrides getUserId to always return the literal "default".
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV13;

public class ServiceEVCM0605 extends ServiceEV13 {

	@Override
	protected String getUserId() {
		return "default";
	}
}
