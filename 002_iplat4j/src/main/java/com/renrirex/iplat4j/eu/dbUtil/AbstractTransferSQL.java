/*
 * Generates SQL text that reshapes a table to match a reference definition: the left TableMapping
 * supplies the wanted names, types, sizes, defaults, comments and key, and the right one is
 * consulted only to skip columns it already has and to find the key constraint to drop. Subclasses
 * supply the dialect's char, number, blob and clob type names and the create-table text; the
 * shared code uses those names to decide size and default syntax. Each method returns statements
 * ending in ";\n" so callers can concatenate them, and the protected build methods let a subclass
 * change single statement shapes. Column lookups go through columnList2Map, which indexes a column
 * list by name.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractTransferSQL implements TransferSQL {
	/**
	 * Dialect-specific create-table script for a list of table definitions; no shared code here
	 * calls it.
	 */
	public abstract String creatTable(List dbMappingList);

	/**
	 * Only the left table's name and comment are used; the comment text is placed between single
	 * quotes exactly as it is stored.
	 */
	public String modifyComment(TableMapping leftTableMapping,
                                TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();
		String comment = leftTableMapping.getComment();

		strB.append("comment on table " + tableName + " is '" + comment
				+ "' ;\n");
		return strB.toString();
	}

	/**
	 * Emits an add-column statement followed by a column-comment statement for each left column
	 * whose name is not a key of the right map, in left-list order. Example: left columns ID and
	 * NAME, right column ID, gives statements for NAME only.
	 */
	public String addColumn(TableMapping leftTableMapping,
                            TableMapping rightTableMapping) {

		StringBuffer strB = new StringBuffer();
		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		List rightColumn = rightTableMapping.getColumnMappingList();
		Map rightColumnMap = this.columnList2Map(rightColumn);

		for (int i = 0; i < leftColumn.size(); i++) {
			ColumnMapping lColumnMap = (ColumnMapping) leftColumn
					.get(i);

			String columnName = lColumnMap.getColumnName();
			// Names are matched as exact HashMap keys, so "name" and "NAME" count as different
			// columns.
			if (rightColumnMap.get(columnName) != null) {
				continue;
			}

			String comlumType = lColumnMap.getColumnType();

			int columnSize = lColumnMap.getColumnSize();
			String sizeStr = "";
			// Char types always get a size, even "(0)"; the number type gets one only when size is
			// above zero; any other type gets none. Example: CHAR size 10 gives "(10)", number
			// type size 0 gives "".
			if (comlumType.equalsIgnoreCase(getCharType())
					|| comlumType.equalsIgnoreCase("CHAR")) {
				sizeStr = "(" + columnSize + ")";
			} else if (comlumType.equalsIgnoreCase(getNumberType())) {
				if (columnSize > 0) {
					sizeStr = "(" + columnSize + ")";
				}
			}

			boolean isNullable = lColumnMap.isNullable();

			String defaultValue = lColumnMap.getDefaultValue();
			String defaultStr = "";
			// A char default is quoted, a number default is written bare, and a default on any
			// other type is dropped.
			if (defaultValue != null) {
				if (comlumType.equalsIgnoreCase(getCharType())
						|| comlumType.equalsIgnoreCase("CHAR")) {
					defaultStr = "default '" + defaultValue + "'";
				} else if (comlumType.equalsIgnoreCase(getNumberType())) {
					defaultStr = "default " + defaultValue;
				}
			}

			String comment = lColumnMap.getComment();

			strB.append(buildAddColumnSQL(tableName, columnName, comlumType,
					sizeStr, isNullable, defaultStr));
			strB.append(buildCommentSQL(tableName, columnName, comment));
		}
		return strB.toString();
	}

	protected String buildCommentSQL(String tableName, String columnName,
                                     String comment) {
		return ("comment on column " + tableName + "." + columnName + " is '"
				+ comment + "' ;\n");
	}

	/**
	 * Parts are joined by single spaces even when empty. Example: table T, column C, type CHAR,
	 * size "(10)", no default, not nullable gives "alter table T add C CHAR (10)   NOT NULL;\n".
	 */
	protected String buildAddColumnSQL(String tableName, String columnName,
                                       String comlumType, String sizeStr, boolean isNullable,
                                       String defaultStr) {
		return "alter table " + tableName + " add "
				+ columnName + " " + comlumType
				+ " " + sizeStr
				+ " " + defaultStr + " "
				+ (isNullable ? "" : " NOT NULL") + ";\n";
	}

	/**
	 * Reads only the left mapping; the column must exist there, otherwise the lookup returns null
	 * and getColumnType throws a NullPointerException.
	 */
	public String modifyColumnType(String columnName,
                                   TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = this.columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);

		// The type and size are re-declared together, using the same size rule as addColumn.
		String comlumType = lColumnMap.getColumnType();

		int columnSize = lColumnMap.getColumnSize();
		String sizeStr = "";
		if (comlumType.equalsIgnoreCase(getCharType())
				|| comlumType.equalsIgnoreCase("CHAR")) {
			sizeStr = "(" + columnSize + ")";
		} else if (comlumType.equalsIgnoreCase(getNumberType())) {
			if (columnSize > 0) {
				sizeStr = "(" + columnSize + ")";
			}
		}

		strB.append(buildModifyColumnTypeSQL(columnName, tableName,
				comlumType, sizeStr));

		return strB.toString();
	}

	protected String buildModifyColumnTypeSQL(String columnName,
                                              String tableName, String comlumType, String sizeStr) {
		return "alter table " + tableName + " modify "
				+ columnName + " " + comlumType
				+ " " + sizeStr + ";\n";
	}

	/**
	 * A length change is expressed as a full type re-declaration, so it produces the same
	 * statement as a type change.
	 */
	public String modifyColumnLength(String columnName,
                                     TableMapping leftTableMapping, TableMapping rightTableMapping) {
		return this.modifyColumnType(columnName, leftTableMapping,
				rightTableMapping);
	}

	public String modifyColumnNullable(String columnName,
                                       TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();

		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = this.columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);

		boolean isNullable = lColumnMap.isNullable();
		String nullableStr = "";
		if (isNullable) {
			nullableStr = "NULL";
		} else {
			nullableStr = "NOT NULL";
		}
		// The NULL or NOT NULL keyword comes from the left column's flag and is chosen again
		// inside the builder.
		strB.append(buildModifyColumnNullableSQL(columnName, tableName,
				isNullable));

		return strB.toString();
	}

	protected String buildModifyColumnNullableSQL(String columnName,
                                                  String tableName, boolean isNullable) {
		return "alter table " + tableName + " modify "
				+ columnName + " "
				+ (isNullable ? "NULL" : "NOT NULL") + ";\n";
	}

	/**
	 * Rewrites the column comment with the left column's text, using the same statement as
	 * addColumn.
	 */
	public String modifyColumnComment(String columnName,
                                      TableMapping leftTableMapping, TableMapping rightTableMapping) {
		StringBuffer strB = new StringBuffer();
		String tableName = leftTableMapping.getTableName();
		List leftColumn = leftTableMapping.getColumnMappingList();
		Map leftColumnMap = this.columnList2Map(leftColumn);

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
		Map leftColumnMap = this.columnList2Map(leftColumn);

		ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap
				.get(columnName);
		// The default clause follows the same char and number quoting rules as addColumn.
		String columType = lColumnMap.getColumnType();
		String defaultValue = lColumnMap.getDefaultValue();
		String defaultStr = "";
		if (defaultValue != null) {
			if (columType.equalsIgnoreCase(getCharType())
					|| columType.equalsIgnoreCase("CHAR")) {
				defaultStr = "default '" + defaultValue + "'";
			} else if (columType.equalsIgnoreCase(getNumberType())) {
				defaultStr = "default " + defaultValue;
			}
		} else {
			defaultStr = "default null";
		}
		// A null left default is written as "default null"; when no default clause is built for
		// another type, the statement is "modify <column>" with nothing after it.
		strB.append("alter table " + tableName + " modify " + columnName
				+ " " + defaultStr + ";\n");

		return strB.toString();
	}

	/**
	 * Drops the right table's key constraint when its name is non-empty, then adds the left key
	 * under the left key name with the columns in list order; with an empty left key list, only
	 * the drop is emitted.
	 */
	public String modifyPK(TableMapping leftTableMapping,
                           TableMapping rightTableMapping) {

		StringBuffer strB = new StringBuffer();
		String tableName = leftTableMapping.getTableName();

		// The right key name must be non-null; an empty string means there is no constraint to
		// drop.
		String oldPKName = rightTableMapping.getPkName();
		if (oldPKName.length() > 0) {
			strB.append("alter table " + tableName + " drop constraint "
					+ oldPKName + " ;\n");
		}

		String pkName = leftTableMapping.getPkName();
		List pkList = leftTableMapping.getPrimaryKey();
		if (pkList.size() > 0) {
			String pkStr = "";
			for (int i = 0; i < pkList.size(); i++) {
				pkStr += ((String) pkList.get(i)) + ",";
			}
			// Removes the trailing comma; the list is known to be non-empty here. Example: keys A
			// and B give "A,B".
			pkStr = pkStr.substring(0, pkStr.length() - 1);
			strB.append("alter table " + tableName + " add constraint "
					+ pkName + "  primary key (" + pkStr + ");\n");

		}

		return strB.toString();
	}

	/**
	 * These dialect names drive size and default formatting and the mapping in
	 * getFieldTypeByColumnType.
	 */
	public abstract String getCharType();

	public abstract String getNumberType();

	public abstract String getBlobType();

	public abstract String getClobType();

    @Override
    public StringBuffer updateColumn(List onlyLeftTableList, StringBuffer updateTable){
        return null;
    }

    @Override
    public StringBuffer addTable1(List onlyLeftTableList, StringBuffer addTable) {
        return null;
    }

    /**
     * Null or empty gives ""; "d" in either case gives DESC; any other value gives ASC.
     */
    public String getSortTypeStr(String sortType) {
		if (StringUtils.isEmpty(sortType)) {
			return "";
		} else {
			if (sortType.equalsIgnoreCase("d")) {
				return "DESC";
			} else {
				return "ASC";
			}
		}
	}

	/**
	 * A later column with a repeated name replaces the earlier entry.
	 */
	public Map columnList2Map(List tList) {
		Map tMap = new HashMap();
		for (int i = 0; i < tList.size(); i++) {
			ColumnMapping lColumn = (ColumnMapping) tList.get(i);
			String lcolumnName = lColumn
					.getColumnName();
			tMap.put(lcolumnName, lColumn);
		}
		return tMap;
	}

	/**
	 * Null or unrecognised input falls back to the char type; "n" or the dialect number name gives
	 * the number type; "blob" and "clob" match case-insensitively.
	 */
	public String getFieldTypeByColumnType(String columnType) {
		if (columnType == null) {
			return this.getCharType();
		}
		if (columnType.equalsIgnoreCase("n")
				|| columnType.equalsIgnoreCase(this.getNumberType())) {
			return this.getNumberType();
		} else if (columnType.equalsIgnoreCase("blob")) {
			return this.getBlobType();
		} else if (columnType.equalsIgnoreCase("clob")) {
			return this.getClobType();
		} else {
			return this.getCharType();
		}
	}

	/**
	 * Returns fillElement repeated maxSize minus the length of countStr times, or "" when that is
	 * zero or less. Example: 5, "12", "-" gives "---".
	 */
	public String addStep(int maxSize, String countStr, String fillElement) {
		if (countStr == null) {
			return "";
		}
		int stepSize = maxSize - countStr.length();

		String fillStr = "";
		for (int i = 0; i < stepSize; i++) {
			fillStr += fillElement;
		}

		return fillStr;
	}
}
