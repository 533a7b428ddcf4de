/*
 * One column of a table index: its English column name, a comment and a sort type, held as a plain
 * bean.
 */
package com.renrirex.iplat4j.eu.dbUtil;

public class TableIndexColumn {
	private String columnEname;
	private String comment;
	private String sortTyp;

	public String getColumnEname() {
		return columnEname;
	}

	public void setColumnEname(String columnEname) {
		this.columnEname = columnEname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSortTyp() {
		return sortTyp;
	}

	public void setSortTyp(String sortTyp) {
		this.sortTyp = sortTyp;
	}
	/**
	 * getSortType and setSortType use the same sortTyp field as getSortTyp and setSortTyp, so
	 * either pair may be used.
	 */
	public String getSortType() {
		return sortTyp;
	}
	public void setSortType(String sortType) {
		this.sortTyp = sortType;
	}
}
