/*
 * Holds one table's metadata: name, comment, columns, primary key columns and constraint name,
 * record count, space names, owning subsystem, indexes and relations. The list getters return a
 * new empty list when nothing is set, so callers can iterate without null checks, but anything
 * added to that list is not kept. getPrimaryKeyStr and toString format the key and columns as
 * text, and equality depends only on the table name.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.ArrayList;
import java.util.List;

public class TableMapping {
	private String tableName;

	private boolean hasDate;

	private String comment;

	private List columnMappingList;

	private List primaryKey;

	/**
	 * Stays null until set; getPrimaryKeyStr and toString print it as it is.
	 */
	private String pkName = null;

	/**
	 * Stored and returned only; nothing in this class computes it.
	 */
	private int recCount;

	// 表空间名称
	private String tableSpaceEname = " ";

	// 索引空间名称
	private String indexSpaceEname = " ";

	// 所属子系统ENAME
	private String referProjectEname = "";

	private List indexList;

	private String remark = "";

	private List relationMappingList;

	public TableMapping() {
		super();
	}

	public TableMapping(String tableName) {
		super();
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof TableMapping)) {
			return false;
		}
		TableMapping other = (TableMapping) obj;
		// Only table names are compared; this object's tableName must be non-null, unlike
		// hashCode, which returns 0 for a null name.
		return tableName.equals(other.tableName);
	}

	public int hashCode() {
		return tableName == null ? 0 : tableName.hashCode() * 13;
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

	/**
	 * When unset, each call returns a different empty list, so writes to it are lost; call
	 * setColumnMappingList to store one.
	 */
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
	 * For pkName "PK_T" and key columns A and B the result is "PK_T(A,B)"; the trailing comma is
	 * cut before ")" is added, and with no key the result is empty.
	 */
	public String getPrimaryKeyStr() {
		
		String pkStr = "";
		if (primaryKey != null && primaryKey.size() > 0) {
			pkStr += pkName + "(";

			for (int k = 0; k < primaryKey.size(); k++) {
				pkStr += (String) primaryKey.get(k) + ",";
			}
			pkStr = pkStr.substring(0, pkStr.length() - 1);

			pkStr += ")";
			return pkStr;
		}
		return pkStr;
	}

	public void setPrimaryKey(List primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String toString() {
		StringBuffer strB = new StringBuffer();
		strB.append(tableName + "       " + comment + "\n");

		// Reads primaryKey and columnMappingList directly rather than through the getters, so both
		// must be set before calling; the ", " separator is trimmed by two characters.
		if (primaryKey.size() > 0) {
			String pkStr = "";
			strB.append("        PK：" + pkName + "(");

			for (int i = 0; i < primaryKey.size(); i++) {
				pkStr += primaryKey.get(i) + ", ";
			}
			pkStr = pkStr.substring(0, pkStr.length() - 2);
			strB.append(pkStr + ")\n");
		}

		strB.append("\n");

		for (int i = 0; i < columnMappingList.size(); i++) {
			ColumnMapping lColumnMap = (ColumnMapping) columnMappingList.get(i);

			String columnName = lColumnMap.getColumnName();

			// Each column prints as name:type:size:comment on its own indented line.
			strB.append("        " + columnName + ":"
					+ lColumnMap.getColumnType() + ":"
					+ lColumnMap.getColumnSize() + ":" + lColumnMap.getComment()
					+ "\n");
		}

		return strB.toString();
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
