/*
 * Composes a parameterised SELECT for a service from its field, where, group_by and order_by
 * blocks. Clauses are appended in SQL order: select list, FROM tables, conditions, GROUP BY, ORDER
 * BY. The three-argument overload builds the same statement but replaces the configured ordering
 * with caller text, which must first pass checkOrderBy. The table list and condition text come
 * from collectTableInfo, composeTableStr and composeConditionStr. The types map is handed to
 * composeConditionStr and returned together with the caller's data row as values.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 查询sql构建类
 */
public class NamedQuerySqlComposer extends NamedSqlComposer {
    /**
     * Accepts one ORDER BY item: a name that is either double-quoted or starts with a letter or
     * underscore followed by letters, digits, _, $ or #, optionally followed by more such names
     * after dots, and then an optional ASC or DESC in any case. "a.NAME desc" and "\"T\".\"Col\""
     * match; "1", "NAME;" and "a.NAME nulls last" do not.
     */
    private static final Pattern ORDER_BY_ITEM = Pattern.compile(
            "(\"[^\"]+\"|[A-Za-z_][\\w$#]*)(\\.(\"[^\"]+\"|[A-Za-z_][\\w$#]*))*(\\s+(?i:ASC|DESC))?");

    public static NamedQuerySqlComposer getComposer() {
        return new NamedQuerySqlComposer();
    }

    @Override
    public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow) {

        NamedSql namedQuerySql = new NamedSql();


        EiBlock fieldBlock = serviceConfig.getBlock("field");
        EiBlock conditionBlock = serviceConfig.getBlock("where");
        EiBlock groupByBlock = serviceConfig.getBlock("group_by");
        EiBlock orderByBlock = serviceConfig.getBlock("order_by");

        Map<String, String> tableAliasMap = new HashMap<String, String>();
        // Every block's tables go into one map, so a table used only for conditions, grouping or
        // ordering still appears in FROM.
        collectTableInfo(fieldBlock, tableAliasMap);
        collectTableInfo(conditionBlock, tableAliasMap);
        collectTableInfo(groupByBlock, tableAliasMap);
        collectTableInfo(orderByBlock, tableAliasMap);

        StringBuilder selectSql = new StringBuilder();

        Map<String, String> types = new HashMap<String, String>();

        //compose select string
        selectSql = composeSelectStr(fieldBlock, selectSql);

        selectSql.append(" FROM ");

        //compose table string
        StringBuilder tableList = composeTableStr(tableAliasMap, selectSql);
        selectSql.append(tableList);

        //compose condition string
        composeConditionStr(dataRow, conditionBlock, selectSql, types);

        //compose groupby string
        selectSql = composeGroupbyStr(groupByBlock, selectSql);

        //compose orderby string
        selectSql = composeOrderbyStr(orderByBlock, selectSql);

        namedQuerySql.setSql(selectSql.toString());
        namedQuerySql.setTypes(types);
        namedQuerySql.setValues(dataRow);

        return namedQuerySql;

    }

    public NamedSql getNamedSql(EiInfo serviceConfig, Map dataRow,String orderBy) {

        NamedSql namedQuerySql = new NamedSql();


        EiBlock fieldBlock = serviceConfig.getBlock("field");
        EiBlock conditionBlock = serviceConfig.getBlock("where");
        EiBlock groupByBlock = serviceConfig.getBlock("group_by");
        EiBlock orderByBlock = serviceConfig.getBlock("order_by");

        Map<String, String> tableAliasMap = new HashMap<String, String>();
        collectTableInfo(fieldBlock, tableAliasMap);
        collectTableInfo(conditionBlock, tableAliasMap);
        collectTableInfo(groupByBlock, tableAliasMap);
        collectTableInfo(orderByBlock, tableAliasMap);

        StringBuilder selectSql = new StringBuilder();

        Map<String, String> types = new HashMap<String, String>();

        //compose select string
        selectSql = composeSelectStr(fieldBlock, selectSql);

        selectSql.append(" FROM ");

        //compose table string
        StringBuilder tableList = composeTableStr(tableAliasMap, selectSql);
        selectSql.append(tableList);

        //compose condition string
        composeConditionStr(dataRow, conditionBlock, selectSql, types);

        //compose groupby string
        selectSql = composeGroupbyStr(groupByBlock, selectSql);

        //compose orderby string
        selectSql.append(" ORDER BY " + checkOrderBy(orderBy));

        namedQuerySql.setSql(selectSql.toString());
        namedQuerySql.setTypes(types);
        namedQuerySql.setValues(dataRow);

        return namedQuerySql;

    }

    private String checkOrderBy(String orderBy) {
        // Null is rejected with its own message before any splitting.
        if (orderBy == null) {
            throw new PlatException("Invalid order by clause: null");
        }
        // The -1 limit keeps empty items, so "a.NAME," or an empty string fail the pattern instead
        // of being dropped. Each item is trimmed, so spaces after commas are allowed, and the
        // original untrimmed text is what gets returned.
        for (String item : orderBy.split(",", -1)) {
            if (!ORDER_BY_ITEM.matcher(item.trim()).matches()) {
                throw new PlatException("Invalid order by clause: " + orderBy);
            }
        }
        return orderBy;
    }

    /**
     * Uses fieldName qualified by the alias, or by the table name when the alias is blank, e.g. "
     * ORDER BY a.NAME ASC,b.ID DESC"; an empty block adds no clause at all.
     */
    private StringBuilder composeOrderbyStr(EiBlock orderByBlock, StringBuilder selectSql) {
        int rowCount = orderByBlock.getRowCount();
        if (rowCount > 0) {
            selectSql.append(" ORDER BY ");
            for (int i = 0; i < rowCount; i++) {
                Map field = orderByBlock.getRow(i);

                String fieldName = field.get("fieldName").toString().trim();
                String sortType = field.get("sortType").toString().trim();
                String tableName = field.get("tableName").toString().trim();
                String tableAlias = field.get("tableAlias").toString().trim();

                selectSql.append("".equals(tableAlias) ? tableName : tableAlias).append(".").append(fieldName)
                        .append(" ").append(sortType).append(",");

            }
            selectSql = selectSql.delete(selectSql.length() - 1, selectSql.length());
        }
        return selectSql;
    }

    /**
     * 构建select后面跟的字段列表
     *
     * @param selectSql
     * @return
     */
    private StringBuilder composeSelectStr(EiBlock fieldBlock, StringBuilder selectSql) {
        // Each field becomes qualifier.fieldName aliased to fieldColumnName in double quotes, e.g.
        // "SELECT a.USER_NAME as \"userName\"", so result labels follow fieldColumnName.
        selectSql.append("SELECT ");
        int rowCount = fieldBlock.getRowCount();
        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                Map field = fieldBlock.getRow(i);

                String fieldName = field.get("fieldName").toString().trim();
                String tableName = field.get("tableName").toString().trim();
                String tableAlias = field.get("tableAlias").toString().trim();
                String fieldColumnName = field.get("fieldColumnName").toString().trim();

                if("".equals(tableAlias)){
                    selectSql.append(tableName);
                }else{
                    selectSql.append(tableAlias);
                }

                selectSql.append(".").append(fieldName).append(" as ").append("\"").append(fieldColumnName).append("\"").append(",");
            }
            // Removes the trailing comma left by the last field.
            selectSql = selectSql.delete(selectSql.length() - 1, selectSql.length());
        }
        return selectSql;
    }

    /**
     * Protected and so callable from subclasses; produces e.g. " GROUP BY a.DEPT,a.TEAM", or
     * nothing for an empty block.
     */
    protected StringBuilder composeGroupbyStr(EiBlock groupByBlock, StringBuilder selectSql) {
        int rowCount;
        rowCount = groupByBlock.getRowCount();
        if (rowCount > 0) {
            selectSql.append(" GROUP BY ");
            for (int i = 0; i < rowCount; i++) {
                Map field = groupByBlock.getRow(i);

                String fieldName = field.get("fieldName").toString();
                String tableName = field.get("tableName").toString().trim();
                String tableAlias = field.get("tableAlias").toString().trim();

                selectSql.append("".equals(tableAlias) ? tableName : tableAlias).append(".").append(fieldName)
                        .append(",");

            }
            selectSql = selectSql.delete(selectSql.length() - 1, selectSql.length());
        }
        return selectSql;
    }


}
