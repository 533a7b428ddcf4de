package com.renrirex.dexpt.ext.api.lifecycle;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): a component that reloads its
 * configuration.
 */
public interface Refreshable {

	void refresh();
}
