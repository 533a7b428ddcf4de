/*
 * Rejected sort direction error with code INVALID_SORT_VALUE; its message says only DESC, ASC or
 * empty are allowed.
 */
package com.renrirex.iplat4j.core.security.base;

public class InvalidSortValueException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public InvalidSortValueException() {
		super();
	}

	public InvalidSortValueException(String value) {
		super(	GlobalConfig.INVALID_SORT_VALUE,
				"排序条件的值[" + value + "]不合法，只能设置成DESC(降序)或ASC(升序),或为空(此时默认为升序)",
				null, null);
	}
}
