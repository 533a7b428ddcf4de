/*
 * Generates DDL scripts that bring a target table, the right-hand TableMapping, in line with a
 * source table, the left-hand one. Each add and modify method looks up column definitions by name
 * through columnList2Map and renders alter table, comment on and constraint statements, each
 * ending in ;\n. Subclasses set the dialect by naming its character, number, blob and clob types,
 * and they may override the protected build methods to change statement syntax. creatTable is left
 * entirely to subclasses.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractTransferSQL implements TransferSQL {

	public abstract String creatTable(List tableMappingList);
	
	/**
	 * Emits a single statement that sets the table comment from the left mapping; table T with
	 * comment Orders gives comment on table T is 'Orders' ;.
	 */
	public String modifyComment(TableMapping leftTableMapping,TableMapping rightTableMapping){
		StringBuffer strB = new StringBuffer();	
		
		String tableName = leftTableMapping.getTableName();
		String comment = leftTableMapping.getComment();
		strB.append("comment on table " + tableName + " is '" + comment + "' ;\n");
		
		return strB.toString();
	}
	
	public String addColumn(TableMapping leftTableMapping,TableMapping rightTableMapping){
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();

		List leftColumn = leftTableMapping.getColumnMappingList();
		List rightColumn = rightTableMapping.getColumnMappingList();
		
		// Columns are matched by exact, case-sensitive name, and every left column that has no
		// right counterpart is added.
		Map rightColumnMap = columnList2Map(rightColumn);
		
		for (int i = 0; i < leftColumn.size(); i++) {
			ColumnMapping lColumnMap = (ColumnMapping) leftColumn.get(i);
			String columnName = lColumnMap.getColumnName();
			if(rightColumnMap.get(columnName) == null){
				String comlumType = lColumnMap.getColumnType();
				int columnSize = lColumnMap.getColumnSize();
				String sizeStr = "";
				// Character columns, whether of the dialect's char type or plain CHAR, always get
				// a size, so size 20 gives (20). Number columns get a size only when it is
				// positive, and other types get none.
				if (comlumType.equalsIgnoreCase(getCharType())||comlumType.equalsIgnoreCase("CHAR")) {
					sizeStr = new StringBuilder("(").append(columnSize).append(
							")").toString();
				} else if (comlumType.equalsIgnoreCase(getNumberType()) && columnSize > 0) {
					sizeStr = new StringBuilder("(").append(columnSize).append(
							")").toString();
				}

				boolean isNullable = lColumnMap.isNullable();
				String defaultValue = lColumnMap.getDefaultValue();
				String defaultStr = "";
				// A default is kept only for character columns, where it is quoted, and number
				// columns, where it is bare; a default on any other type is dropped.
				if (defaultValue != null) {
					if (comlumType.equalsIgnoreCase(getCharType())||comlumType.equalsIgnoreCase("CHAR")) {
						defaultStr = new StringBuilder("default '").append(
								defaultValue).append("'").toString();
					} else if (comlumType.equalsIgnoreCase(getNumberType())) {
						defaultStr = new StringBuilder("default ").append(
								defaultValue).toString();
					}
				}
				String comment = lColumnMap.getComment();
				// Each added column is followed by its comment statement, so one new column
				// produces two lines.
				strB.append(buildAddColumnSQL(tableName, columnName,
						comlumType, sizeStr, isNullable, defaultStr));
				
				strB.append(buildCommentSQL(tableName, columnName, comment));
				
			}
		}
		return strB.toString();
	}
	/**
	 * Renders comment on column T.C is '...' ;, and a null comment appears as the text null inside
	 * the quotes.
	 */
	protected String buildCommentSQL(String tableName, String columnName,String comment){
		return new StringBuilder("comment on column ").append(tableName)
				.append(".").append(columnName).append(" is '")
				.append(comment).append("' ;\n").toString();
	}
	protected String buildAddColumnSQL(String tableName, String columnName,
			String comlumType, String sizeStr, boolean isNullable,
			String defaultStr) {
		// The pieces are joined with single spaces even when a piece is empty. Table T, column C,
		// type NUMBER, size (10), no default and not nullable gives alter table T add C NUMBER
		// (10), then several spaces, then NOT NULL;.
		return new StringBuilder("alter table ").append(tableName).append(
				" add ").append(columnName).append(" ").append(comlumType)
				.append(" ").append(sizeStr).append(" ").append(defaultStr)
				.append(" ").append(isNullable ? "" : " NOT NULL").append(";\n")
				.toString();

	}
	

	/**
	 * The column must exist in the left mapping; otherwise the lookup returns null and
	 * getColumnType throws NullPointerException.
	 */
	public String modifyColumnType(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();

		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);

		String comlumType = lColumnMap.getColumnType();
		int columnSize = lColumnMap.getColumnSize();
		// modify column type
		String sizeStr = "";
		if (comlumType.equalsIgnoreCase(getCharType())||comlumType.equalsIgnoreCase("CHAR")) {
			sizeStr = new StringBuilder("(").append(columnSize).append(")")
					.toString();
		} else if (comlumType.equalsIgnoreCase(getNumberType()) && columnSize > 0) {
			sizeStr = new StringBuilder("(").append(columnSize).append(")")
					.toString();
		} 
		// The new type and size come from the left column; a char column of size 30 gives alter
		// table T modify C followed by the char type and (30);.
		strB.append(buildModifyColumnTypeSQL(columnName, tableName, comlumType, sizeStr));
		return strB.toString();
	}
 
 
	 protected String buildModifyColumnTypeSQL(String columnName,
			String tableName, String comlumType, String sizeStr) {
		// Uses the modify keyword, and a dialect with different syntax overrides this method.
		return new StringBuilder("alter table ").append(tableName)
				.append(" modify ").append(columnName).append(" ").append(
						comlumType).append(" ").append(sizeStr).append(";\n")
				.toString();
	}

	public String modifyColumnLength(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		// A length change reuses the full type rewrite, because type and size are emitted
		// together.
		return modifyColumnType(columnName, leftTableMapping, rightTableMapping);
	}

	public String modifyColumnNullable(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);
		// modify column nullable
		boolean isNullable = lColumnMap.isNullable();
		String nullableStr = "";
		if (isNullable) {
			nullableStr = "NULL";
		} else {
			nullableStr = "NOT NULL";
		}
		// The statement is built directly from the boolean, so a column that is not nullable gives
		// alter table T modify C NOT NULL;.
		strB.append(buildModifyColumnNullableSQL(columnName, tableName, isNullable));
		return strB.toString();
	}
	protected String buildModifyColumnNullableSQL(String columnName,
			String tableName, boolean isNullable) {
		return new StringBuilder("alter table ")
				.append(tableName).append(" modify ").append(columnName)
				.append(" ").append(isNullable?"NULL":"NOT NULL").append(";\n").toString();
	}
 

	/**
	 * Re-emits the column comment from the left mapping, and the column must exist there.
	 */
	public String modifyColumnComment(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);

		String comment = lColumnMap.getComment();

		strB.append(buildCommentSQL(tableName, columnName, comment));

		return strB.toString();
	}

	public String modifyColumnDefault(String columnName,
			TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);
		String columType = lColumnMap.getColumnType();
		String defaultValue = lColumnMap.getDefaultValue();
		String defaultStr = "";
		// Character defaults are quoted and number defaults are bare, so 5 on a number column
		// gives default 5.
		if (defaultValue != null) {
			if (columType
					.equalsIgnoreCase(getCharType())||columType.equalsIgnoreCase("CHAR")) {
				defaultStr = new StringBuilder("default '").append(
						defaultValue).append("'").toString();
			} else if (columType.equalsIgnoreCase(getNumberType())) {
				defaultStr = new StringBuilder("default ")
						.append(defaultValue).toString();
			}
		} else {
			defaultStr = "default null";
		}
		// A null left default is written as "default null"; if no default applies for another
		// type, the result is "alter table T modify C ;" with nothing after the column name.
		strB.append(new StringBuilder("alter table ").append(tableName).append(
				" modify ").append(columnName).append(" ").append(defaultStr)
				.append(";\n").toString());

		return strB.toString();
	}

	/**
	 * Drops the right table's key first and then adds the left one. The right table's pk name must
	 * be non-null, and an empty name skips the drop.
	 */
	public String modifyPK(TableMapping leftTableMapping,
			TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();

		String oldPKName = rightTableMapping.getPkName();
		if (oldPKName.length() > 0) {
			strB.append(new StringBuilder( "alter table ").append(tableName)
					.append(" drop constraint ").append(oldPKName).append(" ;\n").toString());
		}
		

		String pkName = leftTableMapping.getPkName();
		List pkList = leftTableMapping.getPrimaryKey();
		if (pkList.size() > 0) {
			String pkStr = "";
			// Joins the key columns with commas and strips the trailing comma, so [A, B] gives
			// A,B. An empty list skips the add entirely and leaves the table without a key.
			for (int i = 0; i < pkList.size(); i++) {
				pkStr = new StringBuilder(pkStr).append(
						(String) pkList.get(i)).append(",").toString();
			}

			pkStr = pkStr.substring(0, pkStr.length() - 1);

			strB.append(new StringBuilder("alter table ").append(tableName)
					.append(" add constraint ").append(pkName).append(
							"  primary key (").append(pkStr).append(");\n").toString());
		}
		
	

		return strB.toString();
	}

	public abstract String getCharType();

	public abstract String getNumberType();
	public abstract String getBlobType();
	public abstract String getClobType();
	
	
	/**
	 * A null or empty value gives an empty string, d in either case gives DESC, and anything else
	 * gives ASC.
	 */
	public String getSortTypeStr(String sortType) {
		if (StringUtils.isEmpty(sortType)) {
			return "";
		} else if (sortType.equalsIgnoreCase("d")) {
			return "DESC";
		} else {
			return "ASC";
		}

	}

	// 将List 转换Map
	@SuppressWarnings("unchecked")
	public Map columnList2Map(List tList) {
		// When two entries share a name, the later one overwrites the earlier.
		Map tMap = new HashMap();
		for (int i = 0; i < tList.size(); i++) {
			ColumnMapping lColumn = (ColumnMapping) tList.get(i);
			String lcolumnName = lColumn.getColumnName();
			tMap.put(lcolumnName, lColumn);
		}

		return tMap;
	}

	/**
	 * Null and unmatched types fall back to the char type. n or the dialect's number name, in any
	 * case, maps to the number type, and blob and clob map to their dialect types.
	 */
	public String getFieldTypeByColumnType(String columnType) {
			if (columnType == null) {
			return getCharType();
		} else if (columnType.equalsIgnoreCase("n")
				|| columnType.equalsIgnoreCase(getNumberType())) {
			return getNumberType();
		} else if(columnType.equalsIgnoreCase("blob")){
		    return getBlobType();
		}else if(columnType.equalsIgnoreCase("clob")){
		    return getClobType();
		}else {
			return getCharType();
		}
	}

	/**
	 * Returns fillElement repeated maxSize minus the string's length times, so maxSize 5, countStr
	 * 123 and fill 0 give 00. If the string is already that long or longer, the loop never runs
	 * and the result is empty, and a null string also gives an empty result.
	 */
	public String addStep(int maxSize, String countStr, String fillElement) {
		if (countStr == null) {
			return "";
		}
		int stepSize = maxSize - countStr.length();
		String fillStr = "";
		for (int i = 0; i < stepSize; i++) {
			fillStr = new StringBuilder(fillStr).append(fillElement)
					.toString();
		}
		return fillStr;
	}

	public StringBuffer addTable1(List onlyLeftTableList, StringBuffer addTable) {
		return null;
	}

	public StringBuffer updateColumn(List onlyLeftTableList, StringBuffer updateTable) {
		return null;
	}
}
