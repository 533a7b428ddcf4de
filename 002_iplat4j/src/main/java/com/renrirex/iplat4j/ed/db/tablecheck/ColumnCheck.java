/*
 * Holds the result of checking one database column: its name, three pass flags for name,
 * nullability and type, and the ColumnMapping it was checked against.
 */
package com.renrirex.iplat4j.ed.db.tablecheck;

import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;

public class ColumnCheck {
    private String columnName;
    /**
     * Each flag starts true, so a column counts as passing a rule until a check sets that flag to
     * false.
     */
    private boolean isNameNormal = true;
    private boolean isNullNormal = true;
    private boolean isTypeNormal = true;
    private ColumnMapping columnMapping;
    
    public ColumnCheck(String columnName) {
        this.columnName = columnName;
    }

    public ColumnMapping getColumnMapping() {
        return columnMapping;
    }

    public void setColumnMapping(ColumnMapping columnMapping) {
        this.columnMapping = columnMapping;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isNameNormal() {
        return isNameNormal;
    }

    public void setNameNormal(boolean isNameNormal) {
        this.isNameNormal = isNameNormal;
    }

    public boolean isNullNormal() {
        return isNullNormal;
    }

    public void setNullNormal(boolean isNullNormal) {
        this.isNullNormal = isNullNormal;
    }

    public boolean isTypeNormal() {
        return isTypeNormal;
    }

    public void setTypeNormal(boolean isTypeNormal) {
        this.isTypeNormal = isTypeNormal;
    }
    
}
