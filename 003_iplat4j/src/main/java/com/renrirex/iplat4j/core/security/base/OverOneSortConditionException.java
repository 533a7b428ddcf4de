/*
 * Thrown by Validator.checkSort when a SortCondition holds more than one entry; code
 * OVER_ONE_SORT_CONDITION.
 */
package com.renrirex.iplat4j.core.security.base;

public class OverOneSortConditionException extends SecurityException {

	private static final long serialVersionUID = 1L;

	public OverOneSortConditionException() {
		super(	GlobalConfig.OVER_ONE_SORT_CONDITION,
				"不能设置1个以上的排序字段",
				null, null);
	}
}
