/*
 * Holds the result of comparing the left and right metadata of one table: the SQL that would turn
 * each side into the other, and one text block for each kind of difference. Every string starts
 * empty, and toString prints the table name followed only by the blocks that are non-empty, each
 * under its own heading. The two SQL fields and the mappings are kept for callers and are left out
 * of toString.
 */
package com.renrirex.iplat4j.eu.dbUtil;

public class TableMappingDifferences {
	/**
	 * Set separately from the two mappings; toString prints it as the first line.
	 */
	private String tableName;

	/**
	 * The side whose differences appear under the left-only heading; left2RightSql runs from this
	 * side to the right one.
	 */
	private TableMapping leftTableMapping;

	private TableMapping rightTableMapping;

	// t1-->t2
	private String left2RightSql = "";

	// t2-->t1
	private String right2LeftSql = "";

	// 表注释
	private String tableCommentDifInfo = "";

	// 仅在左边存在的字段
	private String onlyLeftTableColumn = "";

	// 仅在右边存在的字段
	private String onlyRightTableColumn = "";

	// 字段类型不同
	private String columnTypeDifInfo = "";

	// 字段长度不同
	private String columnSizeDifInfo = "";

	// 字段注释信息不同
	private String columnCommentDifInfo = "";

	// 字段是否可空不同
	private String columnNotNullDifInfo = "";

	/**
	 * Primary-key difference text, printed indented with no heading, like the table comment
	 * difference.
	 */
	private String columnIsPrimaryKeyDifInfo = "";

	/**
	 * Has a setter but no getter; it is read only by toString.
	 */
	private String columnDefaultValueDifInfo = "";

	/**
	 * Sections always print in this order: table comment, primary key, left-only columns,
	 * right-only columns, type, size, comment, nullability, default value. Each block is appended
	 * as given, so its text must carry its own line breaks.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(tableName + "\n");
		// Emptiness is tested with equals(""), so setting any of these fields to null makes
		// toString throw a NullPointerException.
		if (!tableCommentDifInfo.equals("")) {
			str.append("   " + tableCommentDifInfo + "\n");
			str.append("\n");
		}
		if (!columnIsPrimaryKeyDifInfo.equals("")) {
			str.append("   " + columnIsPrimaryKeyDifInfo + "\n");
			str.append("\n");
		}
		if (!onlyLeftTableColumn.equals("")) {
			str.append("   仅存在左边的字段：\n");
			str.append(onlyLeftTableColumn);
			str.append("\n");
		}
		if (!onlyRightTableColumn.equals("")) {
			str.append("   仅存在右边的字段：\n");
			str.append(onlyRightTableColumn);
			str.append("\n");
		}
		if (!columnTypeDifInfo.equals("")) {
			str.append("   字段类型不同：\n");
			str.append(columnTypeDifInfo);
			str.append("\n");
		}
		if (!columnSizeDifInfo.equals("")) {
			str.append("   字段长度不同：\n");
			str.append(columnSizeDifInfo);
			str.append("\n");
		}
		if (!columnCommentDifInfo.equals("")) {
			str.append("   字段注释不同：\n");
			str.append(columnCommentDifInfo);
			str.append("\n");
		}
		if (!columnNotNullDifInfo.equals("")) {
			str.append("   字段Nullable值不同：\n");
			str.append(columnNotNullDifInfo);
			str.append("\n");
		}
		if (!columnDefaultValueDifInfo.equals("")) {
			str.append("   字段缺省值不同：\n");
			str.append(columnDefaultValueDifInfo);
			str.append("\n");
		}
		return str.toString();
	}

	public String getColumnCommentDifInfo() {
		return columnCommentDifInfo;
	}

	public void setColumnCommentDifInfo(String columnCommentDifInfo) {
		this.columnCommentDifInfo = columnCommentDifInfo;
	}

	public String getColumnIsPrimaryKeyDifInfo() {
		return columnIsPrimaryKeyDifInfo;
	}

	public void setColumnIsPrimaryKeyDifInfo(String columnIsPrimaryKeyDifInfo) {
		this.columnIsPrimaryKeyDifInfo = columnIsPrimaryKeyDifInfo;
	}

	public String getColumnNotNullDifInfo() {
		return columnNotNullDifInfo;
	}

	public void setColumnNotNullDifInfo(String columnNotNullDifInfo) {
		this.columnNotNullDifInfo = columnNotNullDifInfo;
	}

	public String getColumnSizeDifInfo() {
		return columnSizeDifInfo;
	}

	public void setColumnSizeDifInfo(String columnSizeDifInfo) {
		this.columnSizeDifInfo = columnSizeDifInfo;
	}

	public String getColumnTypeDifInfo() {
		return columnTypeDifInfo;
	}

	public void setColumnTypeDifInfo(String columnTypeDifInfo) {
		this.columnTypeDifInfo = columnTypeDifInfo;
	}

	public void setColumnDefaultValueDifInfo(String columnDefaultValueDifInfo) {
		this.columnDefaultValueDifInfo = columnDefaultValueDifInfo;
	}

	public String getLeft2RightSql() {
		return left2RightSql;
	}

	public void setLeft2RightSql(String left2RightSql) {
		this.left2RightSql = left2RightSql;
	}

	public TableMapping getLeftTableMapping() {
		return leftTableMapping;
	}

	public void setLeftTableMapping(TableMapping leftTableMapping) {
		this.leftTableMapping = leftTableMapping;
	}

	public String getOnlyLeftTableColumn() {
		return onlyLeftTableColumn;
	}

	public void setOnlyLeftTableColumn(String onlyLeftTableColumn) {
		this.onlyLeftTableColumn = onlyLeftTableColumn;
	}

	public String getOnlyRightTableColumn() {
		return onlyRightTableColumn;
	}

	public void setOnlyRightTableColumn(String onlyRightTableColumn) {
		this.onlyRightTableColumn = onlyRightTableColumn;
	}

	public String getRight2LeftSql() {
		return right2LeftSql;
	}

	public void setRight2LeftSql(String right2LeftSql) {
		this.right2LeftSql = right2LeftSql;
	}

	public TableMapping getRightTableMapping() {
		return rightTableMapping;
	}

	public void setRightTableMapping(TableMapping rightTableMapping) {
		this.rightTableMapping = rightTableMapping;
	}

	public String getTableCommentDifInfo() {
		return tableCommentDifInfo;
	}

	public void setTableCommentDifInfo(String tableCommentDifInfo) {
		this.tableCommentDifInfo = tableCommentDifInfo;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
