/*
 * Collects the result of comparing two structures of one table: the left and right TableMapping,
 * the SQL to turn each into the other, and one preformatted text field per kind of difference.
 * These cover the table comment, the primary key, columns on one side only, column type, size,
 * comment, nullability and default, and index and index-column differences. Every text field
 * starts as an empty string, and whoever fills it supplies finished text. toString prints the
 * table name and then each non-empty field in a fixed order.
 */
package com.renrirex.iplat4j.eu.dbUtil;

/**
 * 表比较结果差异信息
 * 1）表注释  （表级别）
 * 2）主键列表
 * 3)表存在左边，但不存在右边的字段
 * 4)表存在右边，但不存在左边的字段
 * 5)两边同时存在的 字段， 字段详细信息不一样（注释、类型、长度、是否为空等）
 * 6)索引差异
 */
public class TableMappingDifferences {
    /**
     * 表名
     */
    private String tableName;

    /**
     * 左边 的表结构信息 ---基准版本
     */
    private TableMapping leftTableMapping;

    /**
     * 右边 的表结构信息 --- 需要管理的版本
     */
    private TableMapping rightTableMapping;

    /**
     * 将左边表变成右边表所执行的SQL脚本
     */
    private String left2RightSql = "";

    /**
     * 将右边表变成左边表所执行的SQL脚本
     */
    private String right2LeftSql = "";


    /**
     * 表注释 不同情况
     */
    private String tableCommentDifInfo = "";

    /**
     * 在左边存在，但右边 不存在的字段信息
     */
    private String onlyLeftTableColumn = "";

    /**
     * 在右边存在，但左边 不存在的字段信息
     */
    private String onlyRightTableColumn = "";

    /**
     * 字段类型不同情况
     */
    private String columnTypeDifInfo = "";

    /**
     * 字段长度不同情况
     */
    private String columnSizeDifInfo = "";

    /**
     * 字段注释不同情况
     */
    private String columnCommentDifInfo = "";

    /**
     * 主键不同情况
     */
    private String columnIsPrimaryKeyDifInfo = "";

    /**
     * 是否为空不同情况
     */
    private String columnNotNullDifInfo = "";

    /**
     * 缺省值不同情况
     */
    private String columnDefaultValueDifInfo = "";


    /**
     * 仅存在于 左面表中的 索引情况
     */
    private String onlyLeftTableIndex = "";

    /**
     * 仅存在于 右面表中的 索引情况
     */
    private String onlyRightTableIndex = "";

    /**
     * 索引类型  不同情况
     */
    private String indexTypeDifInfo = "";

    /**
     * 索引备注 不同情况
     */
    private String indexRemarkDifInfo = "";


    /**
     * 仅存在于 左面表中的 索引字段情况
     */
    private String onlyLeftTableIndexColumn = "";

    /**
     * 仅存在于 右面表中的 索引字段情况
     */
    private String onlyRightTableIndexColumn = "";

    /**
     * 索引字段 描述信息 不同情况
     */
    private String indexColumnCommentDifInfo = "";

    /**
     * 索引字段 排序规则  不同情况
     */
    private String indexColumnSortTypDifInfo = "";



    @Override
    public String toString() {
        // Sections appear in a fixed order, table comment, primary key, column sections, then
        // index sections, whatever order the setters were called in.
        StringBuffer str = new StringBuffer();

        // The table name is always the first line, so a result with no differences prints just the
        // name and a newline; a null name prints as "null".
        str.append(this.tableName + "\n");

        /** 比较表注释 信息*/
        if (!this.tableCommentDifInfo.equals("")) {
            // The comment and primary key entries are single lines indented three spaces with no
            // heading, each followed by a blank line; the sections below get a heading line and
            // their text is appended as is, so it must carry its own indentation and line breaks.
            str.append("   " + this.tableCommentDifInfo + "\n");     //表注释不相同的情况
            str.append("\n");

        }

        /** 比较主键 信息 >>>>>>>>>>>>>>*/
        if (!this.columnIsPrimaryKeyDifInfo.equals("")) {
            str.append("   " + this.columnIsPrimaryKeyDifInfo + "\n");   //主键不相同的情况
            str.append("\n");
        }

        /** 比较字段列表信息 >>>>>>>>>>>>*/
        if (!this.onlyLeftTableColumn.equals("")) {
            // Columns found only on the left are listed before those found only on the right.
            str.append("   仅存在左边的字段：\n");
            str.append(this.onlyLeftTableColumn);
            str.append("\n");
        }
        if (!this.onlyRightTableColumn.equals("")) {
            str.append("   仅存在右边的字段：\n");
            str.append(this.onlyRightTableColumn);
            str.append("\n");
        }
        // Type, size, comment, nullability and default differences for columns present on both
        // sides follow, each under its own heading.
        if (!this.columnTypeDifInfo.equals("")) {
            str.append("   字段类型不同：\n");
            str.append(this.columnTypeDifInfo);
            str.append("\n");
        }
        if (!this.columnSizeDifInfo.equals("")) {
            str.append("   字段长度不同：\n");
            str.append(this.columnSizeDifInfo);
            str.append("\n");
        }
        if (!this.columnCommentDifInfo.equals("")) {
            str.append("   字段注释不同：\n");
            str.append(this.columnCommentDifInfo);
            str.append("\n");
        }
        if (!this.columnNotNullDifInfo.equals("")) {
            str.append("   字段Nullable值不同：\n");
            str.append(this.columnNotNullDifInfo);
            str.append("\n");
        }
        if (!this.columnDefaultValueDifInfo.equals("")) {
            str.append("   字段缺省值不同：\n");
            str.append(this.columnDefaultValueDifInfo);
            str.append("\n");
        }

        /** 比较索引信息  >>>>>>>>>*/
        if (!this.onlyLeftTableIndex.equals("")) {
            // Index sections start only after all column sections: whole indexes found on one
            // side, then type and remark differences of shared indexes.
            str.append("   仅存在于左表中的索引：\n");
            str.append(this.onlyLeftTableIndex);
            str.append("\n");
        }
        if (!this.onlyRightTableIndex.equals("")) {
            str.append("   仅存在于右表中的索引：\n");
            str.append(this.onlyRightTableIndex);
            str.append("\n");
        }

        if (!this.indexTypeDifInfo.equals("")) {
            str.append("   索引类型不同：\n");
            str.append(this.indexTypeDifInfo);
            str.append("\n");
        }

        if (!this.indexRemarkDifInfo.equals("")) {
            str.append("   索引备注不同：\n");
            str.append(this.indexRemarkDifInfo);
            str.append("\n");
        }

        // Index-column differences come last: columns present in an index on only one side, then
        // differing column descriptions and sort types.
        if (!this.onlyLeftTableIndexColumn.equals("")) {
            str.append("   仅存在于左表的索引字段：\n");
            str.append(this.onlyLeftTableIndexColumn);
            str.append("\n");
        }
        if (!this.onlyRightTableIndexColumn.equals("")) {
            str.append("   仅存在于右表的索引字段：\n");
            str.append(this.onlyRightTableIndexColumn);
            str.append("\n");
        }
        if (!this.indexColumnCommentDifInfo.equals("")) {
            str.append("   索引字段的描述信息不同：\n");
            str.append(this.indexColumnCommentDifInfo);
            str.append("\n");
        }

        if (!this.indexColumnSortTypDifInfo.equals("")) {
            str.append("   索引内数据项排序类型不同：\n");
            str.append(this.indexColumnSortTypDifInfo);
            str.append("\n");
        }



        // The two TableMapping references and both SQL scripts never appear in this text; callers
        // read them through their getters.
        return str.toString();
    }

    /**
     * Each setter replaces the whole text of its field; a caller collecting several entries for
     * one section must join them itself before setting.
     */
    public String getOnlyRightTableIndex() {
        return onlyRightTableIndex;
    }

    public void setOnlyRightTableIndex(String onlyRightTableIndex) {
        this.onlyRightTableIndex = onlyRightTableIndex;
    }

    public String getIndexTypeDifInfo() {
        return indexTypeDifInfo;
    }

    public void setIndexTypeDifInfo(String indexTypeDifInfo) {
        this.indexTypeDifInfo = indexTypeDifInfo;
    }

    public String getIndexRemarkDifInfo() {
        return indexRemarkDifInfo;
    }

    public void setIndexRemarkDifInfo(String indexRemarkDifInfo) {
        this.indexRemarkDifInfo = indexRemarkDifInfo;
    }

    public String getOnlyLeftTableIndexColumn() {
        return onlyLeftTableIndexColumn;
    }

    public void setOnlyLeftTableIndexColumn(String onlyLeftTableIndexColumn) {
        this.onlyLeftTableIndexColumn = onlyLeftTableIndexColumn;
    }

    public String getOnlyRightTableIndexColumn() {
        return onlyRightTableIndexColumn;
    }

    public void setOnlyRightTableIndexColumn(String onlyRightTableIndexColumn) {
        this.onlyRightTableIndexColumn = onlyRightTableIndexColumn;
    }

    public String getIndexColumnCommentDifInfo() {
        return indexColumnCommentDifInfo;
    }

    public void setIndexColumnCommentDifInfo(String indexColumnCommentDifInfo) {
        this.indexColumnCommentDifInfo = indexColumnCommentDifInfo;
    }

    public String getIndexColumnSortTypDifInfo() {
        return indexColumnSortTypDifInfo;
    }

    public void setIndexColumnSortTypDifInfo(String indexColumnSortTypDifInfo) {
        this.indexColumnSortTypDifInfo = indexColumnSortTypDifInfo;
    }

    public String getOnlyLeftTableIndex() {
        return onlyLeftTableIndex;
    }

    public void setOnlyLeftTableIndex(String onlyLeftTableIndex) {
        this.onlyLeftTableIndex = onlyLeftTableIndex;
    }

    public String getColumnDefaultValueDifInfo() {
        return columnDefaultValueDifInfo;
    }


    public String getColumnCommentDifInfo() {
        return columnCommentDifInfo;
    }

    public void setColumnCommentDifInfo(String columnCommentDifInfo) {
        this.columnCommentDifInfo = columnCommentDifInfo;
    }

    public String getColumnIsPrimaryKeyDifInfo() {
        return columnIsPrimaryKeyDifInfo;
    }

    /**
     * toString prints this text as one indented line and adds the newline itself, so the text
     * should not end with its own line break.
     */
    public void setColumnIsPrimaryKeyDifInfo(String columnIsPrimaryKeyDifInfo) {
        this.columnIsPrimaryKeyDifInfo = columnIsPrimaryKeyDifInfo;
    }

    public String getColumnNotNullDifInfo() {
        return columnNotNullDifInfo;
    }

    public void setColumnNotNullDifInfo(String columnNotNullDifInfo) {
        this.columnNotNullDifInfo = columnNotNullDifInfo;
    }

    public String getColumnSizeDifInfo() {
        return columnSizeDifInfo;
    }

    public void setColumnSizeDifInfo(String columnSizeDifInfo) {
        this.columnSizeDifInfo = columnSizeDifInfo;
    }

    public String getColumnTypeDifInfo() {
        return columnTypeDifInfo;
    }

    public void setColumnTypeDifInfo(String columnTypeDifInfo) {
        this.columnTypeDifInfo = columnTypeDifInfo;
    }

    public void setColumnDefaultValueDifInfo(String columnDefaultValueDifInfo) {
        this.columnDefaultValueDifInfo = columnDefaultValueDifInfo;
    }

    /**
     * Both scripts default to empty strings and are only stored and returned here.
     */
    public String getLeft2RightSql() {
        return left2RightSql;
    }

    public void setLeft2RightSql(String left2RightSql) {
        this.left2RightSql = left2RightSql;
    }

    public TableMapping getLeftTableMapping() {
        return leftTableMapping;
    }

    /**
     * The mapping is held by reference, not copied, so later changes to it are seen through
     * getLeftTableMapping.
     */
    public void setLeftTableMapping(TableMapping leftTableMapping) {
        this.leftTableMapping = leftTableMapping;
    }

    public String getOnlyLeftTableColumn() {
        return onlyLeftTableColumn;
    }

    public void setOnlyLeftTableColumn(String onlyLeftTableColumn) {
        this.onlyLeftTableColumn = onlyLeftTableColumn;
    }

    public String getOnlyRightTableColumn() {
        return onlyRightTableColumn;
    }

    public void setOnlyRightTableColumn(String onlyRightTableColumn) {
        this.onlyRightTableColumn = onlyRightTableColumn;
    }

    public String getRight2LeftSql() {
        return right2LeftSql;
    }

    public void setRight2LeftSql(String right2LeftSql) {
        this.right2LeftSql = right2LeftSql;
    }

    public TableMapping getRightTableMapping() {
        return rightTableMapping;
    }

    /**
     * As with the left mapping, the reference is stored as given.
     */
    public void setRightTableMapping(TableMapping rightTableMapping) {
        this.rightTableMapping = rightTableMapping;
    }

    public String getTableCommentDifInfo() {
        return tableCommentDifInfo;
    }

    /**
     * Printed by toString like the primary key entry: one indented line without a heading.
     */
    public void setTableCommentDifInfo(String tableCommentDifInfo) {
        this.tableCommentDifInfo = tableCommentDifInfo;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * This name heads the toString output; nothing here checks it against the names inside the two
     * mappings.
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }


}
