/*
 * Generates DB2 DDL: full table scripts from TableMapping lists, and single-column ALTER
 * statements. creatTable walks every table that has columns. For each it writes a banner, then a
 * CREATE TABLE whose columns are followed by the clause from buildSpaceString, then a named
 * primary key via ALTER TABLE, CREATE INDEX statements, and COMMENT ON statements for the table
 * and each column. Column types first go through getFieldTypeByColumnType, and getCharType and
 * getNumberType then decide which types get a length or precision suffix and whether a default is
 * quoted. The three build...SQL overrides each return one statement ending in ";\n".
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Db2TransferSQL extends AbstractTransferSQL {

    public String creatTable(List onlyLeftTableList) {
        StringBuffer scriptStr = new StringBuffer();
        String patternStr = "/*====================================================*/\n";
        for (int i = 0; i < onlyLeftTableList.size(); i++) {
            TableMapping tableMapping = (TableMapping) onlyLeftTableList.get(i);
            List columnList = tableMapping.getColumnMappingList();
            // Tables with a null or empty column list are skipped completely, so they produce no
            // banner and no statements.
            if (columnList == null || columnList.size() <= 0) {
                continue;

            }

            String tableName = tableMapping.getTableName();// 表名

            scriptStr.append(patternStr);

            int strLength = patternStr.length();

            // Room left for '=' fill, with each Chinese character counted as one by length(). A
            // long table name makes stepSize - 1 zero or negative, so the loop adds nothing. When
            // fill is added, the banner line ends up two characters shorter than the border.
            int stepSize = strLength - "/*=========创建表:".length() - tableName.length() - "*/\n".length() - 1;
            String fillStr = "";
            for (int m = 0; m < stepSize - 1; m++) {
                fillStr += "=";
            }

            scriptStr.append("/*=========创建表:" + tableName + fillStr + "*/\n");
            scriptStr.append(patternStr);

            scriptStr.append("CREATE TABLE " + tableName + "\n");
            scriptStr.append("(\n");

            //获得字段名的最大长度
            int maxSize = 0;
            // The longest column name in this table is passed to addStep along with each column
            // name when the column lines are written.
            for (int k = 0; k < columnList.size(); k++) {
                ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
                int columnNameSize = lColumnMap.getColumnName().length();
                if (columnNameSize > maxSize) {
                    maxSize = columnNameSize;
                }
            }

            //循环输出字段信息
            for (int k = 0; k < columnList.size(); k++) {
                ColumnMapping columnMapping = (ColumnMapping) columnList.get(k);
                String columnName = columnMapping.getColumnName(); //	列名

                String columnType = columnMapping.getColumnType(); //	列类型
                columnType = getFieldTypeByColumnType(columnType);//数据库类型

                int columnSize = columnMapping.getColumnSize(); //	列长度
                String sizeStr = "";
                // With the values below, VARCHAR and CHAR always get "(size)", even a size of 0.
                // DECIMAL gets "(size,scale)" only when the size is positive, so 10 and 2 give
                // "(10,2)". Every other type gets no suffix.
                if (columnType.equalsIgnoreCase(getCharType()) || columnType.equalsIgnoreCase("CHAR")) {//字符型
                    sizeStr = "(" + columnSize + ")";
                } else if (columnType.equalsIgnoreCase(getNumberType())) //数值型
                {
                    int columnScale = columnMapping.getScale();//	列精度
                    if (columnSize > 0) {
                        sizeStr = "(" + columnSize + "," + columnScale + ")";
                    }
                }

                String defaultValue = columnMapping.getDefaultValue(); //	默认值
                if (defaultValue == null) {
                    defaultValue = "";
                }
                // A null default is treated as empty and adds nothing. A non-numeric type quotes
                // its default, so Y becomes "  DEFAULT 'Y'", while DECIMAL writes it bare, so 0
                // becomes "  DEFAULT 0". A default of exactly '' is not rewritten and is left out
                // of the column line.
                if (!defaultValue.equals("") && !defaultValue.equals("''")) {
                    if (!columnType.equalsIgnoreCase(getNumberType())) {
                        defaultValue = "  DEFAULT '" + defaultValue + "'";
                    } else {
                        defaultValue = "  DEFAULT " + defaultValue;
                    }
                }
                // 是否为空
                boolean isNullable = columnMapping.isNullable(); //	是否为空			
                String isNotNullStr = "";
                if (!isNullable) {
                    isNotNullStr = "   NOT NULL";
                }

                String endStr = "";
                // Only the last column line lacks the trailing comma, which keeps the column list
                // valid before the closing parenthesis.
                if (k == columnList.size() - 1) {
                    endStr = "\n";
                } else {
                    endStr = ",\n";
                }

                //输出创建脚本
                if (defaultValue.equals("''")) {
                    scriptStr.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + isNotNullStr + endStr);

                } else {
                    scriptStr.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + defaultValue + isNotNullStr + endStr);
                }

            }
            // The clause is inserted after ") " and before ";". With table space TS1 the line ends
            // ")  in TS1;", and with no table space it ends ") ;".
            String spaceString = buildSpaceString(tableMapping);
            scriptStr.append(") ");
            scriptStr.append(spaceString);
            scriptStr.append(";" + "\n");
            // 输出主键
            if (tableMapping.getPkName() != null) {
                // The primary key needs both a non-null name and a non-empty column list. Key
                // columns A and B are joined as "A,B," and the last comma is removed, giving
                // "primary key (A,B)".
                String pkName = tableMapping.getPkName();//主键名称
                if (tableMapping.getPrimaryKey() != null) {
                    List pkList = tableMapping.getPrimaryKey();
                    if (pkList.size() > 0) {
                        String pkStr = "";
                        for (int m = 0; m < pkList.size(); m++) {
                            pkStr += (String) pkList.get(m) + ",";
                        }
                        pkStr = pkStr.substring(0, pkStr.length() - 1);
                        scriptStr.append("alter table " + tableName + " add constraint " + pkName + "  primary key (" + pkStr + ");\n");
                        scriptStr.append("\n");

                    }
                }
            }

            //输出索引
            List indexList = tableMapping.getIndexList();

            if (indexList != null && indexList.size() > 0) {
                String indexStr = "";
                String indexName = "";
                String indexType = "";
                for (int j = 0; j < indexList.size(); j++) {

                    TableIndex tableIndex = (TableIndex) indexList.get(j);
                    indexType = tableIndex.getIndexType();
                    // PK-type entries are skipped because the key is already added above, and
                    // indexes without columns are skipped too. UI produces UNIQUE INDEX, and every
                    // other type INDEX.
                    if (indexType.equalsIgnoreCase("PK"))
                        continue;
                    List indexColumns = tableIndex.getIndexColumnList();
                    if (indexColumns.size() <= 0) {

                        continue;
                    }
                    indexName = tableIndex.getIndexEname();
                    if (indexType.equalsIgnoreCase("UI")) {
                        indexType = " UNIQUE INDEX ";
                    } else {
                        indexType = " INDEX ";
                    }

                    indexStr = "";
                    for (int k = 0; k < indexColumns.size(); k++) {
                        TableIndexColumn tableIndexColumn = (TableIndexColumn) indexColumns.get(k);
                        // Each index column carries the sort text from getSortTypeStr, so a
                        // two-column index reads "(C1  <sort>,C2  <sort>)" once the final comma is
                        // dropped.
                        indexStr += tableIndexColumn.getColumnEname() + "  " + getSortTypeStr(tableIndexColumn.getSortType()) + ",";
                    }
                    indexStr = indexStr.substring(0, indexStr.length() - 1); //去掉最后一个字符 “,”

                    scriptStr.append("CREATE " + indexType + indexName + " ON " + tableName + " (" + indexStr + ");\n");
                    scriptStr.append("\n");
                }

            }
            String tableComment = tableMapping.getComment();
            // Comment text is wrapped in single quotes, with any quotes it contains doubled.
            if (tableComment != null) {
                // Only a null comment is skipped, so an empty string still yields IS ''. For
                // example, it's is written as 'it''s'.
                scriptStr.append("COMMENT ON TABLE " + tableName + " IS '" + StringUtils.replace(tableComment, "'", "''") + "';\n");
            }

            //循环输出表中字段的注释信息
            for (int k = 0; k < columnList.size(); k++) {
                ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);

                String columnComment = lColumnMap.getComment();
                String columnName = lColumnMap.getColumnName(); //	列名 	
                if (columnComment != null) {
                    // Column comments follow the same rule, one COMMENT ON COLUMN table.column
                    // statement per column whose comment is not null.
                    scriptStr.append("COMMENT ON COLUMN " + tableName + "." + columnName + " IS '" + StringUtils.replace(columnComment, "'", "''") + "';\n");
                }
            }

            // Two blank lines separate one table's block from the next.
            scriptStr.append("\n");
            scriptStr.append("\n");

        }

        return scriptStr.toString();
    }

    /**
     * 根据表的表空间名生成 in 子句，表空间为空时返回空串
     *
     * @param tableMapping
     * @return
     */
    String buildSpaceString(TableMapping tableMapping) {
        String spaceString = "";
        String tableSpace = tableMapping.getTableSpaceEname();
        // isBlank also treats a whitespace-only name as absent.
        if (null != tableSpace && !StringUtils.isBlank(tableSpace)) {
            spaceString += " in ";
            spaceString += tableSpace;
        }
        return spaceString;
    }

    /**
     * These four type names are what creatTable compares the mapped column types against.
     */
    public String getCharType() {
        return "VARCHAR";
    }

    public String getNumberType() {
        return "DECIMAL";
    }

    public String getBlobType() {
        return "BLOB";
    }

    public String getClobType() {
        return "CLOB";
    }

    @Override
    protected String buildAddColumnSQL(String tableName, String columnName, String comlumType, String sizeStr, boolean isNullable, String defaultStr) {
        // Pieces are joined with single spaces even when empty. A nullable column ends with a
        // blank, and a non-nullable one with "  NOT NULL;".
        return "alter table " + tableName + " add column " + columnName + " " + comlumType + " " + sizeStr + " " + defaultStr + " " + (isNullable ? "" : " NOT NULL") + ";\n";
    }

    @Override
    protected String buildModifyColumnTypeSQL(String columnName, String tableName, String comlumType, String sizeStr) {
        // Parameters come column first, then table, unlike buildAddColumnSQL. Example: "alter
        // table T alter column C set data type DECIMAL (10,2);".
        return "alter table " + tableName + " alter column " + columnName + " set data type " + comlumType + " " + sizeStr + ";\n";
    }

    @Override
    protected String buildModifyColumnNullableSQL(String columnName,
                                                  String tableName,
                                                  boolean isNullable
    ) {
        // true gives "DROP NOT NULL", and false gives "SET NOT NULL".
        return "alter table " + tableName + " alter column " + columnName + " " + (isNullable ? "DROP NOT NULL" : "SET NOT NULL") + ";\n";
    }

}
