package com.renrirex.dexpt;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): a failed exchange.
 */
public class DexptException extends Exception {

	private static final long serialVersionUID = 1L;

	public DexptException(String message) {
		super(message);
	}
}
