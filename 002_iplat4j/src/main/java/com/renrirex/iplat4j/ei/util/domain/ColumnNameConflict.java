/*
 * Groups the ColumnMapping entries sharing one column name with the ColumnDiffer results for them;
 * the two lists are set independently and nothing here keeps them in step.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;

import java.util.ArrayList;
import java.util.List;

public class ColumnNameConflict {
	private String columnName;
	private List<ColumnMapping> columnList;
	private List<ColumnDiffer> columnDifferList;
	
	/**
	 * Both list getters return a fresh empty list for a null field, so callers can iterate without
	 * a null check.
	 */
	public List<ColumnDiffer> getColumnDifferList() {
		if(columnDifferList == null){
			return new ArrayList<ColumnDiffer>();
		}
		return columnDifferList;
	}
	public void setColumnDifferList(List<ColumnDiffer> columnDifferList) {
		this.columnDifferList = columnDifferList;
	}
	public List<ColumnMapping> getColumnList() {
		if(columnList == null){
			return new ArrayList<ColumnMapping>();
		}
		return columnList;
	}
	public void setColumnList(List<ColumnMapping> columnList) {
		this.columnList = columnList;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	
	
}
