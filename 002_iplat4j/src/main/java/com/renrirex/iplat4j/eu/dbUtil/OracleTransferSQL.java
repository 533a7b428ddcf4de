/*
 * Generates Oracle DDL text from table metadata. creatTable walks each table, builds a CREATE
 * TABLE with aligned column lines, then adds the primary-key constraint, secondary indexes and
 * COMMENT ON statements, all in one buffer. The VARCHAR2 and NUMBER getters supply the type names
 * that column types are compared against. addTable1 and updateColumn append only one banner line
 * per table to a buffer owned by the caller and return that same buffer.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.ei.util.domain.ColumnDiffer;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OracleTransferSQL extends AbstractTransferSQL {

	@Override
	public String creatTable(List onlyLeftTableList) {
		StringBuffer strB = new StringBuffer();
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			TableMapping lTableMapping = (TableMapping) onlyLeftTableList.get(i);
			List columnList = lTableMapping.getColumnMappingList();
			// Tables with a null or empty column list produce no output at all, not even a banner.
			if (columnList != null && columnList.size() > 0) {
				String tableName = lTableMapping.getTableName();

				strB.append("/*===================================*/\n");
				int strLength = "/*===================================*/\n".length();
				// The fill shrinks as the table name grows, so the title line roughly matches the
				// width of the separator lines. length counts characters, so each Chinese
				// character counts as one. A long name makes the count zero or negative, and then
				// the loop adds nothing.
				int stepSize = strLength - "/*=========创建表:".length() - tableName.length() - "*/\n".length() - 1;
				String fillStr = "";
				for (int m = 0; m < stepSize - 1; m++) {
					fillStr += "=";
				}
				strB.append("/*=========创建表:" + tableName + fillStr + "*/\n");

				strB.append("/*===================================*/\n");
				strB.append("CREATE TABLE " + tableName + "\n");
				strB.append("(\n");
				String tableComment = lTableMapping.getComment();
				// maxSize ends as the longest column-name length and is passed to addStep for
				// every column line.
				int maxSize = 0;
				for (int k = 0; k < columnList.size(); k++) {
					ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
					int columnNameSize = lColumnMap.getColumnName().length();
					if (columnNameSize > maxSize)
						maxSize = columnNameSize;
				}
				for (int k = 0; k < columnList.size(); k++) {
					ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
					String columnName = lColumnMap.getColumnName();
					String columnType = lColumnMap.getColumnType();
					columnType = getFieldTypeByColumnType(columnType);
					int columnSize = lColumnMap.getColumnSize();
					String sizeStr = "";
					// VARCHAR2 and CHAR get (size) appended. NUMBER gets (size,scale) only when
					// size is positive: size 10 with scale 2 gives NUMBER(10,2), while size 0
					// leaves plain NUMBER. Any other type gets no suffix.
					if (columnType.equalsIgnoreCase(getCharType())) {
						sizeStr = "(" + columnSize + ")";
					} else if (columnType.equalsIgnoreCase("CHAR")) {
						sizeStr = "(" + columnSize + ")";
					} else if (columnType.equalsIgnoreCase(getNumberType())) {
						int columnScale = lColumnMap.getScale();
						if (columnSize > 0) {
							sizeStr = "(" + columnSize + "," + columnScale + ")";
						}
					}

					String defaultValue = lColumnMap.getDefaultValue();
					if (defaultValue == null)
						defaultValue = "";
					// Empty and two-quote defaults are left as they are. Any other default is
					// quoted unless the type is NUMBER, so 0 on NUMBER gives DEFAULT 0 and A on
					// VARCHAR2 gives DEFAULT 'A'.
					if (!defaultValue.equals("") && !defaultValue.equals("''")) {
						if (!columnType.equalsIgnoreCase(getNumberType())) {
							defaultValue = "  DEFAULT '" + defaultValue + "'";
						} else {
							defaultValue = "  DEFAULT " + defaultValue;
						}
					}

					boolean isNullable = lColumnMap.isNullable();
					String isNotNullStr = "";
					if (!isNullable) {
						isNotNullStr = "   NOT NULL";
					}
					String isPKStr = "";

					String endStr = "";
					if (k == columnList.size() - 1) {
						endStr = "\n";
					} else {
						endStr = ",\n";
					}
					// A default of two single quotes is dropped from the column line altogether.
					if (defaultValue.equals("''")) {
						strB.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr
								+ isNotNullStr + isPKStr + endStr);

					} else {
						strB.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + defaultValue
								+ isNotNullStr + isPKStr + endStr);
					}

				}
				String tableSpace = lTableMapping.getTableSpaceEname();
				if (tableSpace == null)
					tableSpace = "";
				if (!StringUtils.isBlank(tableSpace)) {
					tableSpace = " TABLESPACE " + tableSpace;
				}

				strB.append(")" + tableSpace + ";\n");
				String indexSpace = lTableMapping.getIndexSpaceEname();
				String indexSpace2 = "";
				if (indexSpace == null)
					indexSpace = "";
				// One index tablespace feeds two clauses: USING INDEX TABLESPACE for the
				// primary-key constraint and plain TABLESPACE for the other indexes.
				if (!StringUtils.isBlank(indexSpace)) {
					indexSpace2 = " TABLESPACE " + indexSpace;
					indexSpace = " USING INDEX TABLESPACE " + indexSpace;
				}

				// The constraint is written only when both a key name and a non-empty key column
				// list exist. The columns are joined with commas and the trailing comma is cut
				// off.
				if (lTableMapping.getPkName() != null) {
					String pkName = lTableMapping.getPkName();
					if (lTableMapping.getPrimaryKey() != null) {
						List pkList = lTableMapping.getPrimaryKey();
						if (pkList.size() > 0) {
							String pkStr = "";
							for (int m = 0; m < pkList.size(); m++) {
								pkStr += (String) pkList.get(m) + ",";
							}
							pkStr = pkStr.substring(0, pkStr.length() - 1);
							strB.append("alter table " + tableName + " add constraint " + pkName + "  primary key (" + pkStr + ")" + indexSpace
									+ ";\n");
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
						TableIndex tableIndex = (TableIndex) indexList.get(j);
						indexType = tableIndex.getIndexType();
						// Indexes of type PK are skipped, leaving the key to the constraint
						// statement above. UI becomes a unique index and any other type a plain
						// one, and indexes with no columns are left out.
						if (!indexType.equalsIgnoreCase("PK")) {
							List indexColumns = tableIndex.getIndexColumnList();
							if (indexColumns.size() > 0) {
								indexName = tableIndex.getIndexEname();
								if (indexType.equalsIgnoreCase("UI")) {
									indexType = " UNIQUE INDEX ";
								} else {
									indexType = " INDEX ";
								}
								indexStr = "";
								for (int k = 0; k < indexColumns.size(); k++) {
									TableIndexColumn tableIndexColumn = (TableIndexColumn) indexColumns.get(k);
									indexStr += tableIndexColumn.getColumnEname() + "  " + getSortTypeStr(tableIndexColumn.getSortType()) + ",";
								}
								indexStr = indexStr.substring(0, indexStr.length() - 1);
								strB.append("CREATE " + indexType + indexName + " ON " + tableName + " (" + indexStr + ") " + indexSpace2 + ";\n");
								strB.append("\n");
							}
						}
					}
				}
				if (tableComment != null) {
					// Single quotes in comments are doubled so the literal stays closed, e.g. it's
					// becomes it''s.
					strB.append("COMMENT ON TABLE " + tableName + " IS '" + StringUtils.replace(tableComment, "'", "''") + "';\n");
				}
				for (int k = 0; k < columnList.size(); k++) {
					ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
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

	@Override
	public String getCharType() {
		return "VARCHAR2";
	}

	@Override
	public String getNumberType() {
		return "NUMBER";
	}

	@Override
	public String getBlobType() {
		return "BLOB";
	}

	@Override
	public String getClobType() {
		return "CLOB";
	}

	@Override
	public StringBuffer addTable1(List onlyLeftTableList, StringBuffer addTable) {
		String str = new String();
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			ColumnMapping lColumnMapping = (ColumnMapping) onlyLeftTableList.get(i);
			if (lColumnMapping != null) {
				String tableName = lColumnMapping.getTableName();
				// A banner is written each time the table name differs from the previous non-null
				// entry, so entries for tables A, A, B, A give three banners. Null entries are
				// skipped and do not reset that name.
				if (!tableName.equals(str)) {
					String fillStr = "";
					fillStr += "=========";
					addTable.append("/*=========更新表:" + tableName + fillStr + "*/\n");
					str = tableName;
				}
			}

		}
		return addTable;
	}

	@Override
	public StringBuffer updateColumn(List onlyLeftTableList, StringBuffer updateTable) {
		String str = new String();
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			ColumnDiffer columnDiffer = (ColumnDiffer) onlyLeftTableList.get(i);
			if (columnDiffer != null) {
				String tableName = columnDiffer.getLeftColumnMapping().getTableName();
				// Same grouping as addTable1, keyed on the table name of each difference's left
				// column mapping.
				if (!tableName.equals(str)) {
					String fillStr = "";
					fillStr += "=========";
					updateTable.append("/*=========更新表:" + tableName + fillStr + "*/\n");
					str = tableName;
				}
			}

		}
		return updateTable;
	}

}
