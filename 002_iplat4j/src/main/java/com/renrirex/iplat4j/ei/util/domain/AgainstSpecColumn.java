/*
 * Holds the outcome of checking one column against the rules: the ColumnMapping under check plus
 * four independent boolean findings for null, type, name and length problems, each false until its
 * setter raises it.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;

public class AgainstSpecColumn {
	private boolean nullColumn = false;
	private boolean typeErrorColumn = false;
	private boolean nameErrorColumn = false;
	private boolean lengthErrorColumn = false;
	/**
	 * The checked column itself; it stays null until setColumn is called, and the getter does not
	 * guard against that.
	 */
	private ColumnMapping column;

	public ColumnMapping getColumn() {
		return column;
	}
	public void setColumn(ColumnMapping column) {
		this.column = column;
	}
	public boolean isLengthErrorColumn() {
		return lengthErrorColumn;
	}
	public void setLengthErrorColumn(boolean lengthErrorColumn) {
		this.lengthErrorColumn = lengthErrorColumn;
	}
	public boolean isNameErrorColumn() {
		return nameErrorColumn;
	}
	public void setNameErrorColumn(boolean nameErrorColumn) {
		this.nameErrorColumn = nameErrorColumn;
	}
	public boolean isNullColumn() {
		return nullColumn;
	}
	public void setNullColumn(boolean nullColumn) {
		this.nullColumn = nullColumn;
	}
	public boolean isTypeErrorColumn() {
		return typeErrorColumn;
	}
	public void setTypeErrorColumn(boolean typeErrorColumn) {
		this.typeErrorColumn = typeErrorColumn;
	}
	
}
