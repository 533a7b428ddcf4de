/*
 * Checks one TableMapping against naming and structure rules and reports what it breaks.
 * getIllegalTable runs the table-level checks (comment, name prefix, name length and primary-key
 * name). It then collects offending indexes through getIndexSpec and offending columns through
 * getAgainstSpecColumn into an AgainstSpecTable. Each table check returns true when its rule
 * holds, and getIllegalTable sets the matching flag when it does not. The result is null when
 * whetherSpec reports no violations, so only tables that break a rule produce an object.
 */
package com.renrirex.iplat4j.ei.util;

import com.renrirex.iplat4j.ei.util.domain.AgainstSpecColumn;
import com.renrirex.iplat4j.ei.util.domain.AgainstSpecTable;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TableSpecChkUtil {

    public static AgainstSpecTable getIllegalTable(TableMapping tableMapping) {
        AgainstSpecTable agSpecTab = new AgainstSpecTable();
        agSpecTab.setTableMapping(tableMapping);

        // Flags are set only on failure, so a true flag marks a broken rule, and the four table
        // checks run independently of one another.
        if (!whetherHasTableComment(tableMapping)) {
            agSpecTab.setTableCommentSpec(true);
        }
        if (!whetherTableNameSpec(tableMapping)) {
            agSpecTab.setTableNameSpec(true);
        }
        if (!whetherTableNameLengthSpec(tableMapping)) {
            agSpecTab.setTableNameLeng(true);
        }
        if (!whetherPkNameSpec(tableMapping)) {
            agSpecTab.setPkNameSpec(true);
        }
        agSpecTab.setIndexSpec(getIndexSpec(tableMapping));
        agSpecTab.setAgainstSpecColumn(getAgainstSpecColumn(tableMapping));

        if (agSpecTab.whetherSpec()) {
            agSpecTab = null;
        }
        return agSpecTab;
    }

    /**
     * 表没有注释，返回false
     */
    public static boolean whetherHasTableComment(TableMapping tableMapping) {
        return !StringUtils.isBlank(tableMapping.getComment());
    }

    /**
     * 表名不符合规范返回false
     */
    public static boolean whetherTableNameSpec(TableMapping tableMapping) {
        String tableName = tableMapping.getTableName();
        if (StringUtils.isBlank(tableName))
            return false;

        // The prefix check is case-sensitive: TORDER and HORDER pass, while torder and ORDER fail.
        if (tableName.startsWith("T") || tableName.startsWith("H")) {
            return true;
        }
        return false;
    }

    /**
     * 表名长度超过最大限制：30，返回false
     */
    public static boolean whetherTableNameLengthSpec(TableMapping tableMapping) {
        String tableName = tableMapping.getTableName();
        if (StringUtils.isBlank(tableName))
            return false;
        // A name of exactly 30 characters passes, and one of 31 fails.
        if (tableName.length() > 30)
            return false;
        return true;
    }

    /**
     * 主键名不正确返回false
     */
    public static boolean whetherPkNameSpec(TableMapping tableMapping) {
        String pkName = tableMapping.getPkName();
        String tableName = tableMapping.getTableName();
        if (StringUtils.isBlank(pkName) || tableName == null)
            return false;
        // The key name must match exactly and case-sensitively: table TORDER needs the key name
        // TORDER_PK, and a blank key name also fails.
        if (!pkName.equals(tableName + "_PK")) {
            return false;
        }
        return true;
    }

    /**
     * 索引名称不合规范
     *
     * @param tableMapping
     * @return
     */
    public static List<TableIndex> getIndexSpec(TableMapping tableMapping) {
        List<TableIndex> tlst = tableMapping.getIndexList();
        List<TableIndex> resultIndex = new ArrayList<TableIndex>();
        TableIndex tableIndex;
        String tableName = tableMapping.getTableName();

        // getIndexList must be non-null, and offending indexes are returned in their original
        // order.
        for (int i = 0; i < tlst.size(); i++) {
            tableIndex = tlst.get(i);
            if (notRightName(tableIndex, tableName)) {
                resultIndex.add(tableIndex);
            }
        }
        return resultIndex;
    }

    /**
     * 索引名称不满足规范，返回true
     *
     * @param tableIndex
     * @param tableName
     * @return
     */
    private static boolean notRightName(TableIndex tableIndex, String tableName) {
        String indexName = tableIndex.getIndexEname();
        // The name must end in a single digit, and everything before that digit must be the table
        // name plus _IDX. For table TORDER, TORDER_IDX1 passes and TORDER_IDX fails on its last
        // character X. TORDER_IDX12 fails because the part before the final digit, TORDER_IDX1, is
        // not TORDER_IDX.
        String lastNumber = indexName.substring(indexName.length() - 1);
        if (!StringUtils.isNumeric(lastNumber)) {
            return true;
        } else {
            String subStr = indexName.substring(0, indexName.length() - 1);
            if (!subStr.equals(tableName + "_IDX")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有不合规范的字段信息
     *
     * @param tableMapping
     * @return
     */
    public static List<AgainstSpecColumn> getAgainstSpecColumn(TableMapping tableMapping) {
        List<ColumnMapping> columnMappingList = tableMapping.getColumnMappingList();
        List<AgainstSpecColumn> againstSpecColumn = new ArrayList<AgainstSpecColumn>();
        ColumnMapping columnMapping;
        AgainstSpecColumn tempAgaEpec;

        for (int i = 0; i < columnMappingList.size(); i++) {
            columnMapping = columnMappingList.get(i);
            // The entry is reset for each column, created on the first violation and then reused,
            // so each column appears at most once with all of its flags.
            tempAgaEpec = null;

            // Every nullable column is flagged.
            if (columnMapping.isNullable()) {
                if (tempAgaEpec == null) {
                    tempAgaEpec = new AgainstSpecColumn();
                    tempAgaEpec.setColumn(columnMapping);
                }
                tempAgaEpec.setNullColumn(true);
            }
            // A column whose type is exactly one of these six names gets the type-error flag; any
            // other type, including a lowercase spelling of these names, passes.
            if ("NUMBER".equals(columnMapping.getColumnType()) || "VARCHAR2".equals(columnMapping.getColumnType())
                    || "BLOB".equals(columnMapping.getColumnType()) || "CLOB".equals(columnMapping.getColumnType())
                    || "DECIMAL".equals(columnMapping.getColumnType()) || "VARCHAR".equals(columnMapping.getColumnType())
            ) {
                if (tempAgaEpec == null) {
                    tempAgaEpec = new AgainstSpecColumn();
                    tempAgaEpec.setColumn(columnMapping);
                }
                tempAgaEpec.setTypeErrorColumn(true);
            }
            // isAllUpCase is true only for an all-lowercase name, so orderno gets the name-error
            // flag while ORDER_NO does not.
            if (isAllUpCase(columnMapping.getColumnName())) {
                if (tempAgaEpec == null) {
                    tempAgaEpec = new AgainstSpecColumn();
                    tempAgaEpec.setColumn(columnMapping);
                }
                tempAgaEpec.setNameErrorColumn(true);
            }
            // Blank names and names longer than 30 characters get the length flag.
            if (StringUtils.isBlank(columnMapping.getColumnName()) || columnMapping.getColumnName().length() > 30) {
                if (tempAgaEpec == null) {
                    tempAgaEpec = new AgainstSpecColumn();
                    tempAgaEpec.setColumn(columnMapping);
                }
                tempAgaEpec.setLengthErrorColumn(true);
            }
            if (tempAgaEpec != null) {
                againstSpecColumn.add(tempAgaEpec);
            }
        }
        return againstSpecColumn;
    }

    // 所有字符均为小写时返回true
    private static boolean isAllUpCase(String word) {
        if (StringUtils.isBlank(word)) {
            return false;
        }
        char c;
        // Any character that is not lowercase, including digits and underscores, makes the method
        // return false: order_no gives false, and orderno gives true.
        for (int i = 0; i < word.length(); i++) {
            c = word.charAt(i);
            if (!Character.isLowerCase(c)) {
                return false;
            }
        }

        return true;
    }
}
