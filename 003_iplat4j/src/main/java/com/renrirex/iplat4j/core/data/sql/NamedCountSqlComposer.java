/*
 * Builds the row-count statement for a SELECT service, using the same tables and conditions as the
 * query it counts. When grouping is configured, it wraps the full query from
 * NamedQuerySqlComposer, so the count is the number of groups. Otherwise it composes its own
 * SELECT COUNT(1) over the same table list and conditions, leaving out the select list and the
 * ordering.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Map;

public class NamedCountSqlComposer extends NamedSqlComposer {
    public static NamedCountSqlComposer getComposer() {
        return new NamedCountSqlComposer();
    }

    /**
     * 获取count查询sql
     *
     * @return
     */
    @Override
    public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {

        NamedSql namedCountSql = new NamedSql();


        EiBlock fieldBlock = serviceConfig.getBlock("field");
        EiBlock conditionBlock = serviceConfig.getBlock("where");
        EiBlock groupByBlock = serviceConfig.getBlock("group_by");
        EiBlock orderByBlock = serviceConfig.getBlock("order_by");

        //当存在分组时 sql 改变为 包裹在select count(1) from 中
        if(groupByBlock.getRowCount()>0){
            NamedSql namedQuerySql = NamedQuerySqlComposer.getComposer().getNamedSql(serviceConfig, dataRow);
            // The derived table gets the alias COUNT_T, and the inner query's types and values are
            // reused so its parameters still bind.
            namedCountSql.setSql("SELECT COUNT(1) FROM (" +namedQuerySql.getSql() + ") COUNT_T");
            namedCountSql.setTypes(namedQuerySql.getTypes());
            namedCountSql.setValues(namedQuerySql.getValues());

            return namedCountSql;
        }

        // Tables from all four blocks are collected, including group_by and order_by, so the FROM
        // list is built from the same table set the query composer uses.
        Map<String, String> tableAliasMap = new HashMap<String, String>();
        collectTableInfo(fieldBlock, tableAliasMap);
        collectTableInfo(conditionBlock, tableAliasMap);
        collectTableInfo(groupByBlock, tableAliasMap);
        collectTableInfo(orderByBlock, tableAliasMap);

        StringBuilder selectSql = new StringBuilder();

        Map<String, String> types = new HashMap<String, String>();

        selectSql.append("SELECT COUNT(1) FROM ");

        StringBuilder tableList = composeTableStr(tableAliasMap, selectSql);
        selectSql.append(tableList);

        composeConditionStr(dataRow, conditionBlock, selectSql, types);

        namedCountSql.setSql(selectSql.toString());
        namedCountSql.setTypes(types);
        namedCountSql.setValues(dataRow);

        return namedCountSql;

    }

}
