/*
 * Builds a DB2 DDL script from a list of TableMapping objects, one block per table that has
 * columns. Each block holds a banner, a CREATE TABLE with its storage clause, a primary key added
 * by ALTER TABLE, CREATE INDEX statements and COMMENT ON statements. The column, key, index and
 * comment logic matches the parent class, but the type names are written as literals. The
 * overridden buildSpaceString places every table in data, index and long table spaces whose names
 * come from the table name. All blocks are joined into one string, and an empty list yields "".
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public class CustomDb2TransferSQL extends Db2TransferSQL {
	@Override
	public String creatTable(List onlyLeftTableList) {
		StringBuffer scriptStr = new StringBuffer();
		String patternStr = "/*====================================================*/\n";
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping) onlyLeftTableList.get(i);
			List columnList = tableMapping.getColumnMappingList();
			// A table whose column list is null or empty produces nothing, not even the banner.
			if (columnList == null || columnList.size() <= 0) {
				continue;

			}

			String tableName = tableMapping.getTableName();// 表名

			scriptStr.append(patternStr);

			int strLength = patternStr.length();

			// Room left for '=' fill. length() counts each Chinese character as one. When the name
			// is long, stepSize - 1 is zero or less, the loop never runs, and the banner simply
			// grows. When fill is added, the banner line comes out two characters shorter than the
			// border line.
			int stepSize = strLength - "/*=========创建表:".length() - tableName.length() - "*/\n".length() - 1;
			String fillStr = "";
			for (int m = 0; m < stepSize - 1; m++) {
				fillStr += "=";
			}

			scriptStr.append("/*=========创建表:" + tableName + fillStr + "*/\n");
			scriptStr.append(patternStr);

			scriptStr.append("CREATE TABLE " + tableName + "\n");
			scriptStr.append("(\n");

			// 获得字段名的最大长度
			int maxSize = 0;
			// The longest column name length in this table is handed to addStep together with each
			// column name when the column lines are written.
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
				int columnNameSize = lColumnMap.getColumnName().length();
				if (columnNameSize > maxSize) {
					maxSize = columnNameSize;
				}
			}

			// 循环输出字段信息
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping columnMapping = (ColumnMapping) columnList.get(k);
				String columnName = columnMapping.getColumnName(); // 列名

				String columnType = columnMapping.getColumnType(); // 列类型
				// The mapped type, not the raw column type, decides the size suffix and the
				// quoting of the default below.
				columnType = getFieldTypeByColumnType(columnType); // 数据库类型

				int columnSize = columnMapping.getColumnSize(); // 列长度
				String sizeStr = "";
				// VARCHAR and CHAR always get "(size)", even when the size is 0. DECIMAL gets
				// "(precision,scale)" only when the size is positive, so size 10 and scale 2 give
				// "(10,2)". Other types get no suffix.
				if (columnType.equalsIgnoreCase("VARCHAR") || columnType.equalsIgnoreCase("CHAR")) {// 字符型
					sizeStr = "(" + columnSize + ")";
				} else if (columnType.equalsIgnoreCase("DECIMAL")) // 数值型
				{
					int columnScale = columnMapping.getScale();// 列精度
					if (columnSize > 0) {
						sizeStr = "(" + columnSize + "," + columnScale + ")";
					}
				}

				String defaultValue = columnMapping.getDefaultValue(); // 默认值
				if(defaultValue == null) {
					defaultValue = "";
				}
				// Non-DECIMAL defaults are quoted, so N on a VARCHAR becomes "  DEFAULT 'N'".
				// DECIMAL defaults are written bare. A default of exactly '' stays unchanged and
				// is left out of the column line below.
				if (!defaultValue.equals("") && !defaultValue.equals("''")) {
					if (!columnType.equalsIgnoreCase("DECIMAL")) {
						defaultValue = "  DEFAULT '" + defaultValue + "'";
					} else {
						defaultValue = "  DEFAULT " + defaultValue;
					}
				}
				// 是否为空
				boolean isNullable = columnMapping.isNullable(); // 是否为空
				String isNotNullStr = "";
				if (!isNullable) {
					isNotNullStr = "   NOT NULL";
				}

				String endStr = "";
				// Every column except the last ends with a comma, so the list closes without a
				// trailing comma before ")".
				if (k == columnList.size() - 1) {
					endStr = "\n";
				} else {
					endStr = ",\n";
				}

				// 输出创建脚本
				if (defaultValue.equals("''")) {
					scriptStr.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + isNotNullStr + endStr);
				} else {
					scriptStr.append("    " + columnName + "       " + addStep(maxSize, columnName, " ") + columnType + sizeStr + defaultValue + isNotNullStr + endStr);
				}
			}
			// The clause comes from the override below and sits between ") " and the semicolon.
			String spaceString = buildSpaceString(tableMapping);
			scriptStr.append(") ");
			scriptStr.append(spaceString);
			scriptStr.append(";" + "\n");
			// 输出主键
			if (tableMapping.getPkName() != null) {
				String pkName = tableMapping.getPkName();// 主键名称
				if (tableMapping.getPrimaryKey() != null) {
					List pkList = tableMapping.getPrimaryKey();
					if (pkList.size() > 0) {
						String pkStr = "";
						for (int m = 0; m < pkList.size(); m++) {
							pkStr += (String) pkList.get(m) + ",";
						}
						pkStr = pkStr.substring(0, pkStr.length() - 1);
						scriptStr.append("alter table " + tableName + " add constraint " + pkName + "  primary key (" + pkStr + ");\n");
						scriptStr.append("\n");

					}
				}
			}

			// 输出索引
			List indexList = tableMapping.getIndexList();

			if (indexList != null && indexList.size() > 0) {
				String indexStr = "";
				String indexName = "";
				String indexType = "";
				for (int j = 0; j < indexList.size(); j++) {

					TableIndex tableIndex = (TableIndex) indexList.get(j);
					indexType = tableIndex.getIndexType();
					// PK-type indexes are skipped because the key was already written as a
					// constraint. Indexes with no columns are skipped as well. Type UI becomes a
					// unique index, and any other type a plain one.
					if (indexType.equalsIgnoreCase("PK"))
						continue;
					List indexColumns = tableIndex.getIndexColumnList();
					if (indexColumns.size() <= 0) {

						continue;
					}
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
					indexStr = indexStr.substring(0, indexStr.length() - 1); // 去掉最后一个字符 “,”

					scriptStr.append("CREATE " + indexType + indexName + " ON " + tableName + " (" + indexStr + ");\n");
					scriptStr.append("\n");
				}

			}
			String tableComment = tableMapping.getComment();
			// Only a null comment is skipped, so an empty comment still produces IS ''. A comment
			// such as it's is written as 'it''s'.
			if (tableComment != null) {
				// Comment text is put between quotes, with any quotes it contains doubled.
				scriptStr.append("COMMENT ON TABLE " + tableName + " IS '" + tableComment.replace("'", "''") + "';\n");
			}

			// 循环输出表中字段的注释信息
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);

				String columnComment = lColumnMap.getComment();
				String columnName = lColumnMap.getColumnName(); // 列名
				if (columnComment != null) {
					scriptStr.append("COMMENT ON COLUMN " + tableName + "." + columnName + " IS '" + columnComment.replace("'", "''") + "';\n");
				}
			}

			scriptStr.append("\n");
			scriptStr.append("\n");

		}

		return scriptStr.toString();
	}
	
	@Override
	String buildSpaceString(TableMapping tableMapping) {
		String spaceString = "";
		String tableName = tableMapping.getTableName();
		String _tableName = tableName;
		// A name over 16 characters becomes its first 4 characters plus the 8 ending just before
		// the last character. For ABCDEFGHIJKLMNOPQR that is ABCD plus JKLMNOPQ, so the table
		// space is DSABCDJKLMNOPQ. Shorter names are used whole.
		if(tableName.length() > 16) {
			_tableName = tableName.substring(0, 4) + tableName.substring(tableName.length() - 9, tableName.length() - 1); 
		}
		String tableSpace = "DS" + _tableName;
		String indexSpace = "IS" + _tableName;
		String longSpace = "BS" + _tableName;
		// Result reads " in DS<name> index in IS<name> long in BS<name>". It is never empty,
		// unlike the parent's version.
		spaceString += " in ";
		spaceString += tableSpace;
		spaceString += " index in ";
		spaceString += indexSpace;
		spaceString += " long in ";
		spaceString += longSpace;
		return spaceString;
	}

}
