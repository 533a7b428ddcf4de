/*
 * Carries the outcome of a comparison: the full left and right table lists, four category lists
 * and a generated SQL string. The category lists start empty and have no setters, so a rule fills
 * them by adding to the lists the getters return. The left and right lists stay null until set,
 * and TTACompareDBManager.export reads their sizes.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.ArrayList;
import java.util.List;

public class RuleResultSet {

	// 源元数据表的列表
	private List leftTableMappingList;
	// 目标元数据表的列表
	private List rightTableMappingList;

	// 两边表结构相同的表
	private List consistentTableList = new ArrayList();
	// 只在源元数据中存在的表
	private List onlyLeftTableList = new ArrayList();
	// 只在目标元数据中存在的表
	private List onlyRightTableList = new ArrayList();
	// 表结构不同的表
	private List differentTableList = new ArrayList();

	// 差异同步的sql语句
	private String creatTable;
	

	/**
	 * Package-private, so only code in this package can create a result.
	 */
	RuleResultSet() {
		super();
	}

	public List getConsistentTableList() {
		return consistentTableList;
	}

	public List getOnlyLeftTableList() {
		return onlyLeftTableList;
	}

	public List getOnlyRightTableList() {
		return onlyRightTableList;
	}

	public List getLeftTableMappingList() {
		return leftTableMappingList;
	}

	public void setLeftTableMappingList(List leftTableMappingList) {
		this.leftTableMappingList = leftTableMappingList;
	}

	public List getRightTableMappingList() {
		return rightTableMappingList;
	}

	public void setRightTableMappingList(List rightTableMappingList) {
		this.rightTableMappingList = rightTableMappingList;
	}

	public List getDifferentTableList() {
		return differentTableList;
	}

	public String getCreatTable() {
		return creatTable;
	}

	public void setCreatTable(String creatTable) {
		this.creatTable = creatTable;
	}

}
