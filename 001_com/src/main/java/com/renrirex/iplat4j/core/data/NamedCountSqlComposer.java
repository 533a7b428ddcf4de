/*
 * Builds a named-parameter SQL that counts the rows a configured dynamic query would return.
 * Without group-by rows it selects COUNT(1) over the same tables and WHERE conditions, leaving out
 * the select list and ORDER BY. With group-by rows it wraps the full query from
 * NamedQuerySqlComposer, so the count is of groups, not raw rows.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.data.sql.NamedSql;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Map;

public class NamedCountSqlComposer extends NamedSqlComposer {
	
	public static NamedCountSqlComposer getComposer() {
		return new NamedCountSqlComposer();
	}
	
	public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {
		NamedSql namedCountSql = new NamedSql();
		
		EiBlock fieldBlock = serviceConfig.getBlock(FIELD_BLOCK_NAME);
		EiBlock conditionBlock = serviceConfig.getBlock(WHERE_BLOCK_NAME);
		EiBlock groupByBlock = serviceConfig.getBlock(GROUPBY_BLOCK_NAME);
		EiBlock orderByBlock = serviceConfig.getBlock(ORDERBY_BLOCK_NAME);
		// A direct count would give one count per group, so the grouped query becomes a derived
		// table named COUNT_T and passes on its types and values.
		if(groupByBlock.getRowCount() > 0){//有Groupby的情况，主Sql外层包一层SELECT COUNT(1) FROM ()
			NamedSql namedQuerySql = NamedQuerySqlComposer.getComposer().getNamedSql(serviceConfig, dataRow);
			namedCountSql.setSql(new StringBuilder().append("SELECT COUNT(1) FROM (").append(namedQuerySql.getSql()).append(") COUNT_T").toString());
			namedCountSql.setTypes(namedQuerySql.getTypes());
			namedCountSql.setValues(namedQuerySql.getValues());
			return namedCountSql;
		}
		
		
		Map<String,String> tableAliasMap = new HashMap<String, String>();
		
		// 获取表名表别名Map
		collectTableInfo(fieldBlock, tableAliasMap);
		collectTableInfo(conditionBlock, tableAliasMap);
		collectTableInfo(groupByBlock, tableAliasMap);
		collectTableInfo(orderByBlock, tableAliasMap);
		
		// 组装SQL，获取记录条数
		StringBuilder selectSql = new StringBuilder();		
		Map<String,String> types = new HashMap<String, String>();
		
		//统计记录条数
		selectSql.append("SELECT COUNT(1) FROM ");
		
		//获取查询的表列表
		StringBuilder tableList = composeTableStr(tableAliasMap, selectSql);
		
		selectSql.append(tableList);
		
		// 查询条件
		composeConditionStr(dataRow, conditionBlock, selectSql, types);

		namedCountSql.setSql(selectSql.toString());
		namedCountSql.setTypes(types);
		// Set after composeConditionStr, which may have written CustomValue values into dataRow.
		namedCountSql.setValues(dataRow);
		return namedCountSql;
	}
	

}
