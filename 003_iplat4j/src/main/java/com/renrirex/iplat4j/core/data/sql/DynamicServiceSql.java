/*
 * Base holder for a dynamic statement: the plain SQL text plus a condition list that starts empty.
 * Subclasses add their statement-specific parts.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.ArrayList;
import java.util.List;

public class DynamicServiceSql {
	
	private String plainSqlText;
	
	/**
	 * Subclasses that redeclare conditions hide this list behind their own accessors.
	 */
	private List<DynamicServiceConditionSql> conditions = new ArrayList<DynamicServiceConditionSql>();
	public DynamicServiceSql() {}

	public String getPlainSqlText() {
		return plainSqlText;
	}
	public void setPlainSqlText(String plainSqlText) {
		this.plainSqlText = plainSqlText;
	}

	public List<DynamicServiceConditionSql> getConditions() {
		return conditions;
	}

	public void setConditions(List<DynamicServiceConditionSql> conditions) {
		this.conditions = conditions;
	}

}
