/*
 * Abstract base for the named-parameter SQL composers, holding the configuration block names and
 * the steps they share. Subclasses read a service configuration's field, where, group_by and
 * order_by blocks and gather its tables with collectTableInfo. They render the FROM list with
 * composeTableStr and the WHERE clause with composeConditionStr, which also fills the parameter
 * type map.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.NamedSql;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 名称化参数Sql的组合生成模板
 */
public abstract class NamedSqlComposer {
	public static final String FIELD_BLOCK_NAME = "field";
	public static final String WHERE_BLOCK_NAME = "where";
	public static final String GROUPBY_BLOCK_NAME = "group_by";
	public static final String ORDERBY_BLOCK_NAME = "order_by";

	protected NamedSqlComposer() {

	}

	/**
	 * 根据服务配置和数据行生成名称化参数Sql
	 */
	public abstract NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow);

	/**
	 * 构造自定义服务的查询条件语句
	 */
	protected void composeConditionStr(Map dataRow, EiBlock conditionBlock,
			StringBuilder selectSql, Map<String, String> types) {

		// Starting with 1=1 lets each condition prepend its own conditionLink, such as AND, and
		// keeps the WHERE valid when no condition applies.
		selectSql.append(" WHERE 1=1");

		int rowCount = conditionBlock.getRowCount();

		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				Map field = conditionBlock.getRow(i);
				String fieldColumnName = field.get("fieldColumnName")
						.toString();
				String conditionType = field.get("conditionType").toString();
				// A Normal row is skipped when the data row has a null or empty value for its
				// column; CustomCondition and CustomValue rows are always used. Every key read
				// below must be non-null for included rows, since each one is converted with
				// toString.
				if (!(dataRow.get(fieldColumnName) == null || dataRow.get(
						fieldColumnName).equals(""))
						|| conditionType.equals("CustomCondition")
						|| conditionType.equals("CustomValue")) {// 条件中有传入条件值或自定义条件、自定义值

					String fieldName = field.get("fieldName").toString();
					String fieldType = field.get("fieldType").toString();
					String conditionLink = field.get("conditionLink")
							.toString();
					String operator = field.get("operator").toString().trim();
					String conditionValue = field.get("conditionValue")
							.toString();
					String conditionContent = field.get("conditionContent")
							.toString();
					String tableName = field.get("tableName").toString().trim();
					String tableAlias = field.get("tableAlias").toString()
							.trim();

					if (conditionType.equals("Normal")) {
						selectSql.append(" ").append(conditionLink)
								.append(" ")
								.append(tableAlias.equals("") ? tableName
										: tableAlias)
								.append(".")//a.ROLE_CODE<=
								.append(fieldName)
								.append(operator) // =
								.append(":").append(fieldColumnName);
					} else if (conditionType.equals("CustomValue")) {
						selectSql.append(" ").append(conditionLink)// AND
								.append(" ")
								.append(tableAlias.equals("") ? tableName
										: tableAlias)
								.append(".")//a.ROLE_CODE<=
								.append(fieldName)
								.append(operator)//<=
								.append(":").append(fieldColumnName);

						// Writes the configured value into the caller's data row so that :column
						// binds it, overwriting any value the caller passed under that name.
						dataRow.put(fieldColumnName, conditionValue);
					} else {
						selectSql.append(" ").append(conditionLink)// AND
								.append(" ").append(conditionContent);
					}
					// A type is recorded for every included row, CustomCondition rows too: exactly
					// N maps to decimal, anything else to string.
					if (fieldType.equals("N")) {
						types.put(fieldColumnName, "decimal");
					} else {
						types.put(fieldColumnName, "string");
					}
				}
			}
		}
	}

	/**
	 * 构造自定义服务的表列表语句
	 */
	protected StringBuilder composeTableStr(
			Map<String, String> tableAliasMap, 
			StringBuilder selectSql) {
		
		// Entries map alias to table, and an alias equal to its table prints the name alone. For
		// example, {u=T_USER, T_ROLE=T_ROLE} gives "T_USER u,T_ROLE" in HashMap order. The caller
		// appends the returned text.
		int tableCount = 0;
		StringBuilder tableList = new StringBuilder();
		Iterator<Map.Entry<String, String>> it = tableAliasMap.entrySet().iterator();
		
		while(it.hasNext()) {
			Map.Entry<String,String> entry = it.next();
			String tableAlias = entry.getKey();
			String tableName = entry.getValue();
			if (tableCount > 0) {
				tableList.append(",");
			}
			
			if (tableName.equals(tableAlias))
				tableList.append(tableName);
			else
				tableList.append(tableName).append(" ").append(tableAlias);
			
			tableCount++;
		}
		
		return tableList;
	}
	
	/**
	 * A blank alias falls back to the table name, and rows where both are blank are skipped. A
	 * repeated alias keeps the table from the last row.
	 */
	protected static void collectTableInfo(EiBlock serviceBlock, Map<String, String> tableAliasMap) {
		for (int i = 0; i < serviceBlock.getRowCount(); i++) {
            Map field = serviceBlock.getRow(i);

            String tableName = field.get("tableName").toString().trim();
            String tableAlias = field.get("tableAlias").toString().trim();
            
            if (StringUtils.isEmpty(tableAlias)) tableAlias = tableName;

            if(!StringUtils.isEmpty(tableAlias)) tableAliasMap.put(tableAlias, tableName);
        }
	}
}
