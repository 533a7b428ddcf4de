/*
 * Raised when more than one sort field is set, with a fixed error code and message.
 */
package com.renrirex.platform.core.security.base;

public class OverOneSortConditionException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public OverOneSortConditionException() {
		super(GlobalConfig.OVER_ONE_SORT_CONDITION, "不能设置1个以上的排序字段", null, null);
	}

}
