/*
 * Collects the result of checking one table: whether its name passed, plus two raw maps that
 * gather the failing indexes and columns. Both maps start empty, and the setters replace them
 * outright rather than merging into them.
 */
package com.renrirex.iplat4j.ed.db.tablecheck;

import java.util.HashMap;
import java.util.Map;

public class TableCheck {
    private String tableName;
    private boolean isTableNameNormal = true;
    /**
     * These are raw, untyped HashMaps, so nothing here constrains the keys or values that callers
     * put in.
     */
    private Map nonormalIndex = new HashMap();
    private Map nonormalColumn = new HashMap();
    public TableCheck(String tableName) {
        this.tableName = tableName;
    }
    public boolean isTableNameNormal() {
        return isTableNameNormal;
    }
    public void setTableNameNormal(boolean isTableNameNormal) {
        this.isTableNameNormal = isTableNameNormal;
    }
    public Map getNonormalColumn() {
        return nonormalColumn;
    }
    public void setNonormalColumn(Map nonormalColumn) {
        this.nonormalColumn = nonormalColumn;
    }
    public Map getNonormalIndex() {
        return nonormalIndex;
    }
    public void setNonormalIndex(Map nonormalIndex) {
        this.nonormalIndex = nonormalIndex;
    }
    public String getTableName() {
        return tableName;
    }
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
    
    
}
