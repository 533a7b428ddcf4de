/*
 * Unchecked exception that carries only a message string and a fixed serial version.
 */
package com.renrirex.iplat4j.security.exp;

public class ImportWrongFileFormatException extends RuntimeException {
	private static final long serialVersionUID = 3123046179691769613L;

	public ImportWrongFileFormatException(String msg) {
		super(msg);
	}

}
