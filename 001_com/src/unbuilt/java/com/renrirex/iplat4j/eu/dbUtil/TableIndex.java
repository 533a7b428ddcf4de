/*
 * Describes one table index by name, type code, remark and column list, with equality and hash
 * code based on the index name alone.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public class TableIndex {
	/**
	 * The three values accepted for indexType: primary key, unique index and normal index.
	 */
	public static final String INDEX_TYPE_PK="PK";
	
	public static final String INDEX_TYPE_UNIQUE="UI";
	
	public static final String INDEX_TYPE_NORMAL="I";
	
	//索引名称
	private String indexEname;
	//索引类型：主键PK UK索引 "UI" 普通索引 "I"
	private String indexType;
	//注释
	private String indexRemark;
	//索引字段
	private List indexColumnList;
	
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

	public List getIndexColumnList() {
		return indexColumnList;
	}

	public void setIndexColumnList(List indexColumnList) {
		this.indexColumnList = indexColumnList;
	}
	
	/**
	 * Two indexes with the same name are equal even if their columns differ; indexEname must be
	 * set before equals or hashCode is called, or a NullPointerException is thrown.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof TableIndex)) {
			return false;
		}
		TableIndex other = (TableIndex) obj;
		return (indexEname.equals(other.indexEname));
	}

	public int hashCode() {
		return indexEname.hashCode();
	}

	
}
