/*
 * Holds one index of a table, with its name, type code, remark and columns as TableIndexColumn
 * entries, and renders it as a one-line summary. Identity is the index name alone, so equals and
 * hashCode let collections match indexes by name.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public class TableIndex {

    /**
     * getIndexDetailMsg compares indexType against exactly these three codes; any other code,
     * including a different letter case, yields an empty summary.
     */
    public static final String INDEX_TYPE_PK = "PK";        //主键索引
    public static final String INDEX_TYPE_UNIQUE = "UI";        // UNIQUE 索引
    public static final String INDEX_TYPE_NORMAL = "I";         //普通索引

    /**
     * 索引英文名称
     */
    private String indexEname;

    /**
     * 索引类型
     */
    private String indexType;

    /**
     * 索引备注
     */
    private String indexRemark;

    /**
     * 索引字段列表
     */
    private List indexColumnList;

    /**
     * 索引详细信息 (易读格式)
     */
    private String  indexDetailMsg;

    /**
     * 得到 索引详细信息 (易读格式)
     */
    public String getIndexDetailMsg() {
        // Each branch joins the column names with commas and drops the trailing comma, so
        // indexType must be set and the column list must hold at least one TableIndexColumn; e.g.
        // a PK index P on A and B gives "P  PRIMARY(A,B)", a unique one "P  UNIQUE(A,B)", a normal
        // one just "P(A,B)".
        if (this.indexType.equals(TableIndex.INDEX_TYPE_PK)){
            String pkColumn = "";
            TableIndexColumn tableIndexColumn;
            for (int i =0; i < this.indexColumnList.size(); i++){
                tableIndexColumn = (TableIndexColumn) this.indexColumnList.get(i);
                pkColumn = pkColumn + tableIndexColumn.getColumnEname() + ",";
            }
            pkColumn = pkColumn.substring(0, pkColumn.length() -1);
            return this.indexEname + "  PRIMARY(" + pkColumn + ")";

        }else if (this.indexType.equals(TableIndex.INDEX_TYPE_UNIQUE)){
            String pkColumn = "";
            TableIndexColumn tableIndexColumn;
            for (int i =0; i < this.indexColumnList.size(); i++){
                tableIndexColumn = (TableIndexColumn) this.indexColumnList.get(i);
                pkColumn = pkColumn + tableIndexColumn.getColumnEname() + ",";
            }
            pkColumn = pkColumn.substring(0, pkColumn.length() -1);
            return this.indexEname + "  UNIQUE(" + pkColumn + ")";

        } else if (this.indexType.equals(TableIndex.INDEX_TYPE_NORMAL)){
            String pkColumn = "";
            TableIndexColumn tableIndexColumn;
            for (int i =0; i < this.indexColumnList.size(); i++){
                tableIndexColumn = (TableIndexColumn) this.indexColumnList.get(i);
                pkColumn = pkColumn + tableIndexColumn.getColumnEname() + ",";
            }
            pkColumn = pkColumn.substring(0, pkColumn.length() -1);
            return this.indexEname + "(" + pkColumn + ")";
        }else {
            return "";
        }
    }

    /**
     * 设置 索引详细信息 (易读格式)
     */
    public void setIndexDetailMsg(String indexDetailMsg) {
        this.indexDetailMsg = indexDetailMsg;
    }

    public String getIndexEname() {
        return indexEname;
    }

    public void setIndexEname(String indexEname) {
        this.indexEname = indexEname;
    }

    public String getIndexRemark() {
        return indexRemark;
    }

    public void setIndexRemark(String indexRemark) {
        this.indexRemark = indexRemark;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null when no list was set.
     */
    public List getIndexColumnList() {
        return indexColumnList;
    }

    public void setIndexColumnList(List indexColumnList) {
        this.indexColumnList = indexColumnList;
    }

    /**
     * 根据 索引英文名称进行判断
     */
    @Override
    public boolean equals(Object obj) {
        // Only indexEname is compared, so type, remark and columns may differ between equal
        // indexes; indexEname must be set on this instance.
        if (obj == null) return false;
        if ( !(obj instanceof TableIndex))  return false;
        TableIndex other = (TableIndex) obj;
        return  this.indexEname.equals(other.indexEname);
    }

    /**
     * 索引英文名称的 hash值
     */
    @Override
    public int hashCode() {
        // Matches equals: indexes with the same name hash alike.
        return  this.indexEname.hashCode();
    }

    @Override
    public String toString() {
        return "TableIndex{" +
                "indexEname='" + indexEname + '\'' +
                ", indexType='" + indexType + '\'' +
                ", indexRemark='" + indexRemark + '\'' +
                ", indexColumnList=" + indexColumnList +
                '}';
    }
}
