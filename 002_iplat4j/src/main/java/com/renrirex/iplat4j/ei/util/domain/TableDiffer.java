/*
 * Pairs a left and a right TableMapping for reporting a table-level difference; both start null,
 * and the class adds no comparison logic of its own.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

public class TableDiffer {
	private TableMapping leftTableMapping;
	private TableMapping rightTableMapping;
	public TableMapping getLeftTableMapping() {
		return leftTableMapping;
	}
	public void setLeftTableMapping(TableMapping leftTableMapping) {
		this.leftTableMapping = leftTableMapping;
	}
	public TableMapping getRightTableMapping() {
		return rightTableMapping;
	}
	public void setRightTableMapping(TableMapping rightTableMapping) {
		this.rightTableMapping = rightTableMapping;
	}
}
