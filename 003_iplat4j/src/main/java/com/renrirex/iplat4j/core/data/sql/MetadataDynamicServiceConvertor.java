/*
 * Turns a configured data service into an EiInfo that holds one "operate" block describing the
 * operation for a generic executor. convert loads the service configuration and reads the method
 * type from the first row of its result block. It builds filter, sort and group strings from the
 * where, order_by and group_by blocks. Depending on the type, it fills a shared table map and the
 * column metadata from the relevant configuration blocks, copies the caller's data rows into the
 * operate block, and sets the mode, filter and paging attributes. The table map is written into
 * TableName and TableAlias last, after every block has added its tables.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据服务转换为EiInfo
 * 数据服务配置的结构为5块:
 * result:结果配置
 * field:字段配置
 * where:条件配置
 * order_by:排序配置
 * group_by:分组配置
 */
public class MetadataDynamicServiceConvertor {

    /**
     * Uses EiConstant.queryBlock as the source of query rows and EiConstant.resultBlock as the
     * source of data rows and paging attributes.
     */
    public EiInfo convert(EiInfo inInfo, String dataServiceEname) {

        return convert(inInfo, dataServiceEname, EiConstant.queryBlock, EiConstant.resultBlock);


    }

    public EiInfo convert(EiInfo inInfo, String dataServiceEname, String queryBlockName, String inDataBlockName) {

        EiInfo outInfo = new EiInfo();

        // Everything below expects this configuration to carry result, field, where, order_by and
        // group_by blocks; only row 0 of result is read.
        EiInfo config = MetadataDynamicServiceAccessUtils.getServiceConfig(dataServiceEname);

        EiBlock resultBlock = config.getBlock("result");
        EiBlock fieldBlock = config.getBlock("field");
        EiBlock conditionBlock = config.getBlock("where");
        EiBlock orderByBlock = config.getBlock("order_by");
        EiBlock groupByBlock = config.getBlock("group_by");

        // Shared by every collectTablesAndFieldsFromBlock call, so a table named in several blocks
        // appears once and keeps the alias from the block read first.
        Map<String, String> tables = new HashMap<String, String>();

        EiBlock operationBlock = new EiBlock("operate");

        EiBlockMeta eiBlockMeta = new EiBlockMeta();

        String methodType = resultBlock.getRow(0).get("methodType").toString();

        // Filter, sort and group are built for every method type, but only SELECT uses all three;
        // DELETE and UPDATE use just the two filter strings, and INSERT uses none.
        Map<String, String> filterInfo = buildFilterAttribute(conditionBlock);
        String filter = filterInfo.get("filter");
        String customFilter = filterInfo.get("customFilter");
        String sort = buildSortAttribute(orderByBlock);
        String group = buildGroupAttribute(groupByBlock);

        // Matching is exact and case-sensitive; a type outside these four leaves OperationMode
        // unset but still gets TableName, TableAlias, ReturnRecords and the metadata.
        if ("SELECT".equals(methodType)) {
            operationBlock.set("OperationMode", "Query");
            collectTablesAndFieldsFromBlock(fieldBlock, tables, eiBlockMeta);
            collectTablesAndFieldsFromBlock(conditionBlock, tables, eiBlockMeta);
            collectTablesAndFieldsFromBlock(orderByBlock, tables, eiBlockMeta);
            collectTablesAndFieldsFromBlock(groupByBlock, tables, eiBlockMeta);
            // For a query the rows come from the query block, while offset and limit below are
            // attributes of the data block, so inInfo must contain both blocks.
            transferData(inInfo, queryBlockName, operationBlock);
            operationBlock.set("Filter", filter);
            operationBlock.set("CustomFilter", customFilter);
            operationBlock.set("Sort", sort);
            operationBlock.set("Group", group);

            String offset = inInfo.getBlock(inDataBlockName).get("offset").toString();
            String limit = inInfo.getBlock(inDataBlockName).get("limit").toString();
            // An empty offset or limit means that paging attribute is not set; any other text must
            // parse as an int or parseInt throws NumberFormatException. For example, offset "20"
            // and limit "10" give PageIndex 20 and PageSize 10.
            if(!"".trim().equals(offset)){
                operationBlock.set("PageIndex", Integer.parseInt(offset));
            }
            if(!"".trim().equals(limit)){
                operationBlock.set("PageSize", Integer.parseInt(limit));
            }

            operationBlock.set("ShowCount", "true");

        } else if ("DELETE".equals(methodType)) {
            operationBlock.set("OperationMode", "Delete");
            collectTablesAndFieldsFromBlock(conditionBlock, tables, eiBlockMeta);
            transferData(inInfo, inDataBlockName, operationBlock);
            operationBlock.set("Filter", filter);
            operationBlock.set("CustomFilter", customFilter);
        } else if ("UPDATE".equals(methodType)) {
            operationBlock.set("OperationMode", "Update");
            collectTablesAndFieldsFromBlock(fieldBlock, tables, eiBlockMeta);
            collectTablesAndFieldsFromBlock(conditionBlock, tables, eiBlockMeta);
            transferData(inInfo, inDataBlockName, operationBlock);
            operationBlock.set("Filter", filter);
            operationBlock.set("CustomFilter", customFilter);
        } else if ("INSERT".equals(methodType)) {
            operationBlock.set("OperationMode", "Insert");
            collectTablesAndFieldsFromBlock(fieldBlock, tables, eiBlockMeta);
            transferData(inInfo, inDataBlockName, operationBlock);
            operationBlock.set("ReturnRecords","true");
        }

        // Runs after the branch, so the map holds the tables from every block that branch
        // collected.
        setTableNameAndTableAliasAttribute(tables, operationBlock);
        operationBlock.set("ReturnRecords", "true");
        operationBlock.addBlockMeta(eiBlockMeta);
        outInfo.addBlock(operationBlock);

        return outInfo;

    }

    /**
     * 设置tableName，tableAlias属性
     * @param tables
     * @param operationBlock
     */
    private void setTableNameAndTableAliasAttribute(Map<String, String> tables, EiBlock operationBlock) {
        // Builds both comma lists in one pass over the map, so position n of TableName and
        // TableAlias refers to the same table; {T1=a, T2=b} gives "T1,T2" and "a,b", in HashMap
        // iteration order.
        String tableNames = "";
        String tableAlias = "";

        if (tables.size() > 0) {
            for (Map.Entry<String, String> tableName : tables.entrySet()) {
                tableNames += tableName.getKey() + ",";

                tableAlias += tableName.getValue() + ",";
            }
            // Drops the trailing comma; the size check is needed because an empty map leaves both
            // strings empty and there is nothing to cut.
            tableNames = tableNames.substring(0, tableNames.length() - 1);
            tableAlias = tableAlias.substring(0, tableAlias.length() - 1);
        }
        operationBlock.set("TableName", tableNames);
        operationBlock.set("TableAlias", tableAlias);
    }

    /**
     * 将源block的数据行复制到给定block
     *
     * @param inInfo
     * @param inDataBlockName
     * @param operationBlock
     */
    private void transferData(EiInfo inInfo, String inDataBlockName, EiBlock operationBlock) {
        // Rows are added one at a time in source order, and the row maps are passed on as they are
        // rather than rebuilt.
        List<Map<String, String>> whereField = inInfo.getBlock(inDataBlockName).getRows();

        for (Map<String, String> row : whereField) {

            operationBlock.addRow(row);

        }
    }


    /**
     * 从给定的block中收集表，字段元数据等信息
     *
     * @param fieldBlock
     */
    private void collectTablesAndFieldsFromBlock(EiBlock fieldBlock, Map<String, String> tables, EiBlockMeta eiBlockMeta) {

        // Each row both registers its table and adds one column to the metadata, named by
        // fieldColumnName and carrying FieldName and TabelName.
        List<Map<String, String>> fields = fieldBlock.getRows();
        for (Map<String, String> field : fields) {
            String tableName = field.get("tableName");
            String tableAlias = field.get("tableAlias");

            // The first alias wins: a later row for the same table with a different alias does not
            // replace it.
            if (!tables.containsKey(tableName)) {
                tables.put(tableName, tableAlias);
            }

            String fieldColumnName = field.get("fieldColumnName");
            String fieldName = field.get("fieldName");
            String fieldType = field.get("fieldType");
            String maxLength = field.get("maxLength");
            String precision = field.get("precision");

            EiColumn eiColumn = new EiColumn(fieldColumnName);
            eiColumn.setType(fieldType);
            eiColumn.set("FieldName", fieldName);
            eiColumn.set("TabelName", tableName);
            // Length and precision are recorded only for types ending in N; other types get their
            // type and names only.
            if (fieldType.endsWith("N")) {
                eiColumn.set("MaxLength", maxLength);
                eiColumn.set("Precision", precision);
            }
            eiBlockMeta.addMeta(eiColumn);
        }
    }

    /**
     * 构建过滤条件
     *
     * @param conditionBlock
     * @return
     */
    private Map<String, String> buildFilterAttribute(EiBlock conditionBlock) {
        // Returns a map with keys filter and customFilter. filter joins Normal and CustomValue
        // rows with " AND ", and customFilter collects CustomCondition text separately.
        StringBuilder filter = new StringBuilder();
        String customFilter = new String();

        Map<String, String> filterInfo = new HashMap<String, String>();

        List<Map<String, String>> conditionFields = conditionBlock.getRows();

        for (Map<String, String> field : conditionFields) {
            String conditionType = field.get("conditionType");
            String tableName = field.get("tableName").trim();
            String tableAlias = field.get("tableAlias").trim();
            String fieldColumnName = field.get("fieldColumnName");

            if ("Normal".equals(conditionType)) {
                // A Normal row becomes a named parameter keyed by the column name; for example,
                // alias a, column NAME and operator "=" give "a.NAME=:NAME". Without an alias, the
                // table name qualifies the column.
                filter.append("".equals(tableAlias) ? tableName : tableAlias).append(".").append(fieldColumnName);
                filter.append(field.get("operator")).append(":").append(fieldColumnName);
            } else if ("CustomValue".equals(conditionType)) {

                // A CustomValue condition writes conditionValue into the text: bare for type N,
                // quoted for any other type.
                if(!"".equals(tableAlias)){
                    filter.append(tableAlias+"."+fieldColumnName);
                    if (!"N".equals(field.get("fieldType"))) {
                        filter.append(field.get("operator") + "'" + field.get("conditionValue") + "'");
                    } else if ("N".equals(field.get("fieldType"))) {
                        filter.append(field.get("operator") + field.get("conditionValue"));
                    }
                }else{
                    filter.append(field.get("tableName")+"."+fieldColumnName);
                    if (!"N".equals(field.get("fieldType"))) {
                        filter.append(field.get("operator") + "'" + field.get("conditionValue") + "'");
                    } else if ("N".equals(field.get("fieldType"))) {
                        filter.append(field.get("operator") + field.get("conditionValue"));
                    }
                }



            } else if ("CustomCondition".equals(conditionType)) {
                // Each CustomCondition row is joined to the earlier ones with AND.
                String conditionContent = field.get("conditionContent");
                // For contents c1, c2 and c3 the result is "((c1) AND (c2)) AND (c3)"; with no
                // such rows it stays an empty string.
                customFilter = (customFilter == null || customFilter.isEmpty()) ? conditionContent : "(" + customFilter + ") AND (" + conditionContent + ")";
                // Skips the separator below, so CustomCondition rows add nothing to filter.
                continue;
            }

            // Every row that reaches this point ends with a separator, and the last one is trimmed
            // once after the loop.
            filter.append(" AND ");
        }

        if (filter.length() > 0) {
            // Removes the last " AND ", which is exactly five characters long; the length check
            // keeps an empty filter, such as one where only CustomCondition rows exist, from being
            // cut.
            filter.delete(filter.length() - 5, filter.length());
        }

        filterInfo.put("filter", filter.toString());
        filterInfo.put("customFilter", customFilter);

        return filterInfo;
    }

    /**
     * 构建sort属性
     *
     * @param orderByBlock
     * @return
     */
    private String buildSortAttribute(EiBlock orderByBlock) {

        // Each row becomes "qualifier.fieldColumnName sortType" with commas between rows, e.g.
        // "a.NAME ASC,b.ID DESC"; the qualifier is the alias, or the table name when the alias is
        // blank.
        StringBuilder sort = new StringBuilder();

        List<Map<String, String>> orderByFields = orderByBlock.getRows();

        for (Map<String, String> field : orderByFields) {

            String tableName = field.get("tableName").trim();
            String tableAlias = field.get("tableAlias").trim();
            String fieldColumnName = field.get("fieldColumnName");

            sort.append("".equals(tableAlias) ? tableName : tableAlias).append(".").append(fieldColumnName).append(" ")
                    .append(field.get("sortType")).append(",");
        }

        // Checks the row list rather than the builder, which is equivalent here because every row
        // appends at least a comma.
        if (!orderByFields.isEmpty()) {
            sort.delete(sort.length() - 1, sort.length());
        }

        return sort.toString();
    }

    /**
     * 构建group属性
     *
     * @param groupByBlock
     * @return
     */
    private String buildGroupAttribute(EiBlock groupByBlock) {
        // Unlike sort, group uses fieldName, giving for example "a.DEPT,a.TEAM"; an empty block
        // returns an empty string.
        StringBuilder group = new StringBuilder();

        List<Map<String, String>> groupByFields = groupByBlock.getRows();

        for (Map<String, String> field : groupByFields) {

            String tableName = field.get("tableName").trim();
            String tableAlias = field.get("tableAlias").trim();

            group.append("".equals(tableAlias) ? tableName : tableAlias).append(".").append(field.get("fieldName")).append(",");

        }

        if (!groupByFields.isEmpty()) {
            group.delete(group.length() - 1, group.length());
        }

        return group.toString();
    }


}
