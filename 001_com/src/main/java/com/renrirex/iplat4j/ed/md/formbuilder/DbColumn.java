package com.renrirex.iplat4j.ed.md.formbuilder;

/**
 * A column described by its name and its natural data type.
 */
public interface DbColumn {
	/**
	 * @return 字段名
	 */
	String getName();

	/**
	 * @return 数据类型
	 */
	NaturalDataType getType();
}
