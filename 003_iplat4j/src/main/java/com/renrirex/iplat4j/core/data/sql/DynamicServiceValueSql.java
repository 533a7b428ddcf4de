/*
 * Mutable pair of a column name and the SQL text supplying its value; both start null and are
 * stored as given, unchecked.
 */
package com.renrirex.iplat4j.core.data.sql;

/**
 * 动态服务SQL中的一个取值片段：列名及其取值表达式(如 "#col#")。
 */
public class DynamicServiceValueSql {

	private String columnName;

	private String plainSqlText;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getPlainSqlText() {
		return plainSqlText;
	}

	public void setPlainSqlText(String plainSqlText) {
		this.plainSqlText = plainSqlText;
	}
}
