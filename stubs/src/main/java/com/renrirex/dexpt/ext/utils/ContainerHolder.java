package com.renrirex.dexpt.ext.utils;

import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the exchange's own bean container.
 * No exchange runs here, so there is none (null).
 */
public class ContainerHolder {

	public static ApplicationContext getContainer() {
		return null;
	}
}
