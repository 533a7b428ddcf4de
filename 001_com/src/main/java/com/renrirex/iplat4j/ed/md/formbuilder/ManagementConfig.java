/*
 * Per-field settings: whether the field is a query condition, its QueryType, and a grid flag.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

public interface ManagementConfig {

	/**
	 * 是否查询条件
	 */
	boolean isQueryField();

	/**
	 * 查询条件的类型
	 */
	QueryType getQueryType();

	boolean isGridField();
}
