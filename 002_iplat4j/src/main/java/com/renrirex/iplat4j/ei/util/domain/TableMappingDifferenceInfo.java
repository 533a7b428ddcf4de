/*
 * Gathers the structural differences found between a left and a right TableMapping for one table:
 * flags for the comment and primary key, columns and indexes present on only one side, indexes
 * whose columns conflict, and per-column ColumnDiffer findings. Each list getter turns a null
 * field into a new empty list, which lets whetherSameTable test sizes directly. Results are filled
 * in through the setters and then read back, with whetherSameTable giving the overall verdict.
 */
package com.renrirex.iplat4j.ei.util.domain;

import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.List;

public class TableMappingDifferenceInfo {
	/**
	 * Table name kept for reporting; like the two mappings, it is not part of the whetherSameTable
	 * verdict.
	 */
	private String tableName;
	private TableMapping leftTableMapping;
	private TableMapping rightTableMapping;
	private boolean tableCommentDiffer = false;//表注释差异
	private boolean tablePKNameDiffer = false;//表主键名差异
	private boolean tablePKColDiffer = false;//表主键--列差异
	private List<ColumnMapping> onlyLeftTableColumn;//只存在于左表的列
	private List<ColumnMapping> onlyRightTableColumn;//只存在于右表的列
	private List<TableIndex> onlyLeftTableIndex;//只存在左表的索引
	private List<TableIndex> onlyRightTableIndex;//只存在于右表的索引
	private List<IndexDiffer> indexColumnConflictInfo;//索引所包含列有差异
	/**
	 * Per-column findings; an entry counts as a difference in whetherSameTable merely by being
	 * present, whether or not its own whetherDiff returns true.
	 */
	private List<ColumnDiffer> columnDifferInfo;
	
	/**
	 * Returns a new empty list on every call while the field is null, so adding to the result
	 * records nothing; use the setter to store a list. Every list getter below follows the same
	 * rule.
	 */
	public List<IndexDiffer> getIndexColumnConflictInfo() {
		if(indexColumnConflictInfo == null){
			return new ArrayList<IndexDiffer>();
		}
		return indexColumnConflictInfo;
	}
	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through the getter.
	 */
	public void setIndexColumnConflictInfo(
			List<IndexDiffer> indexColumnConflictInfo) {
		this.indexColumnConflictInfo = indexColumnConflictInfo;
	}
	public TableMapping getLeftTableMapping() {
		return leftTableMapping;
	}
	public void setLeftTableMapping(TableMapping leftTableMapping) {
		this.leftTableMapping = leftTableMapping;
	}
	public List<ColumnMapping> getOnlyLeftTableColumn() {
		if(onlyLeftTableColumn == null){
			return new ArrayList<ColumnMapping>();
		}
		return onlyLeftTableColumn;
	}
	public void setOnlyLeftTableColumn(List<ColumnMapping> onlyLeftTableColumn) {
		this.onlyLeftTableColumn = onlyLeftTableColumn;
	}
	public List<TableIndex> getOnlyLeftTableIndex() {
		if(onlyLeftTableIndex == null){
			return new ArrayList<TableIndex>();
		}
		return onlyLeftTableIndex;
	}
	public void setOnlyLeftTableIndex(List<TableIndex> onlyLeftTableIndex) {
		this.onlyLeftTableIndex = onlyLeftTableIndex;
	}
	public List<ColumnMapping> getOnlyRightTableColumn() {
		if(onlyRightTableColumn == null){
			return new ArrayList<ColumnMapping>();
		}
		return onlyRightTableColumn;
	}
	public void setOnlyRightTableColumn(List<ColumnMapping> onlyRightTableColumn) {
		this.onlyRightTableColumn = onlyRightTableColumn;
	}
	public List<TableIndex> getOnlyRightTableIndex() {
		if(onlyRightTableIndex == null){
			return new ArrayList<TableIndex>();			
		}
		return onlyRightTableIndex;
	}
	public void setOnlyRightTableIndex(List<TableIndex> onlyRightTableIndex) {
		this.onlyRightTableIndex = onlyRightTableIndex;
	}
	public TableMapping getRightTableMapping() {
		return rightTableMapping;
	}
	public void setRightTableMapping(TableMapping rightTableMapping) {
		this.rightTableMapping = rightTableMapping;
	}
	public boolean isTableCommentDiffer() {
		return tableCommentDiffer;
	}
	public void setTableCommentDiffer(boolean tableCommentDiffer) {
		this.tableCommentDiffer = tableCommentDiffer;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public boolean isTablePKColDiffer() {
		return tablePKColDiffer;
	}
	public void setTablePKColDiffer(boolean tablePKColDiffer) {
		this.tablePKColDiffer = tablePKColDiffer;
	}
	public boolean isTablePKNameDiffer() {
		return tablePKNameDiffer;
	}
	public void setTablePKNameDiffer(boolean tablePKNameDiffer) {
		this.tablePKNameDiffer = tablePKNameDiffer;
	}
	public List<ColumnDiffer> getColumnDifferInfo() {
		if(columnDifferInfo == null){
			return new ArrayList<ColumnDiffer>();
		}
		return columnDifferInfo;
	}
	public void setColumnDifferInfo(List<ColumnDiffer> columnDifferInfo) {
		this.columnDifferInfo = columnDifferInfo;
	}
	
	/**
	 * 判断两张表的对应表项的结构是否一致
	 * @return
	 */
	public boolean whetherSameTable(){
		// True only when every list is empty and every listed flag is false.
		if(getOnlyLeftTableColumn().size() == 0 &&
				getOnlyRightTableColumn().size()==0&&
				!isTableCommentDiffer()&&
				!isTablePKNameDiffer()&&
				!isTablePKColDiffer()&&
				getOnlyLeftTableIndex().size() == 0&&
				getOnlyRightTableIndex().size()==0&&
				getIndexColumnConflictInfo().size() == 0&&
				getColumnDifferInfo().size() == 0){
			return true;
		}
		// Any single raised flag or non-empty list lands here; for example, one entry in
		// onlyRightTableIndex with everything else empty returns false.
		return false;
	}
}
