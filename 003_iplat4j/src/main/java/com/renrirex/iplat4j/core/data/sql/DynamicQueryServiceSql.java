/*
 * Dynamic query description that holds no logic. Besides the base SQL text, it keeps separate
 * count, order-by and group-by SQL fragments and its own condition list.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.ArrayList;
import java.util.List;

public class DynamicQueryServiceSql extends DynamicServiceSql {
	private String countSqlText;
	private String orderBySqlText;
	private String groupBySqlText;

	public String getCountSqlText() {
		return countSqlText;
	}
	public void setCountSqlText(String countSqlText) {
		this.countSqlText = countSqlText;
	}
	public String getOrderBySqlText() {
		return orderBySqlText;
	}
	public void setOrderBySqlText(String orderBySqlText) {
		this.orderBySqlText = orderBySqlText;
	}
	public String getGroupBySqlText() {
		return groupBySqlText;
	}
	public void setGroupBySqlText(String groupBySqlText) {
		this.groupBySqlText = groupBySqlText;
	}
	
	/**
	 * Own field, so this class's condition accessors use it instead of the base class list.
	 */
	private List<DynamicServiceConditionSql> conditions = new ArrayList<DynamicServiceConditionSql>();
	public List<DynamicServiceConditionSql> getConditions() {
		return conditions;
	}
	public void setConditions(List<DynamicServiceConditionSql> conditions) {
		this.conditions = conditions;
	}
}
