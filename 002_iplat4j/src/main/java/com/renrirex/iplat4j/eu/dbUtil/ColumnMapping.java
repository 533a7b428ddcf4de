/*
 * Carries the description of one table column, both database attributes and dictionary extras, as
 * plain get and set pairs; equality and hashing look only at columnName.
 */
package com.renrirex.iplat4j.eu.dbUtil;

/**
 * 表字段的结构信息：字段名、类型、长度、精度、可空、默认值、注释等，以及数据字典中的单位、上下限和备注
 */
public class ColumnMapping {

    /**
     * tableName takes no part in equals or hashCode, so in a HashSet or HashMap a column from one
     * table matches or replaces the same-named column from another.
     */
    private String tableName;

    private String columnName;

    private String nickName;

    private String columnType;

    /**
     * columnSize and scale are primitives, so they read 0 when never set rather than null;
     * nullable and primaryKey likewise read false.
     */
    private int columnSize;

    private int scale;

    private boolean nullable;

    private boolean primaryKey;

    private String defaultValue;

    private String comment;

    private String unit;

    private String upperValue;

    private String lowerValue;

    private String columnRemark;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUpperValue() {
        return upperValue;
    }

    public void setUpperValue(String upperValue) {
        this.upperValue = upperValue;
    }

    public String getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(String lowerValue) {
        this.lowerValue = lowerValue;
    }

    public String getColumnRemark() {
        return columnRemark;
    }

    public void setColumnRemark(String columnRemark) {
        this.columnRemark = columnRemark;
    }

    /**
     * 根据字段名进行判断，两表比较时同名字段视为同一字段
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and yields false, while a subclass of
        // ColumnMapping passes it.
        if (!(obj instanceof ColumnMapping)) return false;
        ColumnMapping other = (ColumnMapping) obj;
        // Two mappings with a null columnName are equal to each other; otherwise names are
        // compared with String.equals, so case matters and "ID" differs from "id".
        return columnName == null ? other.columnName == null : columnName.equals(other.columnName);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal mappings always share a hash; a null name
        // hashes to 0.
        return columnName == null ? 0 : columnName.hashCode();
    }
}
