/*
 * Builds a parameterised INSERT for a service whose field block names a single table. Each field
 * row supplies a column (fieldName), a named parameter (fieldColumnName) and a parameter type. The
 * caller's data row is attached as the values to bind.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.util.HashMap;
import java.util.Map;

public class NamedInsertSqlComposer extends NamedSqlComposer {


    public static NamedInsertSqlComposer getComposer() {
        return new NamedInsertSqlComposer();
    }

    @Override
    public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {

        EiBlock fieldBlock = serviceConfig.getBlock("field");

        NamedSql namedInsertSql = new NamedSql();

        StringBuilder insertSql = new StringBuilder();

        Map<String, String> tableAliasMap = new HashMap<String, String>();
        //获取表名别名
        collectTableInfo(fieldBlock, tableAliasMap);

        // More than one table is rejected here; with none, iterator().next() below throws
        // NoSuchElementException instead.
        if (tableAliasMap.size() > 1) {
            throw new PlatException("Service configuration is not correct. Service of INSERT type can not have more than one table configured!");
        }

        insertSql.append("INSERT INTO ").append(tableAliasMap.get(tableAliasMap.keySet().iterator().next()));
        StringBuilder fields = new StringBuilder();
        StringBuilder values = new StringBuilder();

        Map<String, String> types = new HashMap<String, String>();

        int rowCount = fieldBlock.getRowCount();

        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                Map field = fieldBlock.getRow(i);

                String fieldName = field.get("fieldName").toString();
                String fieldType = field.get("fieldType").toString();
                String fieldColumnName = field.get("fieldColumnName").toString();

                // The column and parameter lists are built in the same loop, so position n in each
                // refers to the same row. For example, rows (NAME, name, C) and (AGE, age, N)
                // yield "INSERT INTO T (NAME,AGE) VALUES (:name,:age)", with name typed as string
                // and age as decimal.
                fields.append(fieldName).append(",");
                values.append(":").append(fieldColumnName).append(",");

                if ("N".equals(fieldType)) {
                    types.put(fieldColumnName, "decimal");
                } else {
                    types.put(fieldColumnName, "string");
                }

            }

            // Drops the trailing comma from each list; this sits inside the row-count check
            // because empty builders have no comma to remove.
            fields = fields.delete(fields.length() - 1, fields.length());
            values = values.delete(values.length() - 1, values.length());

        }

        insertSql.append(" (").append(fields).append(") VALUES (").append(values).append(")");

        namedInsertSql.setSql(insertSql.toString());
        namedInsertSql.setTypes(types);
        // The whole data row is passed as values, so any keys it carries that are not parameters
        // stay in the map.
        namedInsertSql.setValues(dataRow);

        return namedInsertSql;


    }

}
