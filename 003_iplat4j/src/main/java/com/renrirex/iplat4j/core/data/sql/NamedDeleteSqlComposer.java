/*
 * Builds a parameterised DELETE for a service from its where block alone. After a "1=1 AND"
 * prefix, each where row adds a "fieldName=:fieldColumnName" test joined by AND and records a
 * parameter type. The caller's data row is attached as the values.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Map;

public class NamedDeleteSqlComposer extends NamedSqlComposer {
    @Override
    public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {

        EiBlock conditionBlock = serviceConfig.getBlock("where");

        NamedSql namedInsertSql = new NamedSql();

        StringBuilder deleteSql = new StringBuilder();

        Map<String, String> tableAliasMap = new HashMap<String, String>();

        //获取表名别名
        collectTableInfo(conditionBlock, tableAliasMap);

        //删除表只支持一张表
        deleteSql.append("DELETE FROM ").append(tableAliasMap.get(tableAliasMap.keySet().iterator().next())).append(" WHERE 1=1 AND ");

        Map<String, String> types = new HashMap<String, String>();

        int rowCount = conditionBlock.getRowCount();

        if (rowCount > 0) {

            for (int i = 0; i < rowCount; i++) {
                Map field = conditionBlock.getRow(i);

                String fieldName = field.get("fieldName").toString();
                String fieldType = field.get("fieldType").toString();
                String fieldColumnName = field.get("fieldColumnName").toString();

                // Type N binds as decimal and any other type as string; for example, rows NAME (C)
                // and AGE (N) give "... WHERE 1=1 AND NAME=:NAME AND AGE=:AGE" with those two
                // types.
                if ("N".equals(fieldType)) {
                    types.put(fieldColumnName, "decimal");
                } else {
                    types.put(fieldColumnName, "string");
                }

                if (i > 0) {
                    deleteSql.append(" AND ");
                }
                deleteSql.append(fieldName).append("=").append(":").append(fieldColumnName);

            }
        }

        namedInsertSql.setSql(deleteSql.toString());
        namedInsertSql.setTypes(types);
        namedInsertSql.setValues(dataRow);

        return namedInsertSql;

    }

    public static NamedDeleteSqlComposer getComposer() {
        return new NamedDeleteSqlComposer();
    }

}
