/*
 * Compares table definitions from two sources, the tables read through a database metadata view
 * and the data-dictionary tables from DDManager, and reports how they differ. getTableOnlyInDB,
 * getTableOnlyInDict and getTableNameInBoth each reload both lists and split them with removeAll
 * or retainAll, which match elements by TableMapping.equals. getDiffTableList keeps the tables
 * present on both sides, pairs them by table name and hands each pair to compareTable.
 * compareTable fills a TableMappingDifferenceInfo from the comment, primary-key, column and index
 * helpers and discards it when nothing differs. The comparison helpers copy their input lists
 * before filtering, so the mappings' own lists are not changed.
 */
package com.renrirex.iplat4j.ei.util;

import com.renrirex.iplat4j.ei.util.domain.ColumnDiffer;
import com.renrirex.iplat4j.ei.util.domain.IndexDiffer;
import com.renrirex.iplat4j.ei.util.domain.TableMappingDifferenceInfo;
import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableDifferDBAndDict {

	public static List<TableMappingDifferenceInfo> getDiffTableList(List<TableMapping> leftTableMappingList,
			List<TableMapping> rightTableMappingList) {
		// The copies are cut down to the tables found on both sides, matched by
		// TableMapping.equals, so a table present on only one side never reaches compareTable.
		List<TableMapping> leftLst = new ArrayList<TableMapping>(leftTableMappingList);
		List<TableMapping> rightLst = new ArrayList<TableMapping>(rightTableMappingList);
		leftLst.retainAll(rightLst);
		rightLst.retainAll(leftLst);
		// Each side is indexed by table name so that the left and right object for the same table
		// can be paired; if two entries share a name, the later one replaces the earlier.
		Map leftMap = new HashMap();
		Map rightMap = new HashMap();
		TableMapping temp = new TableMapping();
		TableMapping tableMap;
		List<TableMappingDifferenceInfo> resultList = new ArrayList<TableMappingDifferenceInfo>();

		for (int i = 0; i < leftLst.size(); i++) {
			tableMap = leftLst.get(i);
			leftMap.put(tableMap.getTableName(), tableMap);
		}

		for (int i = 0; i < rightLst.size(); i++) {
			tableMap = rightLst.get(i);
			rightMap.put(tableMap.getTableName(), tableMap);
		}

		// Each left survivor is looked up by name in both maps, and only tables that actually
		// differ are added to the result.
		for (int i = 0; i < leftLst.size(); i++) {
			temp = leftLst.get(i);
			TableMapping leftTableMap = (TableMapping) leftMap.get(temp.getTableName());
			TableMapping rightTableMap = (TableMapping) rightMap.get(temp.getTableName());

			TableMappingDifferenceInfo diff = compareTable(leftTableMap, rightTableMap);
			if (diff != null) {
				resultList.add(diff);
			}
		}
		return resultList;
	}

	/**
	 * 比较两张表，完全相同时返回null
	 */
	public static TableMappingDifferenceInfo compareTable(TableMapping leftTableMapping, TableMapping rightTableMapping) {
		// The name is taken from the left mapping, and both mappings are kept so that each side's
		// definition can be shown.
		TableMappingDifferenceInfo dffer = new TableMappingDifferenceInfo();
		dffer.setTableName(leftTableMapping.getTableName());
		dffer.setLeftTableMapping(leftTableMapping);
		dffer.setRightTableMapping(rightTableMapping);

		// The comment, the primary-key name and the primary-key column set are checked
		// independently, and each flag is only ever set to true, never cleared.
		if (whetherConflict(leftTableMapping.getComment(), rightTableMapping.getComment())) {
			dffer.setTableCommentDiffer(true);
		}
		if (whetherPKNameConflict(leftTableMapping.getPkName(), rightTableMapping.getPkName())) {
			dffer.setTablePKNameDiffer(true);
		}
		if (whetherPKColConflict(leftTableMapping.getPrimaryKey(), rightTableMapping.getPrimaryKey())) {
			dffer.setTablePKColDiffer(true);
		}
		// Columns and indexes that exist on one side only are matched by element equals; the last
		// two calls then look at items that exist on both sides.
		dffer.setOnlyLeftTableColumn(getOnlyLeftColumn(leftTableMapping, rightTableMapping));
		dffer.setOnlyRightTableColumn(getOnlyRightColumn(leftTableMapping, rightTableMapping));
		dffer.setOnlyLeftTableIndex(getOnlyLeftIndex(leftTableMapping, rightTableMapping));
		dffer.setOnlyRightTableIndex(getOnlyRightIndex(leftTableMapping, rightTableMapping));
		dffer.setIndexColumnConflictInfo(getIndexColumnConflictInfo(leftTableMapping, rightTableMapping));
		dffer.setColumnDifferInfo(getColumnDifferInfo(leftTableMapping, rightTableMapping));

		// whetherSameTable decides from the collected flags and lists, and an unchanged table
		// yields null, which getDiffTableList skips.
		if (dffer.whetherSameTable()) {
			dffer = null;
		}
		return dffer;
	}

	/**
	 * Two nulls agree, a single null conflicts, and otherwise String.equals decides, so "T_PK" vs
	 * null gives true.
	 */
	private static boolean whetherPKNameConflict(String name1, String name2) {
		if (name1 != null)
			return !name1.equals(name2);
		else {
			if (name2 == null)
				return false;
			else
				return true;
		}
	}

	/**
	 * 主键字段集合不一致时返回true
	 */
	public static boolean whetherPKColConflict(List<String> pKList1, List<String> pKList2) {
		// The lists are compared as sets through mutual containsAll, so order and repeats are
		// ignored: [ID, CODE] vs [CODE, ID, ID] gives false, while [ID] vs [ID, CODE] gives true.
		// Both lists must be non-null.
		return !(pKList1.containsAll(pKList2)) || !(pKList2.containsAll(pKList1));
	}

	public static List<ColumnMapping> getOnlyLeftColumn(TableMapping leftTableMapping, TableMapping rightTableMapping) {
		List<ColumnMapping> leftCol = new ArrayList<ColumnMapping>(leftTableMapping.getColumnMappingList());
		List<ColumnMapping> rightCol = new ArrayList<ColumnMapping>(rightTableMapping.getColumnMappingList());
		// Every left column that equals some right column is removed, which leaves the columns
		// defined only on the left.
		leftCol.removeAll(rightCol);
		return leftCol;
	}

	public static List<ColumnMapping> getOnlyRightColumn(TableMapping leftTableMapping, TableMapping rightTableMapping) {
		List<ColumnMapping> leftCol = new ArrayList<ColumnMapping>(leftTableMapping.getColumnMappingList());
		List<ColumnMapping> rightCol = new ArrayList<ColumnMapping>(rightTableMapping.getColumnMappingList());
		// Mirror of getOnlyLeftColumn: the right columns that have no equal on the left.
		rightCol.removeAll(leftCol);
		return rightCol;
	}

	public static List<TableIndex> getOnlyLeftIndex(TableMapping leftTableMapping, TableMapping rightTableMapping) {
		List<TableIndex> leftIndex = new ArrayList<TableIndex>(leftTableMapping.getIndexList());
		List<TableIndex> rightIndex = new ArrayList<TableIndex>(rightTableMapping.getIndexList());
		// What remains are the left indexes that have no equal index, by TableIndex.equals, on the
		// right.
		leftIndex.removeAll(rightIndex);
		return leftIndex;
	}

	public static List<TableIndex> getOnlyRightIndex(TableMapping leftTableMapping, TableMapping rightTableMapping) {
		List<TableIndex> leftIndex = new ArrayList<TableIndex>(leftTableMapping.getIndexList());
		List<TableIndex> rightIndex = new ArrayList<TableIndex>(rightTableMapping.getIndexList());
		// Mirror of getOnlyLeftIndex: the right indexes that have no equal on the left.
		rightIndex.removeAll(leftIndex);
		return rightIndex;
	}

	/**
	 * 两边都存在的索引中，索引字段不一致的索引
	 */
	public static List<IndexDiffer> getIndexColumnConflictInfo(TableMapping leftTableMapping,
			TableMapping rightTableMapping) {
		List<IndexDiffer> resultInfo = new ArrayList<IndexDiffer>();
		List<TableIndex> leftIndex = new ArrayList<TableIndex>(leftTableMapping.getIndexList());
		List<TableIndex> rightIndex = new ArrayList<TableIndex>(rightTableMapping.getIndexList());
		// Only indexes matched on both sides by TableIndex.equals are kept; they are then paired
		// by index name through the two maps.
		leftIndex.retainAll(rightIndex);
		rightIndex.retainAll(leftIndex);
		Map leftMap = new HashMap();
		Map rightMap = new HashMap();
		TableIndex tempMap = null;

		for (int i = 0; i < leftIndex.size(); i++) {
			TableIndex temp = leftIndex.get(i);
			leftMap.put(temp.getIndexEname(), temp);
		}
		for (int i = 0; i < rightIndex.size(); i++) {
			TableIndex temp = rightIndex.get(i);
			rightMap.put(temp.getIndexEname(), temp);
		}

		for (int i = 0; i < leftIndex.size(); i++) {
			tempMap = leftIndex.get(i);

			TableIndex left = (TableIndex) leftMap.get(tempMap.getIndexEname());
			TableIndex right = (TableIndex) rightMap.get(tempMap.getIndexEname());
			List leftColumn = left.getIndexColumnList();
			List rightColumn = right.getIndexColumnList();
			// The column lists are compared as sets, so an index on (A, B) and one on (B, A) are
			// not reported.
			if (!(leftColumn.containsAll(rightColumn)) || !(rightColumn.containsAll(leftColumn))) {
				IndexDiffer diff = new IndexDiffer();

				diff.setLeftTableIndex(left);
				diff.setRightTableIndex(right);
				resultInfo.add(diff);
			}
		}

		return resultInfo;
	}

	/**
	 * 两边都存在的字段中，注释、类型、长度、可空或默认值不一致的字段
	 */
	public static List<ColumnDiffer> getColumnDifferInfo(TableMapping leftTableMapping,
			TableMapping rightTableMapping) {
		List<ColumnDiffer> resultInfo = new ArrayList<ColumnDiffer>();
		List<ColumnMapping> leftColumnMapping = new ArrayList<ColumnMapping>(leftTableMapping.getColumnMappingList());
		List<ColumnMapping> rightColumnMapping = new ArrayList<ColumnMapping>(rightTableMapping.getColumnMappingList());
		// Both copies are restricted to the columns matched by ColumnMapping.equals, and those
		// columns are then paired by column name.
		leftColumnMapping.retainAll(rightColumnMapping);
		rightColumnMapping.retainAll(leftColumnMapping);
		Map leftMap = new HashMap();
		Map rightMap = new HashMap();
		ColumnMapping tempCol = null;

		for (int i = 0; i < leftColumnMapping.size(); i++) {
			ColumnMapping temp = leftColumnMapping.get(i);
			leftMap.put(temp.getColumnName(), temp);
		}
		for (int i = 0; i < rightColumnMapping.size(); i++) {
			ColumnMapping temp = rightColumnMapping.get(i);
			rightMap.put(temp.getColumnName(), temp);
		}

		for (int i = 0; i < leftColumnMapping.size(); i++) {
			tempCol = leftColumnMapping.get(i);

			ColumnMapping left = (ColumnMapping) leftMap.get(tempCol.getColumnName());
			ColumnMapping right = (ColumnMapping) rightMap.get(tempCol.getColumnName());

			// The ColumnDiffer is created on the first differing attribute and reused, so a column
			// yields at most one entry carrying all of its flags; a column that differs in both
			// comment and nullability gets one entry with two flags.
			ColumnDiffer diff = null;
			if (whetherConflict(left.getComment(), right.getComment())) {
				if (diff == null) {
					diff = new ColumnDiffer();
					diff.setLeftColumnMapping(left);
					diff.setRightColumnMapping(right);
					diff.setColumnName(left.getColumnName());
				}
				diff.setCommentDiffer(true);
			}
			if (whetherColTypeConflict(left.getColumnType(), right.getColumnType())) {
				if (diff == null) {
					diff = new ColumnDiffer();
					diff.setLeftColumnMapping(left);
					diff.setRightColumnMapping(right);
					diff.setColumnName(left.getColumnName());
				}
				diff.setColumnTypeDiffer(true);
			}

			// Length and nullability are compared directly, with no normalisation.
			if (left.getColumnSize() != right.getColumnSize()) {
				if (diff == null) {
					diff = new ColumnDiffer();
					diff.setLeftColumnMapping(left);
					diff.setRightColumnMapping(right);
					diff.setColumnName(left.getColumnName());
				}
				diff.setColumnLengthDiffer(true);
			}
			if (left.isNullable() != right.isNullable()) {
				if (diff == null) {
					diff = new ColumnDiffer();
					diff.setLeftColumnMapping(left);
					diff.setRightColumnMapping(right);
					diff.setColumnName(left.getColumnName());
				}
				diff.setColumnNullDiffer(true);
			}
			if (whetherConflict(left.getDefaultValue(), right.getDefaultValue())) {
				if (diff == null) {
					diff = new ColumnDiffer();
					diff.setLeftColumnMapping(left);
					diff.setRightColumnMapping(right);
					diff.setColumnName(left.getColumnName());
				}
				diff.setColumnDefaultVauleDiffer(true);
			}
			if (diff != null)
				resultInfo.add(diff);
		}

		return resultInfo;
	}

	/**
	 * Shared by comments and default values: null vs null is no conflict, null vs "" is a
	 * conflict, and otherwise a case-sensitive String.equals decides.
	 */
	private static boolean whetherConflict(String value1, String value2) {
		if (value1 == null) {
			if (value2 == null)
				return false;
			else
				return true;
		} else {
			return !value1.equals(value2);
		}
	}

	/**
	 * 只存在于数据库、不在数据字典中的表
	 */
	public static List getTableOnlyInDB(String DBType, String jdbcDriver, String jdbcUrl, String username,
			String psword, String schema, String projectEname) {
		// Both lists are loaded fresh on every call, and the database list returned by
		// getTableInfo is itself filtered and returned, keeping the tables with no equal
		// dictionary entry.
		DDManager dm = new DDManager();
		List tableListInDB = getTableInfo(DBType, jdbcDriver, jdbcUrl, username, psword, schema);
		List tableListInDict = dm.getTableMappingList(projectEname);
		tableListInDB.removeAll(tableListInDict);
		return tableListInDB;
	}

	/**
	 * 只存在于数据字典、不在数据库中的表
	 */
	public static List getTableOnlyInDict(String DBType, String jdbcDriver, String jdbcUrl, String username,
			String psword, String schema, String projectEname) {
		// Loads the same two lists as getTableOnlyInDB but filters the dictionary list instead,
		// keeping the tables with no equal entry among the database tables.
		DDManager dm = new DDManager();
		List tableListInDB = getTableInfo(DBType, jdbcDriver, jdbcUrl, username, psword, schema);
		List tableListInDict = dm.getTableMappingList(projectEname);
		tableListInDict.removeAll(tableListInDB);
		return tableListInDict;
	}

	// 数据库与数据字典中都存在的表名
	public static List<String> getTableNameInBoth(String DBType, String jdbcDriver, String jdbcUrl, String username,
			String psword, String schema, String projectEname) {
		List<String> tableNameForBoth = new ArrayList<String>();
		TableMapping temp;
		DDManager dm = new DDManager();
		List tableListInDB = getTableInfo(DBType, jdbcDriver, jdbcUrl, username, psword, schema);
		List tableListInDict = dm.getTableMappingList(projectEname);
		// The intersection is taken by TableMapping.equals, and the names come from the dictionary
		// side's mappings.
		tableListInDict.retainAll(tableListInDB);
		for (int i = 0; i < tableListInDict.size(); i++) {
			temp = (TableMapping) tableListInDict.get(i);
			tableNameForBoth.add(temp.getTableName());
		}
		return tableNameForBoth;
	}

	// 通过 metadataView 读取数据库中的表信息
	public static List getTableInfo(String DBType, String jdbcDriver, String jdbcUrl, String username, String psword,
			String schema) {
		DBMetadataView metadataView = DBMetadataViewFactory.getDbMetadataView(DBType, jdbcUrl, username, psword);
		List tableMappingList = metadataView.getTableMappingList(schema, new ArrayList<String>());
		// A null result becomes an empty list, so the callers' removeAll and retainAll calls
		// always have a list to work on.
		if (tableMappingList == null)
			return new ArrayList<>();
		else
			return tableMappingList;
	}

	/**
	 * NUMBER/DECIMAL 视为同一类型，VARCHAR/VARCHAR2 视为同一类型
	 */
	private static boolean whetherColTypeConflict(String type1, String type2) {
		if (type1 == null) {
			if (type2 == null)
				return false;
			else
				return true;
		}
		if (type2 == null) {
			if (type1 == null)
				return false;
			else
				return true;
		}

		// Normalisation runs only after the null cases are settled and is case-sensitive. DECIMAL
		// vs NUMBER both become N and match, but "number" is left unchanged and conflicts with
		// NUMBER. Types outside the two groups are compared as given, so VARCHAR2 vs CHAR compares
		// C with CHAR and conflicts.
		if (type1.equals("NUMBER") || type1.equals("DECIMAL"))
			type1 = "N";
		else {
			if (type1.equals("VARCHAR") || type1.equals("VARCHAR2"))
				type1 = "C";
		}

		if (type2.equals("NUMBER") || type2.equals("DECIMAL"))
			type2 = "N";
		else {
			if (type2.equals("VARCHAR") || type2.equals("VARCHAR2"))
				type2 = "C";
		}

		return !type1.equals(type2);

	}
}
