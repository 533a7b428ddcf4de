/*
 * Dynamic delete description: base SQL text plus a condition list.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.ArrayList;
import java.util.List;

public class DynamicDeleteServiceSql extends DynamicServiceSql {
	/**
	 * Redeclared here, so this class's condition accessors use this list and not the base class's.
	 */
	private List<DynamicServiceConditionSql> conditions = new ArrayList<DynamicServiceConditionSql>();
	public List<DynamicServiceConditionSql> getConditions() {
		return conditions;
	}
	public void setConditions(List<DynamicServiceConditionSql> conditions) {
		this.conditions = conditions;
	}
}
