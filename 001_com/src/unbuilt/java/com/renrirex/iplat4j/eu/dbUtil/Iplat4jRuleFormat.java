/*
 * Compares the table metadata of two schemas (left and right) and collects the results in a
 * RuleResultSet: tables found on one side only, tables that match, and per-table difference
 * reports. runRule loads both table lists, indexes them by name in list2Map, splits them by name
 * in addOnlyTable, and then compares each shared table in compareCommonTableMapping. The fields
 * keep the current run's lists, maps and TransferSQL, so the steps must run in that order, and
 * each runRule call replaces the previous run's state. During comparison, each difference found
 * adds both a readable message and a right-to-left SQL fragment from the TransferSQL.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Iplat4jRuleFormat implements RuleFormat {

	/**
	 * This list and the three fields after it are reassigned on each runRule call; the maps are
	 * rebuilt from the lists by list2Map.
	 */
	private List leftTableMappingList;

	private Map leftTableMap;

	private List rightTableMappingList;

	private Map rightTableMap;

	/**
	 * This list is cleared and refilled during each runRule, so it holds only the common table names
	 * of the current run.
	 */
	private List commonTableIndexSet = new ArrayList(); // 共有待比较表名

	private TransferSQL myTransferSQL;


	@Override
	public RuleResultSet runRule(DBMetadataView leftView, DBMetadataView rightView, TransferSQL transferSQL, String leftUsername, String rightUsername) {

		myTransferSQL = transferSQL;
		commonTableIndexSet.clear();

		RuleResultSet ruleRS = new RuleResultSet();

		// Both views are queried with a null second argument.
		leftTableMappingList = leftView.getTableMappingList(leftUsername,null);
		ruleRS.setLeftTableMappingList(leftTableMappingList);

		rightTableMappingList = rightView.getTableMappingList(rightUsername,null);
		ruleRS.setRightTableMappingList(rightTableMappingList);

		// 将用户元数据信息表集合list转换成Map
		list2Map();

		this.addOnlyTable(ruleRS); // 添加只有一方才存在的表，并找出相同表名的所有表集合。
		this.compareCommonTableMapping(ruleRS);
		return ruleRS;
	}

	/**
	 * Skips null entries; if a table name appears twice in a list, the later entry replaces the
	 * earlier one in the map.
	 */
	private void list2Map() {
		leftTableMap = new HashMap();
		rightTableMap = new HashMap();
		for (int i = 0; i < leftTableMappingList.size(); i++) {
			TableMapping lTableMapping = (TableMapping) leftTableMappingList.get(i);
			if (lTableMapping == null)
				continue;
			String lTableName = lTableMapping.getTableName();
			leftTableMap.put(lTableName, lTableMapping);
		}

		for (int i = 0; i < rightTableMappingList.size(); i++) {
			TableMapping rTableMapping = (TableMapping) rightTableMappingList.get(i);
			if (rTableMapping == null)
				continue;
			String rTableName = rTableMapping.getTableName();
			rightTableMap.put(rTableName, rTableMapping);
		}
	}

	// 将表字段集合list转换成Map
	private Map columnList2Map(List tList) {
		Map tMap = new HashMap();
		for (int i = 0; i < tList.size(); i++) {
			ColumnMapping lColumn = (ColumnMapping) tList.get(i);
			String lcolumnName = lColumn.getColumnName();
			tMap.put(lcolumnName, lColumn);
		}
		return tMap;
	}

	// 添加只有一方才存在的表，并找出相同表名的所有表
	private void addOnlyTable(RuleResultSet ruleRS) {
		for (int i = 0; i < leftTableMappingList.size(); i++) {
			TableMapping lTableMapping = (TableMapping) leftTableMappingList.get(i);
			if (lTableMapping == null)
				continue;
			String lTableName = lTableMapping.getTableName();

			// A left table counts as shared when the right map has its name. A name that appears
			// more than once in the left list is added to commonTableIndexSet once per occurrence
			// and is then compared once per occurrence.
			if (rightTableMap.get(lTableName) == null)
				ruleRS.getOnlyLeftTableList().add(lTableMapping);
			else
				commonTableIndexSet.add(lTableMapping.getTableName());
		}
		for (int i = 0; i < rightTableMappingList.size(); i++) {
			TableMapping rTableMapping = (TableMapping) rightTableMappingList.get(i);
			if (rTableMapping == null)
				continue;
			String rTableName = rTableMapping.getTableName();

			if (leftTableMap.get(rTableName) == null)
				ruleRS.getOnlyRightTableList().add(rTableMapping);
		}

		// 仅左表中存在的表，生成创建表SQL
		ruleRS.setCreatTable(myTransferSQL.creatTable(ruleRS.getOnlyLeftTableList()));
	}

	// 遍历两方都有的表，并对具体表结构进行比较
	private void compareCommonTableMapping(RuleResultSet ruleRS) {
		Iterator ctTr = commonTableIndexSet.iterator();
		while (ctTr.hasNext()) {
			String tableName = (String) ctTr.next();

			TableMapping leftTableMapping = (TableMapping) leftTableMap.get(tableName);
			TableMapping rightTableMapping = (TableMapping) rightTableMap.get(tableName);

			// A null result means no difference was found, and the left mapping is recorded as
			// consistent.
			TableMappingDifferences dif = compareTable(leftTableMapping, rightTableMapping);
			if (dif == null) {
				ruleRS.getConsistentTableList().add(leftTableMapping);
			} else {
				ruleRS.getDifferentTableList().add(dif);
			}
		}
	}

	// 比较两个有相同表名的表结构差异
	private TableMappingDifferences compareTable(TableMapping leftTableMapping, TableMapping rightTableMapping) {

		// Any difference found below sets isDifferent. right2LeftSql is extended by each SQL
		// fragment in the order the checks run: table comment, added columns, per-column changes,
		// then the primary key.
		boolean isDifferent = false;
		TableMappingDifferences dif = new TableMappingDifferences();
		dif.setTableName(leftTableMapping.getTableName());
		dif.setLeftTableMapping(leftTableMapping);
		dif.setRightTableMapping(rightTableMapping);

		String onlyLeftTableColumn = "";
		String onlyRightTableColumn = "";
		String columnTypeDifInfo = "";
		String columnSizeDifInfo = "";
		String columnCommentDifInfo = "";
		String columnIsPrimaryKeyDifInfo = "";
		String columnNotNullDifInfo = "";
		String columnDefaultValueDifInfo = "";

		// 比较表注释
		if (!compareStr(leftTableMapping.getComment(), rightTableMapping.getComment())) {
			isDifferent = true;
			dif.setTableCommentDifInfo("      表注释不同：\n               左表注释：" + leftTableMapping.getComment() + "       "
					+ "右表注释：" + rightTableMapping.getComment());

			// 右向左更新脚本。
			dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyComment(leftTableMapping,rightTableMapping));
		}

		List leftColumn = leftTableMapping.getColumnMappingList();
		List rightColumn = rightTableMapping.getColumnMappingList();
		Map leftColumnMap = columnList2Map(leftColumn);
		Map rightColumnMap = columnList2Map(rightColumn);

		Set commonColumnSet = new HashSet();

		// 查找左表独有的字段
		for (int i = 0; i < leftColumn.size(); i++) {
			ColumnMapping lColumnMap = (ColumnMapping) leftColumn.get(i);
			String columnName = lColumnMap.getColumnName();

			if (rightColumnMap.get(columnName) == null) {
				isDifferent = true;
				onlyLeftTableColumn = onlyLeftTableColumn + "               " + columnName + "\n";
			} else {
				commonColumnSet.add(lColumnMap);
			}

		}
		// 右向左更新的增加字段脚本。
		dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.addColumn(leftTableMapping,rightTableMapping));

		// 查找右表独有的字段
		for (int i = 0; i < rightColumn.size(); i++) {
			ColumnMapping rColumnMap = (ColumnMapping) rightColumn.get(i);
			String columnName = rColumnMap.getColumnName();

			if (leftColumnMap.get(columnName) == null) {
				isDifferent = true;
				onlyRightTableColumn = onlyRightTableColumn + "               " + columnName + "\n";
			}
		}

		// commonColumnSet is a HashSet of left column objects, so columns are checked, and their
		// SQL appended, in hash iteration order rather than the table's column order.
		Iterator columnTr = commonColumnSet.iterator();
		while (columnTr.hasNext()) {
			ColumnMapping tColumnMap = (ColumnMapping) columnTr.next();
			String columnName = tColumnMap.getColumnName();
			ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap.get(columnName);
			ColumnMapping rColumnMap = (ColumnMapping) rightColumnMap.get(columnName);

			// 比对类型是否一致
			String lcolumnType = lColumnMap.getColumnType();
			String rcolumnType = rColumnMap.getColumnType();
			// Type names are compared with columnTypeCompare, which treats "c"/"varchar2" and
			// "n"/"number" as equal. For example, "C" and "VARCHAR2" match, while "VARCHAR2" and
			// "varchar2" do not, because the last check is case-sensitive.
			if (!columnTypeCompare(lcolumnType, rcolumnType)) {
				isDifferent = true;
				columnTypeDifInfo = columnTypeDifInfo + "               " + columnName + "  " + lcolumnType + "  "
						+ rcolumnType + "\n";

				// 右向左更新的修改字段类型脚本。
				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnType(columnName,leftTableMapping,rightTableMapping));
			}

			// 比对字段长度是否一致
			int lcolumnSize = lColumnMap.getColumnSize();
			int rcolumnSize = rColumnMap.getColumnSize();
			// Sizes are compared as plain ints; scale is not compared here.
			if (lcolumnSize != rcolumnSize) {
				isDifferent = true;
				columnSizeDifInfo = columnSizeDifInfo + "               " + columnName + "  " + lcolumnSize + "  "
						+ rcolumnSize + "\n";

				// 右向左更新的修改字段长度脚本。
				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnLength(columnName,leftTableMapping,rightTableMapping));
			}

			// 比对字段注释是否一致
			String lcolumnComment = lColumnMap.getComment();
			String rcolumnComment = rColumnMap.getComment();
			if (!compareStr(lcolumnComment, rcolumnComment)) {
				isDifferent = true;
				columnCommentDifInfo = columnCommentDifInfo + "               " + columnName + "  " + lcolumnComment
						+ "  " + rcolumnComment + "\n";

				// 右向左更新的修改字段注释脚本。
				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnComment(columnName,leftTableMapping,rightTableMapping));
			}

			// 比对字段是否非空一致
			boolean leftNullable = lColumnMap.isNullable();
			boolean righNullable = rColumnMap.isNullable();
			if (leftNullable != righNullable) {
				isDifferent = true;
				columnNotNullDifInfo = columnNotNullDifInfo + "               " + columnName + "  " + leftNullable + "  "
						+ righNullable + "\n";
				// 右向左更新的字段非空脚本。
				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnNullable(columnName,leftTableMapping,rightTableMapping));
			}

			// 比对字段默认值是否一致
			String leftDefaultValue = lColumnMap.getDefaultValue();
			String rightDefaultValue = rColumnMap.getDefaultValue();
			// The default-value branch also fires whenever the types differ, so a type change
			// additionally records a default difference and a modifyColumnDefault fragment, even
			// if the two defaults are equal.
			if (!columnTypeCompare(lcolumnType, rcolumnType) || !defaultValueCompare(leftDefaultValue, rightDefaultValue)) {
				isDifferent = true;
				columnDefaultValueDifInfo = columnDefaultValueDifInfo + "                " + columnName + "  "
						+ leftDefaultValue + "  " + rightDefaultValue + "\n";
				// 右向左更新的字段默认值脚本。
				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnDefault(columnName,leftTableMapping,rightTableMapping));
			}
		}

		List leftPKList = leftTableMapping.getPrimaryKey();
		List rightPKList = rightTableMapping.getPrimaryKey();
		String leftPKStr = leftTableMapping.getPrimaryKeyStr();
		String rightPKStr = rightTableMapping.getPrimaryKeyStr();
		// Keys are compared column by column in list order, so the same key columns in a different
		// order count as a difference.
		if (!compareListStr(leftPKList, rightPKList)) {
			isDifferent = true;

			columnIsPrimaryKeyDifInfo = "      表主键不同：\n";
			columnIsPrimaryKeyDifInfo = columnIsPrimaryKeyDifInfo + "               左主键:" + leftPKStr + "        右主键:"
					+ rightPKStr + "\n";

			// 右向左更新的主键脚本。
			dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyPK(leftTableMapping,rightTableMapping));
		}

		// The message fields are set even when nothing differs, but in that case the object is
		// dropped and null is returned.
		dif.setOnlyLeftTableColumn(onlyLeftTableColumn);
		dif.setColumnIsPrimaryKeyDifInfo(columnIsPrimaryKeyDifInfo);
		dif.setOnlyRightTableColumn(onlyRightTableColumn);
		dif.setColumnTypeDifInfo(columnTypeDifInfo);
		dif.setColumnSizeDifInfo(columnSizeDifInfo);
		dif.setColumnCommentDifInfo(columnCommentDifInfo);
		dif.setColumnNotNullDifInfo(columnNotNullDifInfo);
		dif.setColumnDefaultValueDifInfo(columnDefaultValueDifInfo);

		// 如果有差异，返回差异信息
		if (isDifferent) {
			return dif;
		} else {
			return null;
		}
	}

	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
	 */
	private boolean compareStr(String leftStr, String rightStr) {
		if (leftStr == null) {
			if (rightStr == null)
				return true;
			return false;
		}
		return leftStr.equals(rightStr);
	}

	private boolean columnTypeCompare(String leftStr, String rightStr) {
		if (leftStr == null) {
			if (rightStr == null)
				return true;
			return false;
		}
		// Only these two alias pairs are accepted, with case ignored; every other pair falls
		// through to an exact, case-sensitive comparison.
		if ((leftStr.equalsIgnoreCase("c") && rightStr.equalsIgnoreCase("varchar2"))
				|| (leftStr.equalsIgnoreCase("varchar2") && rightStr.equalsIgnoreCase("c"))) {
			return true;
		} else if ((leftStr.toLowerCase().equals("n") && rightStr.toLowerCase().equals("number"))
				|| (leftStr.toLowerCase().equals("number") && rightStr.toLowerCase().equals("n"))) {
			return true;
		}
		return leftStr.equals(rightStr);
	}

	/**
	 * Equal only when both values are null, or both are non-null and identical; an empty string
	 * and null are not equal.
	 */
	private boolean defaultValueCompare(String leftDefaultValue, String rightDefaultValue) {
		if (leftDefaultValue == null && rightDefaultValue == null)
			return true;
		else if (leftDefaultValue != null && rightDefaultValue != null) {
			if (leftDefaultValue.equals(rightDefaultValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two null lists are equal, and one null list never matches. Otherwise the lists must have the
	 * same size and the same string at each position. For example, [A,B] and [A,B] match, while
	 * [A,B] and [B,A] do not.
	 */
	private boolean compareListStr(List lList, List rList) {
		boolean bR = true;
		if (lList == null && rList == null)
			return true;
		else if (lList == null && rList != null)
			return false;
		else if (lList != null && rList == null)
			return false;
		if (lList.size() != rList.size())
			return false;
		else {
			for (int i = 0; i < lList.size(); i++) {
				String lStr = (String) lList.get(i);
				String rStr = (String) rList.get(i);
				if (!compareStr(lStr, rStr)) {
					return false;
				}
			}
		}
		return bR;
	}

}
