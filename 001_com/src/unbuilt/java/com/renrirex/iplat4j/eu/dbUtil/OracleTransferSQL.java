/*
 * Turns table definitions into Oracle DDL text and writes per-table headers for update scripts.
 * creatTable walks each TableMapping that has columns and emits, in order, a banner, the CREATE
 * TABLE body, the primary-key constraint, secondary indexes, then table and column comments. The
 * type getters supply the Oracle type names that creatTable compares column types against.
 * addTable1 and updateColumn only append table headers to the buffer the caller passes in and
 * return that same buffer.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.ei.util.domain.ColumnDiffer;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OracleTransferSQL extends AbstractTransferSQL{	
	/**
	 * 生成建表语句
	 * @param onlyLeftTableList
	 * @return
	 */
	public String creatTable(List onlyLeftTableList) {
		StringBuffer strB = new StringBuffer();
		// 缺少了的表

		for (int i = 0; i < onlyLeftTableList.size(); i ++) {
			TableMapping lTableMapping = (TableMapping)onlyLeftTableList.get(i);
			//可能出现空指针
			List columnList = lTableMapping.getColumnMappingList();
			// Tables whose column list is null or empty produce no output at all, not even a
			// banner or index statements.
			if (columnList != null && columnList.size() > 0) {

				String tableName = lTableMapping.getTableName();

				// 获取创建表语句
				strB.append("/*===================================*/\n");
				int strLength = ("/*===================================*/\n").length();
				int stepSize = strLength - "/*=========创建表:".length() - tableName.length() - ("*/\n").length() - 1; 
				String fillStr = "";
				for (int m = 0; m < stepSize - 1; m++) {
					fillStr = fillStr + "=";
				}
				strB.append("/*=========创建表:" + tableName + fillStr + "*/\n");
				strB.append("/*===================================*/\n");
				strB.append("CREATE TABLE " + tableName + "\n");
				strB.append("(" + "\n");
				
				String tableComment = lTableMapping.getComment();
				
				// maxSize ends up as the longest column name length; it is passed with each name
				// to addStep when the column lines are built.
				int maxSize = 0;
				for (int k = 0; k < columnList.size(); k ++) {
					ColumnMapping lColumnMap = (ColumnMapping)columnList.get(k);
					int columnNameSize = lColumnMap.getColumnName().length();
					if (columnNameSize > maxSize) {
						maxSize =  columnNameSize;
					}
				}

				for (int k = 0; k < columnList.size(); k ++) {
					ColumnMapping lColumnMap = (ColumnMapping)columnList.get(k);
					String columnName = lColumnMap.getColumnName();
					String columnType = lColumnMap.getColumnType();
					columnType = getFieldTypeByColumnType(columnType);
					int columnSize = lColumnMap.getColumnSize();
					String sizeStr = "";

					// VARCHAR2 and CHAR take a "(size)" suffix. NUMBER takes "(size,scale)" only
					// when the size is positive, so size 10 with scale 2 gives "(10,2)". Any other
					// type gets no suffix.
					if (columnType.equalsIgnoreCase(this.getCharType()) || columnType.equalsIgnoreCase("CHAR")) {
						sizeStr = "(" + columnSize + ")";
					}
					else if (columnType.equalsIgnoreCase(this.getNumberType())) {
						int columnScale = lColumnMap.getScale();

						if (columnSize > 0) {
							sizeStr = "(" + columnSize + "," + columnScale + ")";
						}
					}
					String defaultValue = lColumnMap.getDefaultValue();
					if (defaultValue == null) {
						defaultValue = "";
					}

					if (!defaultValue.equals("") && !defaultValue.equals("\'\'")) {
						if (!columnType.equalsIgnoreCase(this.getNumberType())) {
							defaultValue = "  DEFAULT '" + defaultValue + "'";
						}
						else {
							defaultValue = "  DEFAULT " + defaultValue;
						}
					}
					boolean isNullable = lColumnMap.isNullable();
					String isNotNullStr = "";
					if (isNullable == false) {
						isNotNullStr = "   NOT NULL";
					}
					String isPKStr = "";
					String endStr = "";
					// Every column but the last ends with a comma, which keeps the column list
					// valid inside the parentheses.
					if (k == columnList.size() - 1) {
						endStr = "\n";
					}
					else {
						endStr = ",\n";
					}
					if (defaultValue.equals("\'\'")) {
						strB.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + isNotNullStr + isPKStr + endStr);
					}					
					else {
						strB.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + defaultValue + isNotNullStr + isPKStr + endStr);
					}
				}
				String tableSpace = lTableMapping.getTableSpaceEname();
				if (tableSpace == null) {
					tableSpace = "";
				}
				// A blank tablespace name adds nothing after the closing parenthesis. Otherwise "
				// TABLESPACE name" is placed before the semicolon.
				if (!StringUtils.isBlank(tableSpace)) {
					tableSpace = " TABLESPACE " + tableSpace;
				}
				strB.append(")" + tableSpace + ";\n");
				String indexSpace = lTableMapping.getIndexSpaceEname();
				String indexSpace2 = "";
				if (indexSpace == null) {
					indexSpace = "";
				}
				// Two forms of the same index tablespace are kept. The primary-key constraint
				// needs "USING INDEX TABLESPACE", while CREATE INDEX takes a bare "TABLESPACE".
				if (!StringUtils.isBlank(indexSpace)) {
					indexSpace2 = " TABLESPACE " + indexSpace;
					indexSpace = " USING INDEX TABLESPACE " + indexSpace;
				}
				// The constraint is written only when both a key name and a non-empty key column
				// list exist. The columns are joined and the trailing comma is cut, so
				// ["ID","SEQ"] gives "ID,SEQ".
				if (lTableMapping.getPkName() != null) {
					String pkName = lTableMapping.getPkName();
					if (lTableMapping.getPrimaryKey() != null) {
						List pkList = lTableMapping.getPrimaryKey();
						if (pkList.size() > 0) {
							String pkStr = "";
							for (int m = 0; m < pkList.size(); m++) {
								pkStr = pkStr + (String)pkList.get(m) + ",";
							}
							pkStr = pkStr.substring(0, pkStr.length() - 1);
							strB.append("alter table " + tableName + " add constraint " + pkName + "  primary key (" + pkStr + ")" + indexSpace + ";\n");
							strB.append("\n");
						}
					}
				}
				List indexList = lTableMapping.getIndexList();
				if (indexList != null && indexList.size() > 0) {
					String indexStr = "";
					String indexName = "";
					String indexType = "";
					for (int j = 0; j < indexList.size(); j++) {
						TableIndex tableIndex = (TableIndex)indexList.get(j);
						indexType = tableIndex.getIndexType();
						// Indexes of type "PK" are skipped because the primary key was already
						// emitted as a constraint. "UI" becomes a unique index, and every other
						// type becomes a plain index.
						if (indexType.equalsIgnoreCase("PK")) {
							continue;
						}
						List indexColumns = tableIndex.getIndexColumnList();
						// An index with no columns is skipped. Otherwise each column is written
						// with two spaces and its sort keyword, and the last comma is removed.
						if (indexColumns.size() > 0) {
							indexName = tableIndex.getIndexEname();
							if (indexType.equalsIgnoreCase("UI")) {
								indexType = " UNIQUE INDEX ";
							}
							else {
								indexType = " INDEX ";
							}
							indexStr = "";
							for (int k = 0; k < indexColumns.size(); k++) {
								TableIndexColumn tableIndexColumn = (TableIndexColumn)indexColumns.get(k);
								indexStr = indexStr + tableIndexColumn.getColumnEname() + "  " + getSortTypeStr(tableIndexColumn.getSortTyp()) + ",";
							}
							indexStr = indexStr.substring(0, indexStr.length() - 1);
							strB.append("CREATE " + indexType + indexName + " ON " + tableName + " (" + indexStr + ") " + indexSpace2 + ";\n");
							strB.append("\n");
						}
					}
				}
				if (tableComment != null) {
					// Single quotes are doubled so the comment stays one SQL string literal; for
					// example, it's becomes it''s.
					strB.append("COMMENT ON TABLE " + tableName + " IS '" + StringUtils.replace(tableComment, "'", "''") + "';\n");

				}
				for (int k = 0; k < columnList.size(); k ++) {
					ColumnMapping lColumnMap = (ColumnMapping)columnList.get(k);
					String columnComment = lColumnMap.getComment();
					String columnName = lColumnMap.getColumnName();
					if (columnComment != null) {
						strB.append("COMMENT ON COLUMN " + tableName + "." + columnName + " IS '" + StringUtils.replace(columnComment, "'", "''") + "';\n");
					}
				}
				strB.append("\n");
				strB.append("\n");
			}
		}
		return strB.toString();
	}
	/**
	 * Oracle type names; creatTable compares mapped column types against these without regard to
	 * case.
	 */
	public String getCharType() {
		return "VARCHAR2";
	}
	public String getNumberType() {
		return "NUMBER";
	}
	public String getBlobType() {
		return "BLOB";
	}
	public String getClobType() {
		return "CLOB";
	}
	
	/**
	 * 添加表
	 */
	public StringBuffer addTable1(List onlyLeftTableList,StringBuffer addTable){
		String str = new String();
		// A header is written only when the table name differs from the previous element's.
		// Consecutive columns of one table therefore share one header, but a table that shows up
		// again after another table gets a second header.
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			ColumnMapping lColumnMapping = (ColumnMapping)onlyLeftTableList.get(i);
			if (lColumnMapping != null) {
				String tableName = lColumnMapping.getTableName();
				if(!tableName.equals(str)){
					String fillStr = "";
					fillStr = fillStr + "=========";
					addTable.append("/*=========更新表:" + tableName + fillStr + "*/\n");
					str =tableName;
				}
			}
		}
		return addTable;
	}

	/**
	 * 修改字段
	 */
	public StringBuffer updateColumn(List onlyLeftTableList,StringBuffer updateTable){
		String str = new String();
		// Works the same way as addTable1, except the table name comes from each ColumnDiffer's
		// left-side column mapping.
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			
			ColumnDiffer columnDiffer = (ColumnDiffer)onlyLeftTableList.get(i);
			if (columnDiffer != null) {
				String tableName = columnDiffer.getLeftColumnMapping().getTableName();
				if(!tableName.equals(str)){
					String fillStr = "";
					fillStr = fillStr + "=========";
					updateTable.append("/*=========更新表:" + tableName + fillStr + "*/\n");
					str =tableName;
				}
			}
		}
		return updateTable;
	}

}
