/*
 * Describes one table's structure for comparison and export: its name, comment, column, primary
 * key, index and foreign-relation lists, tablespace names, record count and project name. Identity
 * is the table name, so equals and hashCode match two mappings of the same table. The four list
 * getters never return null: an unset list yields a fresh empty ArrayList that is not stored, so
 * adding to it does not change the mapping, while setters store the given list as is.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表的内部表示类
 */
public class TableMapping {

    /**
     * 表名
     */
    private String tableName;

    /**
     * 表中是否存在 有效起止包
     */
    private boolean hasDate;

    /**
     * 表注释
     */
    private String comment;

    /**
     * 列属性列表
     */
    private List columnMappingList;

    /**
     * 主键域列表  将该集合中列表合并得到主键字符串
     */
    private List primaryKey;

    /**
     * 主键名
     */
    private String pkName = null;

    /**
     * 数据记录条数
     */
    private int recCount;


    /**
     * 表空间 名称
     */
    private String tableSpaceEname = " ";

    /**
     * 索引存放的表空间名称
     */
    private String indexSpaceEname = " ";

    /**
     * 表所属的工程英文名称
     */
    private String referProjectEname = "";

    /**
     * 表的描述信息
     */
    private String remark = "";

    /**
     * 索引列表
     */
    private List indexList;

    /**
     * 外键关联映射信息
     */
    private List relationMappingList;


    public TableMapping() {
    }

    public TableMapping(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 根据 表名称进行判断
     */
    @Override
    public boolean equals(Object obj) {
        // Compares tableName only; this mapping must have a name, while a null name on the other
        // side simply gives false.
        if (obj == null) return false;
        if (!(obj instanceof TableMapping)) return false;
        TableMapping other = (TableMapping) obj;
        return this.tableName.equals(other.tableName);
    }

    /**
     * 表名的hash值
     */
    @Override
    public int hashCode() {
        // A null name hashes to 0 and any other name to its hash times 13, so mappings equal by
        // name hash alike.
        return this.tableName == null ? 0 : this.tableName.hashCode() * 13;
    }

    public boolean isHasDate() {
        return hasDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List getColumnMappingList() {
        if (columnMappingList == null) {
            return new ArrayList();
        }
        return columnMappingList;
    }

    public void setColumnMappingList(List columnMappingList) {
        this.columnMappingList = columnMappingList;
    }

    public List getPrimaryKey() {
        if (primaryKey == null) {
            return new ArrayList();
        }
        return primaryKey;
    }

    /**
     * Example: pkName PK_T with keys ID and SEQ gives "PK_T(ID,SEQ)". An unset or empty key list
     * gives "", and each entry is cast to String, so the list must hold column names as strings.
     */
    public String getPrimaryKeyStr() {
        String pkStr = "";
        if (null != primaryKey && primaryKey.size() > 0) {
            pkStr = pkStr + this.pkName + "(";

            for (int k = 0; k < primaryKey.size(); k++) {
                pkStr = pkStr + (String) primaryKey.get(k) + ",";
            }
            pkStr = pkStr.substring(0, pkStr.length() - 1);
            pkStr = pkStr + ")";
        }
        return pkStr;
    }

    /**
     * The list is stored by reference, so later changes to it show up in getPrimaryKey and
     * getPrimaryKeyStr.
     */
    public void setPrimaryKey(List primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public int getRecCount() {
        return recCount;
    }

    public void setRecCount(int recCount) {
        this.recCount = recCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List getIndexList() {
        if (indexList == null) {
            return new ArrayList();
        }
        return indexList;
    }

    public void setIndexList(List indexList) {
        this.indexList = indexList;
    }

    /**
     * Both tablespace names default to a single space rather than an empty string when never set.
     */
    public String getIndexSpaceEname() {
        return indexSpaceEname;
    }

    public void setIndexSpaceEname(String indexSpaceEname) {
        this.indexSpaceEname = indexSpaceEname;
    }

    public String getTableSpaceEname() {
        return tableSpaceEname;
    }

    public void setTableSpaceEname(String tableSpaceEname) {
        this.tableSpaceEname = tableSpaceEname;
    }

    /**
     * Project name and remark default to empty strings.
     */
    public String getReferProjectEname() {
        return referProjectEname;
    }

    public void setReferProjectEname(String referProjectEname) {
        this.referProjectEname = referProjectEname;
    }

    public List getRelationMappingList() {
        if (relationMappingList == null) {
            return new ArrayList();
        }
        return relationMappingList;
    }

    public void setRelationMappingList(List relationMappingList) {
        this.relationMappingList = relationMappingList;
    }
}
