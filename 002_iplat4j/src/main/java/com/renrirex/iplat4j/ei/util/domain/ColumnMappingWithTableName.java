/*
 * Pairs a ColumnMapping with a boolean checked marker that starts false.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;

public class ColumnMappingWithTableName {
	private ColumnMapping columnMapping;
	/**
	 * False on construction; only setWhetherChecked changes it.
	 */
	private boolean whetherChecked = false;

	public ColumnMapping getColumnMapping() {
		return columnMapping;
	}

	public void setColumnMapping(ColumnMapping columnMapping) {
		this.columnMapping = columnMapping;
	}

	public boolean isWhetherChecked() {
		return whetherChecked;
	}

	public void setWhetherChecked(boolean whetherChecked) {
		this.whetherChecked = whetherChecked;
	}
	
}
