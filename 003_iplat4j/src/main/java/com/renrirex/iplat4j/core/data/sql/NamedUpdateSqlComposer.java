/*
 * Builds an UPDATE statement with named parameters from the field and where blocks of a service
 * configuration. The field block must resolve to exactly one table alias. Each field becomes
 * column=:fieldColumnName, then composeConditionStr appends the WHERE clause, giving "UPDATE table
 * alias SET a=:x,b=:y WHERE 1=1 ...". Types for all field and condition columns share one map, and
 * dataRow is passed through as the bound values.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.util.HashMap;
import java.util.Map;

public class NamedUpdateSqlComposer extends NamedSqlComposer {


	/**
	 * Returns a new instance on every call.
	 */
	public static NamedUpdateSqlComposer getComposer() {
		return new NamedUpdateSqlComposer();
	}

	public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {
		EiBlock fieldBlock = serviceConfig.getBlock(FIELD_BLOCK_NAME);
		EiBlock conditionBlock = serviceConfig.getBlock(WHERE_BLOCK_NAME);
		NamedSql namedUpdateSql = new NamedSql();
		StringBuilder updateSql = new StringBuilder();
		Map<String,String> tableAliasMap = new HashMap<String,String>();
		collectTableInfo(fieldBlock, tableAliasMap);
		if(tableAliasMap.size()>1) {
			throw new PlatException("Service configuration is not correct. Service of INSERT type must have only one table configured!");
		}
		// Writes the table name followed by its key; with no alias configured the key equals the
		// name, giving e.g. "UPDATE T_USER T_USER". An empty field block leaves the map empty, and
		// next() then throws NoSuchElementException.
		updateSql.append("UPDATE ").append(tableAliasMap.get(tableAliasMap.keySet().iterator().next())).append(" ")
		.append(tableAliasMap.keySet().iterator().next());
		StringBuilder updateFields = new StringBuilder();
		StringBuilder condition = new StringBuilder();
		Map<String,String> types=new HashMap<String,String>();
		int rowCount = fieldBlock.getRowCount();
		if (rowCount > 0) {
			Map field;
			String fieldName;
			String fieldType;
			String fieldColumnName;
			for (int i = 0; i < rowCount; i++) {
				field = fieldBlock.getRow(i);
				fieldName = field.get("fieldName").toString();
				fieldType = field.get("fieldType").toString();
				fieldColumnName=field.get("fieldColumnName").toString();
				// Each field is written as fieldName=:fieldColumnName plus a comma, and the delete
				// after the loop strips the last comma. For example, NAME/name and AGE/age give
				// "NAME=:name,AGE=:age".
				updateFields.append(fieldName).append("=:").append(fieldColumnName).append(",");
				if("N".equals(fieldType)){
					types.put(fieldColumnName, "decimal");
				}else{
					types.put(fieldColumnName, "string");
				}
			}
			updateFields = updateFields
					.delete(updateFields.length() - 1, updateFields.length());
		}
		// Types are recorded here for every condition row, whether or not composeConditionStr
		// later includes that row in the WHERE clause.
		rowCount = conditionBlock.getRowCount();
		if (rowCount > 0) {
			Map field;
			String fieldName;
			String fieldType;
			String fieldColumnName;
			for (int i = 0; i < rowCount; i++) {
				field = conditionBlock.getRow(i);
				fieldName = field.get("fieldName").toString();
				fieldType = field.get("fieldType").toString();
				fieldColumnName=field.get("fieldColumnName").toString();
				condition.append(fieldName).append("=:").append(fieldColumnName).append(",");
				if("N".equals(fieldType)){
					types.put(fieldColumnName, "decimal");
				}else{
					types.put(fieldColumnName, "string");
				}
			}
			condition = condition.delete(condition.length() - 1,
					condition.length());
		}
		updateSql.append(" SET ").append(updateFields);
		// composeConditionStr may write CustomValue entries into dataRow, and that same map
		// becomes the statement's values.
		composeConditionStr(dataRow,conditionBlock,updateSql,types);
		namedUpdateSql.setSql(updateSql.toString());
		namedUpdateSql.setTypes(types);
		namedUpdateSql.setValues(dataRow);
		return namedUpdateSql;
	}
}
