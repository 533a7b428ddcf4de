/*
 * Mutable holder for one condition's SQL text; the text is stored as given, without parsing or
 * checks.
 */
package com.renrirex.iplat4j.core.data.sql;

/**
 * 动态服务SQL中的一个条件片段(如 "COL = #col#")。
 */
public class DynamicServiceConditionSql {

	private String plainSqlText;

	public String getPlainSqlText() {
		return plainSqlText;
	}

	public void setPlainSqlText(String plainSqlText) {
		this.plainSqlText = plainSqlText;
	}
}
