/*
 * Holds six string attributes of a column and defines equality as all six matching, with two nulls
 * counting as a match, so instances can act as HashMap keys as in ColumnClash. whetherConflict is
 * the per-field test that equals applies to each attribute in turn, and hashCode hashes the same
 * six fields so equal objects hash alike.
 */
package com.renrirex.iplat4j.ed.db.columnclash;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 列的核心信息.核心信息包括：列名，中文名，长度，类型，默认值，是否可空
 */
public class ColumnCoreInfo {
	private String columnName;// 列名
	private String columnCName;// 列的中文名 
	private String columnType;// 类型
	private String columnLegth;// 长度
	private String defaultValue;// 默认值
	private String isNull;// 是否可空

	/** 
	 * 获取列名
	 * */
	public String getColumnName() {
		return columnName;
	}

	/** 
	 * 获取类型
	 * */
	public String getColumnType() {
		return columnType;
	}
	
	/** 
	 * 获得中文名称
	 * */
	public String getColumnCName() {
		return columnCName;
	}

	/** 
	 * 获得长度
	 * */
	public String getColumnLegth() {
		return columnLegth;
	}

	/** 
	 * 获得缺省值
	 * */
	public String getDefaultValue() {
		return defaultValue;
	}

	/** 
	 * 获得是否可空
	 * */
	public String isNull() {
		return isNull;
	}
	
	/** 
	 * 设置中文名称
	 * */
	public void setColumnCName(String columnCName) {
		this.columnCName = columnCName;
	}

	/** 
	 * 设置长度
	 * */
	public void setColumnLegth(String columnLegth) {
		this.columnLegth = columnLegth;
	}

	/** 
	 * 设置列名
	 * */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	/** 
	 * 设置类型
	 * */
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	/** 
	 * 设置默认值 
	 * */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** 
	 * 设置是否可空
	 * */
	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	/**
	 * Returns false at the first field that conflicts, checked as columnName, columnCName,
	 * columnType, columnLegth, defaultValue, then isNull; e.g. two infos differing only in
	 * defaultValue ("0" against null) pass four checks and fail at the fifth.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof ColumnCoreInfo))
			return false;

		ColumnCoreInfo bean = (ColumnCoreInfo) obj;

		if (ColumnCoreInfo.whetherConflict(columnName, bean.columnName))
			return false;
		if (ColumnCoreInfo.whetherConflict(columnCName, bean.columnCName))
			return false;
		if (ColumnCoreInfo.whetherConflict(columnType, bean.columnType))
			return false;
		if (ColumnCoreInfo.whetherConflict(columnLegth, bean.columnLegth))
			return false;
		if (ColumnCoreInfo.whetherConflict(defaultValue, bean.defaultValue))
			return false;
		return !ColumnCoreInfo.whetherConflict(isNull, bean.isNull);
	}

	/**
	 * Starts from 17, multiplies by 37 to get 629 and adds the HashCodeBuilder result over the
	 * same six fields equals compares, so equal objects get equal hashes; the addition wraps on
	 * int overflow and the field order here does not affect that rule.
	 */
	public int hashCode() {
		int result = 17;		
		result = 37 * result + new HashCodeBuilder()
   							.append(columnLegth)
   							.append(isNull)
   							.append(columnName)
   							.append(columnCName)
   							.append(columnType)
   							.append(defaultValue)
   							.toHashCode();
		return result;
	}
	
	/**
	 * True when the values differ, with null equal only to null: (null, null) gives false, (null,
	 * "A") gives true, ("A", null) gives true because "A".equals(null) is false, and ("A", "A")
	 * gives false.
	 */
	public static boolean whetherConflict(String value1, String value2) {
		boolean r = false;
		if (value1 == null) {
			if (value2 == null) {
				r = false;
			} else {
				r = true;
			}
		} else {
			if (!value1.equals(value2)) {
				r = true;
			}
		}
		return r;
	}
}
