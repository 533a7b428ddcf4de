/*
 * Records how one column differs between a left and a right ColumnMapping: five boolean findings
 * covering comment, type, length, nullability and default value, each false until set. whetherDiff
 * reports a difference as soon as any one finding is true.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;

public class ColumnDiffer {
	
	private boolean commentDiffer = false;
	private boolean columnTypeDiffer = false;
	private boolean columnLengthDiffer = false;
	private boolean columnNullDiffer = false;
	private boolean columnDefaultVauleDiffer = false;
	/**
	 * Column name kept alongside the two mappings; whetherDiff does not read it.
	 */
	private String columnName;
	/**
	 * Both sides default to null until set, and neither is consulted by whetherDiff, which relies
	 * only on the boolean findings.
	 */
	private ColumnMapping leftColumnMapping;
	private ColumnMapping rightColumnMapping;
	
	public ColumnMapping getLeftColumnMapping() {
		return leftColumnMapping;
	}
	public void setLeftColumnMapping(ColumnMapping leftColumnMapping) {
		this.leftColumnMapping = leftColumnMapping;
	}
	public ColumnMapping getRightColumnMapping() {
		return rightColumnMapping;
	}
	public void setRightColumnMapping(ColumnMapping rightColumnMapping) {
		this.rightColumnMapping = rightColumnMapping;
	}
	public boolean isColumnDefaultVauleDiffer() {
		return columnDefaultVauleDiffer;
	}
	public void setColumnDefaultVauleDiffer(boolean columnDefaultVauleDiffer) {
		this.columnDefaultVauleDiffer = columnDefaultVauleDiffer;
	}
	public boolean isColumnLengthDiffer() {
		return columnLengthDiffer;
	}
	public void setColumnLengthDiffer(boolean columnLengthDiffer) {
		this.columnLengthDiffer = columnLengthDiffer;
	}
	public boolean isColumnNullDiffer() {
		return columnNullDiffer;
	}
	public void setColumnNullDiffer(boolean columnNullDiffer) {
		this.columnNullDiffer = columnNullDiffer;
	}
	public boolean isColumnTypeDiffer() {
		return columnTypeDiffer;
	}
	public void setColumnTypeDiffer(boolean columnTypeDiffer) {
		this.columnTypeDiffer = columnTypeDiffer;
	}
	public boolean isCommentDiffer() {
		return commentDiffer;
	}
	public void setCommentDiffer(boolean commentDiffer) {
		this.commentDiffer = commentDiffer;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	/**
	 * 判断列结构是否差异,true表示有不同
	 * @return
	 */
	public boolean whetherDiff(){
		// Goes through the public getters rather than the fields; for example, a column whose only
		// change is its default value has columnDefaultVauleDiffer true and so yields true here,
		// while all five findings false yields false.
		if(isCommentDiffer() || isColumnTypeDiffer() || isColumnLengthDiffer() || isColumnNullDiffer() || isColumnDefaultVauleDiffer()){
			return true;
		}
		return false;
	}
}
