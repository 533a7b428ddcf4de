/*
 * Signals an illegal nesting of usersets, carrying GlobalConfig.USERSET_INVALID_NESTED and a
 * Chinese message naming the userset involved.
 */
package com.renrirex.platform.core.security.base;

public class UsersetInvalidNestedException extends SecurityException {
	private static final long serialVersionUID = 1L;

	public UsersetInvalidNestedException() {
	}

	public UsersetInvalidNestedException(String usersetName) {
		super(GlobalConfig.USERSET_INVALID_NESTED, "用户集[" + usersetName
				+ "]非法嵌套", null, null);
	}

}
