/*
 * Pairs one ColumnCoreInfo with a list of table names and an item sequence string; the core info
 * and the list start as fresh empty objects and itemSeq as null.
 */
package com.renrirex.iplat4j.ed.db.columnclash;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一列冲突的集合
 */
public class ColumnDetail{	
	/** 列的核心信息 */
	ColumnCoreInfo columnCoreInfo = new ColumnCoreInfo();
	/** 表集合 */
	List<String> tableList = new ArrayList<String>();
	/** 该表的列的序例号 */
	String itemSeq = null;

	public String getItemSeq() {
		return itemSeq;
	}

	/**
	 * Returns the live list, so names added through it are held by this detail.
	 */
	public List<String> getTableList() {
		return tableList;
	}

	public ColumnCoreInfo getColumnCoreInfo() {
		return columnCoreInfo;
	}

	public void setColumnCoreInfo(ColumnCoreInfo columnCoreInfo) {
		this.columnCoreInfo = columnCoreInfo;
	}

	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}

	public void setTableList(List<String> tableList) {
		this.tableList = tableList;
	}
}
