/*
 * Groups, under one column name, a HashMap from ColumnCoreInfo to ColumnDetail plus a conflict
 * count. The map is keyed by ColumnCoreInfo's six-field equality, so details whose core info
 * matches on all six fields share one entry. conflictNumber is kept apart and changes only through
 * its setter, not from the map's size.
 */
package com.renrirex.iplat4j.ed.db.columnclash;

import java.util.HashMap;
import java.util.Map;

/**
 * 冲突列
 */
public class ColumnClash {
	/** 列名 */
	private String columnName;
	/** 冲突列集合 */
	private Map<ColumnCoreInfo,ColumnDetail> clashColumnMap;
	/** 该列冲突的个数 */
	private int conflictNumber;
	
	public ColumnClash(String columnName) {
		clashColumnMap = new HashMap<ColumnCoreInfo,ColumnDetail>();
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Returns the map itself, not a copy, so entries put through it land in this object; a key
	 * whose fields change after insertion hashes differently and its entry can no longer be found.
	 */
	public Map<ColumnCoreInfo,ColumnDetail> getClashColumn() {
		return clashColumnMap;
	}

	public int getConflictNumber() {
		return conflictNumber;
	}
	public void setConflictNumber(int conflictNumber) {
		this.conflictNumber = conflictNumber;
	}
	public void setClashColumnMap(Map<ColumnCoreInfo,ColumnDetail> clashColumnMap) {
		this.clashColumnMap = clashColumnMap;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
