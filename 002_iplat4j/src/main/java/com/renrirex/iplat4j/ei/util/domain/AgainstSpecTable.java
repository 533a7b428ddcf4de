/*
 * Collects the rule-check results for one table: the TableMapping under check, four boolean
 * findings about its comment, name, name length and primary-key name, the indexes found at fault,
 * and the per-column AgainstSpecColumn results. whetherSpec folds all of these into one verdict,
 * so any raised flag or any entry in either list makes it return false.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.List;

public class AgainstSpecTable {

	private TableMapping tableMapping;
	private boolean tableCommentSpec = false;	//表注释不规范
	private boolean tableNameSpec = false;	//表名不规范
	private boolean tableNameLeng = false;//表名超长
	private boolean pkNameSpec = false;//主键名不规范
	/**
	 * Indexes reported as breaking the rules; a null field and an empty list both mean none.
	 */
	private List<TableIndex> indexSpec;
	private List<AgainstSpecColumn> againstSpecColumn;
	
	/**
	 * While the field is null this returns a new empty list on each call, so items added to that
	 * returned list are not kept; store a list through the setter first. getIndexSpec follows the
	 * same rule.
	 */
	public List<AgainstSpecColumn> getAgainstSpecColumn() {
		if(againstSpecColumn == null){
			return new ArrayList<AgainstSpecColumn>();
		}
		return againstSpecColumn;
	}
	public void setAgainstSpecColumn(List<AgainstSpecColumn> againstSpecColumn) {
		this.againstSpecColumn = againstSpecColumn;
	}
	public List<TableIndex> getIndexSpec() {
		if(indexSpec == null){
			return new ArrayList<TableIndex>();
		}
		return indexSpec;
	}
	public void setIndexSpec(List<TableIndex> indexSpec) {
		this.indexSpec = indexSpec;
	}
	public boolean isPkNameSpec() {
		return pkNameSpec;
	}
	public void setPkNameSpec(boolean pkNameSpec) {
		this.pkNameSpec = pkNameSpec;
	}
	public boolean isTableCommentSpec() {
		return tableCommentSpec;
	}
	public void setTableCommentSpec(boolean tableCommentSpec) {
		this.tableCommentSpec = tableCommentSpec;
	}
	public TableMapping getTableMapping() {
		return tableMapping;
	}
	public void setTableMapping(TableMapping tableMapping) {
		this.tableMapping = tableMapping;
	}
	public boolean isTableNameLeng() {
		return tableNameLeng;
	}
	public void setTableNameLeng(boolean tableNameLeng) {
		this.tableNameLeng = tableNameLeng;
	}
	public boolean isTableNameSpec() {
		return tableNameSpec;
	}
	public void setTableNameSpec(boolean tableNameSpec) {
		this.tableNameSpec = tableNameSpec;
	}
	/**
	 * 是否规范，true表示规范
	 * @return
	 */
	public boolean whetherSpec(){
		// Reads the lists through their getters so that a list never set counts as empty instead
		// of throwing; tableMapping plays no part in the verdict.
		if(!tableCommentSpec && !tableNameSpec && !tableNameLeng && !pkNameSpec && getIndexSpec().size()==0 && getAgainstSpecColumn().size()==0){
			return true;
		}
		return false;
	}
}
