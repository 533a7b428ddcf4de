/*
 * Builds the named-parameter SELECT for a configured dynamic query in SQL clause order: select
 * list, FROM tables, WHERE conditions, GROUP BY, ORDER BY. Tables come from all four configuration
 * blocks through the shared collectTableInfo. Conditions and parameter types come from the base
 * class. The three-argument overload differs only in taking the ORDER BY text from the caller
 * instead of the order_by block.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.NamedSql;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Map;

public class NamedQuerySqlComposer extends NamedSqlComposer {
	
	public static NamedQuerySqlComposer getComposer() {
		return new NamedQuerySqlComposer();
	}
	
	public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {
			
		NamedSql namedQuerySql = new NamedSql();
		
		EiBlock fieldBlock = serviceConfig.getBlock(FIELD_BLOCK_NAME);
		EiBlock conditionBlock = serviceConfig.getBlock(WHERE_BLOCK_NAME);
		EiBlock groupByBlock = serviceConfig.getBlock(GROUPBY_BLOCK_NAME);
		EiBlock orderByBlock = serviceConfig.getBlock(ORDERBY_BLOCK_NAME);

		// Keyed by alias. All four blocks feed it, so a table used only in a condition or sort
		// still appears in FROM.
		Map<String,String> tableAliasMap = new HashMap<String, String>();
		
		// 获取表名表别名Map
		collectTableInfo(fieldBlock, tableAliasMap);
		collectTableInfo(conditionBlock, tableAliasMap);
		collectTableInfo(groupByBlock, tableAliasMap);
		collectTableInfo(orderByBlock, tableAliasMap);
		
		// 组装SQL，获取记录
		StringBuilder selectSql = new StringBuilder();
		Map<String,String> types = new HashMap<String, String>();
		
		//获取查询的字段名列表
		selectSql = composeSelectStr(fieldBlock, selectSql);

		
		//获取主sql结构
		selectSql.append(" FROM ");
		
		//获取查询的表列表
		StringBuilder tableList = composeTableStr(tableAliasMap, selectSql);
		
		selectSql.append(tableList);
		
		// 查询条件
		composeConditionStr(dataRow, conditionBlock, selectSql, types);
		
		// 分组语句
		selectSql = composeGroupbyStr(groupByBlock, selectSql);

		// 排序语句
		selectSql = composeOrderbyStr(orderByBlock, selectSql);

		// dataRow becomes the values only after the conditions are built, because CustomValue rows
		// store their configured values in it under their column names.
		namedQuerySql.setSql(selectSql.toString());
		namedQuerySql.setTypes(types);
		namedQuerySql.setValues(dataRow);
		return namedQuerySql;
	}
	
	/**
	 * The same steps as the two-argument form, but the order_by block is used only to collect
	 * tables. orderBy is appended verbatim after ORDER BY, so it must be a complete sort list such
	 * as "u.USER_ID DESC".
	 */
	public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow, String orderBy) {
		
		NamedSql namedQuerySql = new NamedSql();
		
		EiBlock fieldBlock = serviceConfig.getBlock(FIELD_BLOCK_NAME);
		EiBlock conditionBlock = serviceConfig.getBlock(WHERE_BLOCK_NAME);
		EiBlock groupByBlock = serviceConfig.getBlock(GROUPBY_BLOCK_NAME);
		EiBlock orderByBlock = serviceConfig.getBlock(ORDERBY_BLOCK_NAME);

		Map<String, String> tableAliasMap = new HashMap<String, String>();
		
		// 获取表名表别名Map
		collectTableInfo(fieldBlock, tableAliasMap);
		collectTableInfo(conditionBlock, tableAliasMap);
		collectTableInfo(groupByBlock, tableAliasMap);
		collectTableInfo(orderByBlock, tableAliasMap);
		
		// 组装SQL，获取记录
		StringBuilder selectSql = new StringBuilder();
		Map<String,String> types = new HashMap<String, String>();
		
		//获取查询的字段名列表
		selectSql = composeSelectStr(fieldBlock, selectSql);

		
		//获取主sql结构
		selectSql.append(" FROM ");
		
		//获取查询的表列表
		StringBuilder tableList = composeTableStr(tableAliasMap, selectSql);
		
		selectSql.append(tableList);
		
		// 查询条件
		composeConditionStr(dataRow, conditionBlock, selectSql, types);
		
		// 分组语句
		selectSql = composeGroupbyStr(groupByBlock, selectSql);

		//排序语句
		selectSql.append(new StringBuilder(" ORDER BY ").append(orderBy).toString());

		namedQuerySql.setSql(selectSql.toString());
		namedQuerySql.setTypes(types);
		namedQuerySql.setValues(dataRow);
		return namedQuerySql;
	}
	
	
	/**
	 * 构造自定义服务的排序语句
	 */
	private StringBuilder composeOrderbyStr(EiBlock orderByBlock,
			StringBuilder selectSql) {
		// Each row becomes alias.fieldName sortType, e.g. " ORDER BY u.USER_ID ASC,r.ROLE_ID
		// DESC"; an empty block appends nothing.
		int rowCount = orderByBlock.getRowCount();
		if (rowCount > 0) {
			selectSql.append(" ORDER BY ");
			for (int i = 0; i < rowCount; i++) {
				Map field = orderByBlock.getRow(i);
				String fieldName = field.get("fieldName").toString().trim();
				String sortType = field.get("sortType").toString().trim();
				String tableName = field.get("tableName").toString().trim();
				String tableAlias = field.get("tableAlias").toString().trim();
				
				selectSql.append(tableAlias.equals("") ? tableName : tableAlias).append(".").append(fieldName).append(" ").append(sortType).append(",");				
			}
			selectSql = selectSql.delete(selectSql.length() - 1, selectSql.length());
		}
		return selectSql;
	}

	/**
	 * 构造自定义服务sql的查询字段语句
	 */
	private StringBuilder composeSelectStr(EiBlock fieldBlock,
			StringBuilder selectSql) {
		// Each row yields alias.fieldName as "fieldColumnName". For example, alias u, fieldName
		// USER_NAME and fieldColumnName userName give u.USER_NAME as "userName", and the double
		// quotes keep that label's case as written.
		selectSql.append("SELECT ");
		int rowCount = fieldBlock.getRowCount();
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				Map field = fieldBlock.getRow(i);
				String fieldName = field.get("fieldName").toString().trim();
				String tableName = field.get("tableName").toString().trim();
				String tableAlias = field.get("tableAlias").toString().trim();
				String fieldColumnName = field.get("fieldColumnName").toString().trim();

				// A blank alias falls back to the table name, matching how collectTableInfo keys
				// the FROM list.
				if (tableAlias.equals("")) {
					selectSql.append(tableName);
				} else {
					selectSql.append(tableAlias);
				}
				//处理字段名到sql字段的映射
				selectSql.append(".")
						.append(fieldName)
						.append(" as ")
						.append("\"").append(fieldColumnName).append("\"")
						.append(",");
			}
			// Drops the comma left after the last column.
			selectSql = selectSql.delete(selectSql.length() - 1,selectSql.length());
		}
		return selectSql;
	}
	
	/**
	 * 构造自定义服务sql的分组语句
	 */
	protected StringBuilder composeGroupbyStr(EiBlock groupByBlock,
			StringBuilder selectSql) {
		// Protected so subclasses can reuse it. It uses the untrimmed fieldName, e.g. " GROUP BY
		// u.DEPT_CODE,u.POST_CODE", and appends nothing when the block is empty.
		int rowCount = groupByBlock.getRowCount();
		if (rowCount > 0) {
			selectSql.append(" GROUP BY ");
			for (int i = 0; i < rowCount; i++) {
				Map field = groupByBlock.getRow(i);
				String fieldName = field.get("fieldName").toString();
				String tableName = field.get("tableName").toString().trim();
				String tableAlias = field.get("tableAlias").toString().trim();
				
				selectSql.append(tableAlias.equals("") ? tableName : tableAlias).append(".").append(fieldName).append(",");
				
			}
			selectSql = selectSql.delete(selectSql.length() - 1, selectSql.length());
		}
		return selectSql;
	}
}
