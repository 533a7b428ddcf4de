/*
 * Builds a DB2 DDL script for tables that exist only on one side of a comparison, and supplies the
 * DB2 type names and ALTER statement forms that the abstract base class uses for column changes.
 * For each table with at least one column, creatTable writes a banner, a CREATE TABLE with aligned
 * columns and an optional tablespace clause, then a primary key constraint, secondary indexes, and
 * table and column comments, all appended to one buffer. The column type is first mapped through
 * getFieldTypeByColumnType, and its size suffix is chosen by comparing against getCharType and
 * getNumberType.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Description:通过数据库元数据信息直接生成适用Db2数据库的SQL脚本
 * </p>
 */
public class Db2TransferSQL extends AbstractTransferSQL {


	/**
	 * Returns one script for the whole list, or an empty string if the list is empty or no table
	 * has columns; a table whose column list is null or empty is skipped entirely.
	 */
	@Override
	public String creatTable(List onlyLeftTableList) {
		StringBuffer scriptStr = new StringBuffer();
		for (int i = 0; i < onlyLeftTableList.size(); i++) {
			TableMapping tableMapping = (TableMapping)onlyLeftTableList.get(i);
		List columnList = tableMapping.getColumnMappingList();
		if(columnList != null && columnList.size() > 0){
			String tableName = tableMapping.getTableName();

			scriptStr.append("/*====================================================*/\n");

			int strLength = "/*====================================================*/\n".length();
			int stepSize = strLength - "/*=========创建表:".length() - tableName.length() - "*/\n".length() - 1;

			String fillStr = "";
			for(int m = 0 ; m < stepSize-1; m++){
				fillStr += "=";
			}
			scriptStr.append("/*=========创建表:" + tableName + fillStr + "*/\n");
			scriptStr.append("/*====================================================*/\n");

			scriptStr.append("CREATE TABLE " + tableName + "\n");
			scriptStr.append("(\n");

			//创建表
			//遍历列
			int maxSize = 0;
			// First pass over the columns: finds the longest column name so every row can be
			// padded to the same width.
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
				int  columnNameSize = lColumnMap.getColumnName().length();
				if(columnNameSize > maxSize){
					maxSize = columnNameSize;
				}
			}
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping columnMapping = (ColumnMapping) columnList.get(k);
				String columnName = columnMapping.getColumnName();
				String columnType = columnMapping.getColumnType();
				// From here on, columnType holds the mapped type, so the size, quoting and DEFAULT
				// choices below use that mapped name rather than the raw metadata type.
				columnType = this.getFieldTypeByColumnType(columnType);
				int columnSize = columnMapping.getColumnSize();
				String sizeStr = "";
				// VARCHAR or CHAR with size 20 gives "(20)". DECIMAL with size 10 and scale 2
				// gives "(10,2)". DECIMAL with size 0 gets no suffix, and any other type never
				// gets one.
				if(columnType.equalsIgnoreCase(this.getCharType())||columnType.equalsIgnoreCase("CHAR")){
					sizeStr = "(" + columnSize + ")";
				}else if(columnType.equalsIgnoreCase(this.getNumberType())){
					int columnScale = columnMapping.getScale();
					if(columnSize>0){
						sizeStr = "(" + columnSize + "," + columnScale +")";
					}
				}
				String defaultValue = columnMapping.getDefaultValue();
				if (defaultValue==null)
					defaultValue = "";
				// A non-empty default is wrapped in quotes unless the column is DECIMAL; for
				// example abc becomes "  DEFAULT 'abc'" and 5 on a DECIMAL becomes "  DEFAULT 5".
				// The two-character value '' is left unwrapped, so the check further down can
				// still recognise it.
				if(!defaultValue.equals("") && !defaultValue.equals("\'\'")){
					if(!columnType.equalsIgnoreCase(this.getNumberType())){
						defaultValue = "  DEFAULT '" + defaultValue + "'";
					}else{
						defaultValue = "  DEFAULT " + defaultValue;
					}
				}
				boolean isNullable = columnMapping.isNullable();
				String isNotNullStr = "";
				if (!isNullable)
					isNotNullStr = "   NOT NULL";
				String endStr = "";
				// The last column has no trailing comma, so the closing parenthesis follows a
				// valid column list.
				if(k==columnList.size()-1){
					endStr = "\n";
				}else{
					endStr = ",\n";
				}
				// This compares the default value, left unwrapped when it is '', with the two-character string ''
				// and leaves out the DEFAULT part when they match.
				if(defaultValue.equals("\'\'")){//空字符串作为默认值时不生成default语句
					// The column name, addStep's output for the longest name length, the type and
					// its size are joined in that order, and the DEFAULT and NOT NULL parts follow
					// when they are set.
					scriptStr.append("    " + columnName + "       " + addStep(maxSize, columnName," ") + columnType + sizeStr + isNotNullStr + endStr);
				}else{
					scriptStr.append("    " + columnName + "       " + addStep(maxSize, columnName," ") + columnType + sizeStr + defaultValue + isNotNullStr + endStr);
				}

			}
			String spaceString = this.buildSpaceString(tableMapping);
			scriptStr.append(") ");
			scriptStr.append(spaceString);
			scriptStr.append(";\n");

			//创建主键
			if(tableMapping.getPkName() != null){
				String pkName = tableMapping.getPkName();
				if(tableMapping.getPrimaryKey()!=null){
				List pkList = tableMapping.getPrimaryKey();
				if(pkList.size() > 0){
					String pkStr = "";
					for(int m = 0; m<pkList.size(); m++){
						pkStr = pkStr + (String)pkList.get(m) + ",";
					}
					pkStr = pkStr.substring(0, pkStr.length()-1);

					scriptStr.append("alter table " + tableName + " add constraint " + pkName + "  primary key (" + pkStr + ")" + ";\n");
					scriptStr.append("\n");
				}
				}
			}

			//创建索引
			List indexList = tableMapping.getIndexList();
			if(indexList != null && indexList.size() > 0){
				String indexStr = "";
				String indexName = "";
				String indexType = "";

				// Index types are handled as follows: PK is skipped because the constraint above
				// already covers it, UI becomes UNIQUE INDEX, and every other type becomes a plain
				// INDEX. An index with no columns is skipped, and each column is followed by the
				// sort keyword from getSortTypeStr.
				for(int j = 0; j < indexList.size(); j++){
					TableIndex tableIndex = (TableIndex)indexList.get(j);
					indexType = tableIndex.getIndexType();
					if(indexType.equalsIgnoreCase("PK"))
						continue;
					List indexColumns = tableIndex.getIndexColumnList();
					if(indexColumns.size()>0){
						indexName = tableIndex.getIndexEname();

						if(indexType.equalsIgnoreCase("UI"))
							indexType = " UNIQUE INDEX ";
						else
							indexType = " INDEX ";
						indexStr = "";
						for(int k=0; k<indexColumns.size(); k++){
							TableIndexColumn tableIndexColumn = (TableIndexColumn)indexColumns.get(k);
							indexStr = indexStr + tableIndexColumn.getColumnEname() + "  " + this.getSortTypeStr(tableIndexColumn.getSortTyp()) + ",";
						}
						// Removes the trailing comma left by the loop; this is reached only when
						// there is at least one column, so the substring never goes negative.
						indexStr = indexStr.substring(0, indexStr.length()-1);
						scriptStr.append("CREATE "+ indexType + indexName + " ON " + tableName + " (" + indexStr + ");\n" );
						scriptStr.append("\n");
					}
				}
			}

			//创建表注释
			String tableComment = tableMapping.getComment();
			// The comment text is inserted between single quotes, with any quotes it contains doubled.
			if(tableComment!=null){
				scriptStr.append("COMMENT ON TABLE " + tableName + " IS '" + StringUtils.replace(tableComment, "'", "''") + "';\n");
			}

			//创建字段注释
			for (int k = 0; k < columnList.size(); k++) {
				ColumnMapping lColumnMap = (ColumnMapping) columnList.get(k);
				String columnComment = lColumnMap.getComment();
				String columnName = lColumnMap.getColumnName();
				if(columnComment!=null){
					// Column comments are quoted the same way as the table comment, and columns
					// whose comment is null are skipped.
					scriptStr.append("COMMENT ON COLUMN " + tableName + "." + columnName + " IS '" + StringUtils.replace(columnComment, "'", "''") + "';\n");
				}
			}

			scriptStr.append("\n");
			scriptStr.append("\n");
		}
		}
		return scriptStr.toString();
	}


	/**
	 * Returns " in <tablespace>" when a tablespace name is set and not blank, and an empty string
	 * otherwise, so the caller can always append the result after the closing parenthesis.
	 */
	String buildSpaceString(TableMapping tableMapping){
		String spaceString ="";
		String tableSpace = tableMapping.getTableSpaceEname();
		if(tableSpace!=null && !StringUtils.isBlank(tableSpace)){
			spaceString = spaceString+" in ";
			spaceString = spaceString+tableSpace;
		}
		return spaceString;
	}


	@Override
	public String getCharType() {
		return "VARCHAR";
	}

	@Override
	public String getNumberType() {
		return "DECIMAL";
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
	protected String buildAddColumnSQL(String tableName, String columnName, String comlumType, String sizeStr,
			boolean isNullable, String defaultStr) {
		// Parts are joined with single spaces even when sizeStr or defaultStr is empty, so those
		// cases leave extra spaces in the statement; NOT NULL is added only for non-nullable
		// columns.
		return "alter table "+tableName+" add column "+columnName+" "+comlumType+" "+sizeStr+" "+defaultStr+" "+((isNullable)?"":" NOT NULL")+";\n";
	}

	@Override
	protected String buildModifyColumnTypeSQL(String columnName, String tableName, String comlumType, String sizeStr) {
		return "alter table " + tableName + " alter column " + columnName + " set data type " + comlumType + " " + sizeStr + ";\n";
	}

	@Override
	protected String buildModifyColumnNullableSQL(String columnName, String tableName, boolean isNullable) {
		// DB2 changes nullability on an existing column with DROP NOT NULL or SET NOT NULL rather
		// than by redefining the column.
		return "alter table " + tableName + " alter column " + columnName + " "+((isNullable)?"DROP NOT NULL":"SET NOT NULL")+";\n";
	}



}
