/*
 * Builds named-parameter SQL from an EiInfo service configuration and a data row. Subclasses
 * implement getNamedSql. collectTableInfo gathers alias-to-table pairs from a block's rows, and
 * composeTableStr renders those pairs as a comma-separated table list. composeConditionStr appends
 * a WHERE clause whose placeholders are ":" plus each condition's fieldColumnName. That method
 * writes into the caller's types map and may write into dataRow, so those same map objects are
 * what a subclass hands on as the statement's types and values.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class NamedSqlComposer {

	/**
	 * Keys under which blocks are read from the service configuration; NamedUpdateSqlComposer
	 * reads the field and where blocks by these names.
	 */
	public static final String FIELD_BLOCK_NAME = "field";
	public static final String WHERE_BLOCK_NAME = "where";
	public static final String GROUPBY_BLOCK_NAME = "group_by";
	public static final String ORDERBY_BLOCK_NAME = "order_by";

	protected NamedSqlComposer() {

	}

	public abstract NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow);

	/**
	 * Starts with " WHERE 1=1" so every condition can be appended with its own conditionLink
	 * prefix, with no special case for the first one. When no row takes part, the clause stays as
	 * just WHERE 1=1.
	 */
	protected void composeConditionStr(Map dataRow,
			EiBlock conditionBlock, StringBuilder selectSql,Map<String ,String> types) {
		selectSql.append(" WHERE 1=1");
		int rowCount = conditionBlock.getRowCount();
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				Map field = conditionBlock.getRow(i);
				// fieldColumnName and conditionType are read for every row, and the other keys
				// only for rows that pass the filter. A missing key makes toString throw
				// NullPointerException.
				String fieldColumnName = field.get("fieldColumnName").toString();
				String conditionType = field.get("conditionType").toString();
				// only fields with a value, custom conditions or custom values take part in the WHERE clause
				if(!((null!=dataRow.get(fieldColumnName)&&!"".equals(dataRow.get(fieldColumnName)))||"CustomCondition".equals(conditionType)||"CustomValue".equals(conditionType))){
					continue;
				}
				String  fieldName = field.get("fieldName").toString();
				String  fieldType = field.get("fieldType").toString();
				String  conditionLink = field.get("conditionLink").toString();
				String  operator = field.get("operator").toString().trim();
				String  conditionValue = field.get("conditionValue").toString();
				String  conditionContent = field.get("conditionContent").toString();
				String  tableName = field.get("tableName").toString().trim();
				String  tableAlias = field.get("tableAlias").toString().trim();
				// Normal renders alias.field operator :column, using the table name when the alias
				// is blank. For example, link AND, alias t, field NAME, operator = and column name
				// give " AND t.NAME = :name".
				if("Normal".equals(conditionType)){
					selectSql.append(" ")
					.append(conditionLink)
					.append(" ")
					.append("".equals(tableAlias) ? tableName : tableAlias)
					.append(".")
					.append(fieldName)
					.append(" ").append(operator).append(" ")
					.append(":")
					.append(fieldColumnName);
				}else if("CustomValue".equals(conditionType)){
					selectSql.append(" ")
					.append(conditionLink)
					.append(" ")
					.append("".equals(tableAlias) ? tableName : tableAlias)
					.append(".")
					.append(fieldName)
					.append(" ").append(operator).append(" ")
					.append(":")
					.append(fieldColumnName);
					// CustomValue binds the configured conditionValue by overwriting the caller's
					// dataRow entry, so whatever the row held for that column is replaced.
					dataRow.put(fieldColumnName, conditionValue);
				}else {
					// Any remaining type, including CustomCondition, appends conditionContent as
					// it stands, with no placeholder.
					selectSql.append(" ")
					.append(conditionLink)
					.append(" ")
					.append(conditionContent);
				}
				// A type is recorded for every participating row, even one that adds no
				// placeholder: "N" maps to decimal and anything else to string.
				if("N".equals(fieldType)){
					types.put(fieldColumnName, "decimal");
				}else{
					types.put(fieldColumnName, "string");
				}
			}
		}
	}

	/**
	 * Joins each alias/table pair with commas, writing just the name when alias equals name and
	 * "name alias" otherwise. For example, {t=T_USER, T_ROLE=T_ROLE} gives "T_USER t,T_ROLE", in
	 * the map's iteration order.
	 */
	protected StringBuilder composeTableStr(Map<String, String> tableAliasMap,
			StringBuilder selectSql) {
		String tableAlias;
		String tableName;
		int tableCount = 0;
		StringBuilder tableList = new StringBuilder();
		for(Iterator itor = tableAliasMap.entrySet().iterator(); itor.hasNext();)
		{
			Map.Entry<String, String> entry = (Map.Entry<String, String>)itor.next();
			tableAlias = entry.getKey();
			tableName =entry.getValue();
			if (tableCount > 0) {
				tableList.append(",");
			}
			if(tableName.equals(tableAlias)) {
				tableList.append(tableName);
			}else {
				tableList.append(tableName).append(" ").append(tableAlias);
			}
			tableCount++;
		}
		return tableList;
	}

	/**
	 * A blank alias falls back to the table name, and rows where both are blank are skipped.
	 * Because the map is keyed by alias, repeated aliases collapse into one entry and the last
	 * row's table name wins.
	 */
	protected static void collectTableInfo(EiBlock serviceBlock,
			Map<String, String> tableAliasMap) {
		for (int i = 0; i < serviceBlock.getRowCount(); i++) {
			Map field = serviceBlock.getRow(i);
			String tableName = field.get("tableName").toString().trim();
			String tableAlias = field.get("tableAlias").toString().trim();
			if(StringUtils.isEmpty(tableAlias)) {
				tableAlias = tableName;
			}
			if(!StringUtils.isEmpty(tableAlias)) {
				tableAliasMap.put(tableAlias,tableName);
			}
		}
	}
}
