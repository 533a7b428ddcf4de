package com.renrirex.iplat4j.ed.db.columnclash;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title: 列核心信息辅助类
 * </p>
 */
public class ColumnCoreInfo {
	/**
	 * All six fields are compared in equals and hashed in hashCode, so a new field must be added
	 * to both.
	 */
	private String columnName;
	private String columnCName;
	private String columnType;
	private String columnLegth;
	private String defaultValue;
	private String isNull;

	/**
	 * <p>
	 * Description: 获取字段名称
	 * </p>
	 * 
	 * @return 字段名称
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * <p>
	 * Description: 获取字段类型
	 * </p>
	 * 
	 * @return 字段类型
	 */
	public String getColumnType() {
		return columnType;
	}

	/**
	 * <p>
	 * Description: 获取字段的中文名称
	 * </p>
	 * 
	 * @return 字段中文名称
	 */
	public String getColumnCName() {
		return columnCName;
	}

	/**
	 * <p>
	 * Description: 获取字段长度
	 * </p>
	 * 
	 * @return 字段长度
	 */
	public String getColumnLegth() {
		return columnLegth;
	}

	/**
	 * <p>
	 * Description: 获取字段默认值
	 * </p>
	 * 
	 * @return String 字段默认值
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * <p>
	 * Description: 是否允许为空
	 * </p>
	 * 
	 * @return 是否允许为空
	 */
	public String isNull() {
		// Returns the stored text, not a boolean; it is whatever setIsNull was given, possibly
		// null.
		return isNull;
	}

	/**
	 * <p>
	 * Description: 设置字段中文名称
	 * </p>
	 * 
	 * @param columnCName 字段中文名称
	 */
	public void setColumnCName(String columnCName) {
		this.columnCName = columnCName;
	}

	/**
	 * <p>
	 * Description: 设置字段长度
	 * </p>
	 * 
	 * @param columnLegth 字段长度
	 */
	public void setColumnLegth(String columnLegth) {
		this.columnLegth = columnLegth;
	}

	/**
	 * <p>
	 * Description: 设置字段名称
	 * </p>
	 * 
	 * @param columnName 字段名称
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * <p>
	 * Description: 设置字段类型
	 * </p>
	 * 
	 * @param columnType 字段类型
	 */
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	/**
	 * <p>
	 * Description: 设置字段默认值
	 * </p>
	 * 
	 * @param defaultValue 字段默认值
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * <p>
	 * Description: 设置是否可以为空
	 * </p>
	 * 
	 * @param isNull 是否可以为空
	 */
	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	/**
	 * <p>
	 * Description: 比较列之间是否有冲突
	 * </p>
	 * 
	 * @param obj 进行比较的列信息
	 * @return 各字段均无冲突时为true
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof ColumnCoreInfo))
			return false;

		ColumnCoreInfo other = (ColumnCoreInfo) obj;
		// Two columns are equal only when none of the six fields conflict. Two nulls do not
		// conflict, but null against any value, including "", does.
		return !(whetherConflict(this.columnName, other.columnName)
				|| whetherConflict(this.columnCName, other.columnCName)
				|| whetherConflict(this.columnType, other.columnType)
				|| whetherConflict(this.columnLegth, other.columnLegth)
				|| whetherConflict(this.defaultValue, other.defaultValue) 
				|| whetherConflict(this.isNull, other.isNull));
	}

	/**
	 * <p>
	 * Description: 根据列各字段的关键信息生成列的hashcode
	 * </p>
	 * 
	 * @return 各字段组合的hashcode值
	 */
	@Override
	public int hashCode() {
		int result = 17;
		// The builder result is offset by 37 * 17 = 629. Equal objects share the same six field
		// values, so they still get equal hashes.
		result = 37 * result + new HashCodeBuilder().append(columnLegth)
				.append(isNull).append(columnName).append(columnCName)
				.append(columnType).append(defaultValue).toHashCode();
		return result;
	}

	/**
	 * <p>
	 * Description: 判断两个字段是否不相同
	 * </p>
	 * 
	 * @param s1 字段1
	 * @param s2 字段2
	 * @return true 字段不相同，false 字段相同
	 */
	public static boolean whetherConflict(String s1, String s2) {
		// Null matches only null. Other values are compared with String.equals, which is
		// case-sensitive, so "ID" and "id" conflict.
		if (s1 == null)
			return (s2 == null) ? false : true;

		return !s1.equals(s2);
	}
}
