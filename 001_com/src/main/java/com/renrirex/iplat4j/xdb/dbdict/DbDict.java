package com.renrirex.iplat4j.xdb.dbdict;

import java.util.Map;

/**
 * 数据字典：表的结构（字段、类型、主键、SQL）
 */
public interface DbDict {

	/**
	 * 获得表结构
	 */
	TableMetaData getTableMetaData(String tableName);

	/**
	 * 获得字段类型（字段名到类型）
	 * 
	 * @param fieldNames 逗号分隔的字段名
	 */
	Map getFieldTypes(String tableName, String fieldNames);
}
