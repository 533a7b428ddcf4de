/*
 * Checked exception that only passes its message to Exception.
 */
package com.renrirex.iplat4j.base.algorithm.graph.exp;

public class DCGraphException extends Exception{
	private static final long serialVersionUID = -7828387442054324871L;
	public DCGraphException(String msg) {
		super(msg);
	}
}
