/*
 * Signals an operation on the wrong type, carrying GlobalConfig.TYPE_NOT_MATCH and a Chinese
 * message naming the expected type.
 */
package com.renrirex.platform.core.security.base;

public class TypeNotMatchException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public TypeNotMatchException() {
	}

	public TypeNotMatchException(String typeName) {
		super(GlobalConfig.TYPE_NOT_MATCH, "当前操作类型不是[" + typeName + "]", null, null);
	}

}
