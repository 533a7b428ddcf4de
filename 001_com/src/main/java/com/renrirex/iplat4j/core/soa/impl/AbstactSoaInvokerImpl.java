/*
 * Abstract SoaInvoker base that stores a settable SoaConfig for subclasses to use.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.soa.SoaConfig;
import com.renrirex.iplat4j.core.soa.SoaInvoker;

public abstract class AbstactSoaInvokerImpl implements SoaInvoker {

	/**
	 * Stays null until setSoaConfig is called.
	 */
	protected SoaConfig soaConfig;

	public SoaConfig getSoaConfig() {
		return soaConfig;
	}

	public void setSoaConfig(SoaConfig soaConfig) {
		this.soaConfig = soaConfig;
	}
}
