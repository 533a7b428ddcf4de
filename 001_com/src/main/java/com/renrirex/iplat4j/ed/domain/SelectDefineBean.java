/*
 * Describes, as six plain string properties, where the options for a select list come from: a
 * schema, a table, a value column, a label column, an optional condition and an optional sort.
 */
package com.renrirex.iplat4j.ed.domain;

/**
 * 下拉选项定义：从表 tableName 取 valueColumnName/labelColumnName 两列作为选项，
 * 可附加条件 condition 和排序 orderBy。在 Spring 配置中按名称定义，或由调用方直接构造。
 */
public class SelectDefineBean {

	/**
	 * Unlike the table-backed beans, these fields have no initial value and stay null until set.
	 * No setter checks or trims what it receives.
	 */
	private String schema;

	private String tableName;

	private String valueColumnName;

	private String labelColumnName;

	private String condition;

	private String orderBy;

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getValueColumnName() {
		return valueColumnName;
	}

	public void setValueColumnName(String valueColumnName) {
		this.valueColumnName = valueColumnName;
	}

	public String getLabelColumnName() {
		return labelColumnName;
	}

	public void setLabelColumnName(String labelColumnName) {
		this.labelColumnName = labelColumnName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
