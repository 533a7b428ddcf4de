/*
 * Compares the table definitions of two database metadata views and fills a RuleResultSet with the
 * tables found only on the left, only on the right, identical on both sides, or present on both
 * with differences. runRule drives it: it stores both table lists in fields, indexes them by name
 * in list2Map, splits them in addOnlyTable, then passes each shared table through compareTable.
 * compareTable checks comments, columns, primary keys and indexes, and appends SQL built by the
 * supplied TransferSQL for each difference it can express. Each runRule call overwrites the
 * instance fields, so calls on one instance must not overlap, and printTableColumn2Insert reads
 * the lists left by the most recent runRule.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Iplat4jRuleFormat implements RuleFormat{

	/**
	 * Left table list of the latest runRule, also iterated by printTableColumn2Insert; it throws
	 * NullPointerException if runRule has not run yet.
	 */
	private List leftTableMappingList;
	/**
	 * Name-to-TableMapping lookup rebuilt by list2Map on every run; if a name appears twice, the
	 * later entry wins.
	 */
	private Map leftTableMap;
	private List rightTableMappingList;
	private Map rightTableMap;
	
	/**
	 * Names of tables found on both sides, in left-list order; addOnlyTable is the only writer and
	 * compareCommonTableMapping the only reader.
	 */
	private List commonTableIndexSet = new ArrayList();
	/**
	 * Builder of DDL strings, replaced on every runRule call and used by addOnlyTable and
	 * compareTable.
	 */
	private TransferSQL myTransferSQL;
	
	/**
	 * Computed once per instance at construction, which fetches a bean and opens a database
	 * connection; it stays null if that lookup fails, and defaultValueCompare reads it.
	 */
	private String dbType = getCurrentDBType();

	@Override
	public RuleResultSet runRule(DBMetadataView leftView,
			DBMetadataView rightView,TransferSQL transferSQL,String leftUsername,String rightUsername) {
		
		myTransferSQL = transferSQL;
		commonTableIndexSet.clear();
		
		// The left view must be a TTAMetadataView, because it is cast before reading its list (any
		// other type throws ClassCastException); only the right view is queried with
		// rightUsername.
		RuleResultSet ruleRS = new RuleResultSet();
		
		//获取表列表
		leftTableMappingList = ((TTAMetadataView) leftView).getTableMappingList();
		ruleRS.setLeftTableMappingList(leftTableMappingList);
		
		rightTableMappingList = rightView.getTableMappingList(rightUsername,null);
		ruleRS.setRightTableMappingList(rightTableMappingList);
		
		//将List转为Map
		list2Map();
		
		// Must run before compareCommonTableMapping: it fills commonTableIndexSet, the only source
		// of tables to compare. The list is cleared at the start of each runRule.
		addOnlyTable(ruleRS);
		
		// Adds a TableMappingDifferences to the result for tables that differ, and the left
		// TableMapping for tables that match.
		compareCommonTableMapping(ruleRS);
		
		return ruleRS;
	}


	/**
	 * Null entries are skipped here and in addOnlyTable, so a null in either list never reaches
	 * the comparisons.
	 */
	private void list2Map(){
		
		leftTableMap = new HashMap();
		rightTableMap = new HashMap();
		
		for (int i = 0;i<leftTableMappingList.size();i++){
			TableMapping lTableMapping = (TableMapping) leftTableMappingList.get(i);
			if(lTableMapping == null)continue;

			String lTableName = lTableMapping.getTableName();
			
			leftTableMap.put(lTableName, lTableMapping);
		}
		
		for (int i = 0;i<rightTableMappingList.size();i++){
			TableMapping rTableMapping = (TableMapping) rightTableMappingList.get(i);
			if(rTableMapping == null)continue;

			String rTableName = rTableMapping.getTableName();
			
			rightTableMap.put(rTableName, rTableMapping);
		}   
	}
	
	/**
	 * Keys index columns by column name; a duplicate name keeps the last entry, so the presence
	 * checks in compareTable compare names only, not positions.
	 */
	private Map indexColumnList2Map(List tList){
		Map tMap = new HashMap();
		for (int i = 0;i<tList.size();i++){
			TableIndexColumn tableIndexColumn = (TableIndexColumn) tList.get(i);
			String columnEname = tableIndexColumn.getColumnEname();
			
			tMap.put(columnEname, tableIndexColumn);
		}  
		return tMap;
	}
	
	/**
	 * Keys indexes by index name; indexes count as the same on both sides only if their names
	 * match exactly (case-sensitive HashMap keys).
	 */
	private Map indexList2Map(List tList){
		Map tMap = new HashMap();
		for (int i = 0;i<tList.size();i++){
			TableIndex tableIndex = (TableIndex) tList.get(i);
			String indexEname = tableIndex.getIndexEname();
			
			tMap.put(indexEname, tableIndex);
		}  
		return tMap;
	}
	
	/**
	 * Column names are matched as exact, case-sensitive keys, so for example ID and id are treated
	 * as two different columns.
	 */
	private Map columnList2Map(List tList){
		Map tMap = new HashMap();
		for (int i = 0;i<tList.size();i++){
			ColumnMapping lColumn = (ColumnMapping) tList.get(i);
			String lcolumnName = lColumn.getColumnName();
			
			tMap.put(lcolumnName, lColumn);
		}  
		return tMap;
	}
	
	/**
	 * Partitions tables by name using the maps from list2Map, so list2Map must run first.
	 * Left-only tables are also turned into create-table SQL stored on the result; an empty
	 * left-only list is still passed to creatTable.
	 */
	private void addOnlyTable(RuleResultSet ruleRS){
		
		
		//仅在左表中存在的表
		for (int i = 0;i<leftTableMappingList.size();i++){
			TableMapping lTableMapping = (TableMapping) leftTableMappingList.get(i);
			if(lTableMapping == null)continue;

			String lTableName = lTableMapping.getTableName();

			if (rightTableMap.get(lTableName)==null){
				ruleRS.getOnlyLeftTableList().add(lTableMapping);
			}else{
				// A name listed twice in the left list is added twice here and so compared twice.
				commonTableIndexSet.add(lTableMapping.getTableName());
			}
		}
		
		//仅在右表中存在的表
		for (int i = 0;i<rightTableMappingList.size();i++){
			TableMapping rTableMapping = (TableMapping) rightTableMappingList.get(i);
			if(rTableMapping == null)continue;

			String rTableName = rTableMapping.getTableName();

			if (leftTableMap.get(rTableName)==null){
				ruleRS.getOnlyRightTableList().add(rTableMapping);
			}
		}
		
		//生成建表语句
		ruleRS.setCreatTable(myTransferSQL.creatTable(ruleRS.getOnlyLeftTableList()));
		
	}
	
	private void compareCommonTableMapping(RuleResultSet ruleRS){
		
		
		Iterator ctTr = commonTableIndexSet.iterator();
		while( ctTr.hasNext() ){
			String tableName = (String) ctTr.next();
			
			//比较左右表中都存在的表
			TableMapping leftTableMapping = (TableMapping) leftTableMap.get(tableName);
			TableMapping rightTableMapping = (TableMapping) rightTableMap.get(tableName);
			
			TableMappingDifferences dif = compareTable(leftTableMapping,rightTableMapping);
			
			// A null from compareTable means no difference was found in any checked property.
			if (dif==null){
				ruleRS.getConsistentTableList().add(leftTableMapping);
			}else{
				ruleRS.getDifferentTableList().add(dif);
			}
		}
		
		
	}
	
	/**
	 * Collects each kind of difference into its own indented, newline-separated text and appends
	 * TransferSQL output to the result's right2Left SQL for each difference it can express.
	 * isDifferent becomes true on any finding, and the object is returned only in that case, so a
	 * caller never sees a difference report in which every field is empty.
	 */
	private TableMappingDifferences compareTable(TableMapping leftTableMapping,TableMapping rightTableMapping){
		
		boolean isDifferent = false;
		
		TableMappingDifferences dif = new TableMappingDifferences();
		
		dif.setTableName(leftTableMapping.getTableName());
		dif.setLeftTableMapping(leftTableMapping);
		dif.setRightTableMapping(rightTableMapping);
		//表中字段不一致信息
		String onlyLeftTableColumn = "";//仅左表存在的列
		String onlyRightTableColumn = "";//仅右表存在的列
		String columnTypeDifInfo = "";//字段类型不一致
		String columnSizeDifInfo = "";//字段长度不一致
		String columnCommentDifInfo = "";//字段注释不一致
		String columnIsPrimaryKeyDifInfo = "";//字段是否主键不一致
		String columnNotNullDifInfo = "";//字段是否非空不一致
		String columnDefaultValueDifInfo = "";//默认值不一致
		

		//表索引不一致信息
		String onlyLeftTableIndex = "";//仅左表存在的索引
		String onlyRightTableIndex = "";//仅右表存在的索引
		String indexTypeDifInfo = "";//索引类型不一致
		String indexRemarkDifInfo = "";//索引描述不一致
		
		//表索引字段不一致信息
		String onlyLeftTableIndexColumn = "";//仅左表存在的索引字段
		String onlyRightTableIndexColumn = "";//仅右表存在的索引字段
		String indexColumnCommentDifInfo = "";//索引字段注释不一致
		String indexColumnSortTypDifInfo = "";//索引字段排序字段不一致
		
		//比较表注释 Table comment
		if (!compareStr(leftTableMapping.getComment(),rightTableMapping.getComment())){
			// The getRight2LeftSql() plus new-SQL pattern accumulates statements in the order the
			// checks run: table comment, columns, primary key.
			isDifferent = true;
			dif.setTableCommentDifInfo("      表注释不同：\n               " +
					"左表注释："+leftTableMapping.getComment()+"       右表注释："+
					rightTableMapping.getComment());
			
			dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyComment(leftTableMapping,rightTableMapping));
		}
		
		//获取表中的所有字段
		List leftColumn = leftTableMapping.getColumnMappingList();
		// Both lists are iterated with get(i) and cast, so they must be non-null lists of
		// ColumnMapping.
		List rightColumn = rightTableMapping.getColumnMappingList();
		
		//将List转为Map
		Map leftColumnMap = columnList2Map(leftColumn);
		Map rightColumnMap = columnList2Map(rightColumn);
		
		// Holds the left ColumnMapping objects of shared columns; each one is looked up again by
		// name in both maps below.
		Set commonColumnSet = new HashSet();
		
		//比较表中的字段
		for (int i = 0;i<leftColumn.size();i++){
			ColumnMapping lColumnMap = (ColumnMapping) leftColumn.get(i);
			String columnName = lColumnMap.getColumnName();//字段名称
			
			if(rightColumnMap.get(columnName)==null){//仅左表存在的列
				isDifferent = true;
				onlyLeftTableColumn = onlyLeftTableColumn+"               "+columnName+"\n";
			}else{
				commonColumnSet.add(lColumnMap);//左右表都存在的字段
			}
		}
		
		// Called once per compared table, whatever the column scan found; any added-column SQL
		// depends only on what TransferSQL returns for these two tables.
		dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.addColumn(leftTableMapping,rightTableMapping));
		
		for (int i = 0;i<rightColumn.size();i++){
			ColumnMapping rColumnMap = (ColumnMapping) rightColumn.get(i);
			String columnName = rColumnMap.getColumnName();//字段名称
			
			if(leftColumnMap.get(columnName)==null){//仅右表存在的列
				isDifferent = true;
				onlyRightTableColumn = onlyRightTableColumn+"               "+columnName+"\n";
			}

		}
		
		//比较表中都存在的字段的属性
		Iterator columnTr = commonColumnSet.iterator();
		// Iteration order of this HashSet is not the left column order, so the order of report
		// lines and SQL statements for shared columns can vary between runs.
		while( columnTr.hasNext() ){
			ColumnMapping tColumnMap = (ColumnMapping) columnTr.next();
			String columnName = tColumnMap.getColumnName();//字段名称
			
			ColumnMapping lColumnMap = (ColumnMapping) leftColumnMap.get(columnName);//左表字段
			ColumnMapping rColumnMap = (ColumnMapping) rightColumnMap.get(columnName);//右表字段
			
			String lcolumnType = lColumnMap.getColumnType();//左表字段类型
			String rcolumnType = rColumnMap.getColumnType();//右表字段类型
			
			// Types pass when equal or when one is c/varchar2 and the other the matching name, or
			// n/number likewise; for example C vs VARCHAR2 is equal, while CHAR vs VARCHAR2 is
			// reported.
			if (!columnTypeCompare(lcolumnType,rcolumnType)){
				isDifferent = true;
				columnTypeDifInfo = columnTypeDifInfo+"               "
									+columnName+"  L:"+lcolumnType+"  R:"+rcolumnType+"\n";

				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnType(columnName,leftTableMapping,rightTableMapping));
			}
			
			int lcolumnSize = lColumnMap.getColumnSize();//左表字段长度
			int rcolumnSize = rColumnMap.getColumnSize();//右表字段长度
			// Sizes are compared as plain ints with no type-based tolerance, so a size difference
			// produces a separate length-change statement even when the type also differs.
			if (lcolumnSize != rcolumnSize){
				isDifferent = true;
				columnSizeDifInfo = columnSizeDifInfo+"               "
									+columnName+"  L:"+lcolumnSize+"  R:"+rcolumnSize+"\n";

				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnLength(columnName,leftTableMapping,rightTableMapping));
			}
			
			String lcolumnComment = lColumnMap.getComment();//左表字段注释
			String rcolumnComment = rColumnMap.getComment();//右表字段注释
			if (!compareStr(lcolumnComment,rcolumnComment)){
				isDifferent = true;
				columnCommentDifInfo = columnCommentDifInfo+"               "
									+columnName+"  L:"+lcolumnComment+"  R:"+rcolumnComment+"\n";

				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnComment(columnName,leftTableMapping,rightTableMapping));
			}
			
			boolean leftNullable = lColumnMap.isNullable();//获取该字段是否可以为Null
			boolean righNullable = rColumnMap.isNullable();//获取该字段是否可以为Null
			// Records the two nullable flags as true/false in the report, e.g. "  L:true
			// R:false".
			if (leftNullable != righNullable){
				isDifferent = true;
				columnNotNullDifInfo = columnNotNullDifInfo+"               "
									+columnName+"  L:"+leftNullable+"  R:"+righNullable+"\n";

				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnNullable(columnName,leftTableMapping,rightTableMapping));
			}
			
			String leftDefaultValue = lColumnMap.getDefaultValue();//默认值
			String rightDefaultValue = rColumnMap.getDefaultValue();//默认值
			
			// trim leaves null and the empty string as they are and strips surrounding whitespace
			// otherwise, so " 0 " and "0" count as equal defaults.
			leftDefaultValue = trim(leftDefaultValue);
			rightDefaultValue = trim(rightDefaultValue);
			
			// A type mismatch alone also produces a default-value entry and a modifyColumnDefault
			// statement, even when both defaults are equal.
			if ((!columnTypeCompare(lcolumnType,rcolumnType)) ||
				(!defaultValueCompare(leftDefaultValue,rightDefaultValue) )){
				isDifferent = true;
				columnDefaultValueDifInfo = columnDefaultValueDifInfo+"               "
									+columnName+"  \t L:"+leftDefaultValue+" \t R:"+rightDefaultValue+"\t \n";
				dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyColumnDefault(columnName,leftTableMapping,rightTableMapping));
			}
		}
		
		//表字段是否主键不一致 Table columns are not consistent with the primary key
		//list<String>形式的主键
		
		List leftPKList = leftTableMapping.getPrimaryKey();
		// Primary keys are compared as ordered lists of strings; the Str forms are used only for
		// the report text.
		List rightPKList = rightTableMapping.getPrimaryKey();
		
		String leftPKStr = leftTableMapping.getPrimaryKeyStr();
		String rightPKStr = rightTableMapping.getPrimaryKeyStr();
		
		// Order matters: keys [A, B] and [B, A] are reported as different, and a null list differs
		// from any non-null list, including an empty one.
		if (!compareListStr(leftPKList,rightPKList)){
			isDifferent = true;
			columnIsPrimaryKeyDifInfo = "      表主键不同：\n";
			columnIsPrimaryKeyDifInfo = columnIsPrimaryKeyDifInfo+
										"               左主键:"+leftPKStr+"        右主键:"+rightPKStr+"\n";
			
			dif.setRight2LeftSql(dif.getRight2LeftSql()+myTransferSQL.modifyPK(leftTableMapping,rightTableMapping));
		}
		
		//获取左右表中的索引列表
		List leftIndexList = leftTableMapping.getIndexList();
		List rightIndexList = rightTableMapping.getIndexList();
		
		//将List转为Map
		Map leftIndexMap = indexList2Map(leftIndexList);
		Map rightIndexMap = indexList2Map(rightIndexList);
		
		// Holds left TableIndex objects whose names also exist on the right; each index's type and
		// member columns are then compared.
		Set commonIndexSet = new HashSet();
		
		//比较左右表中的索引
		for (int i = 0;i<leftIndexList.size();i++){
			TableIndex tIndex = (TableIndex) leftIndexList.get(i);
			String indexEname = tIndex.getIndexEname();
			
			// The report line uses the index's getIndexDetailMsg text rather than just its name.
			if (rightIndexMap.get(indexEname)==null){
				isDifferent = true;
				onlyLeftTableIndex = onlyLeftTableIndex+"               "+tIndex.getIndexDetailMsg()+" \n";
			}
			else{
				commonIndexSet.add(tIndex);
			}
		}
		for (int i = 0;i<rightIndexList.size();i++){
			TableIndex tIndex = (TableIndex) rightIndexList.get(i);
			String indexEname = tIndex.getIndexEname();
			
			if (leftIndexMap.get(indexEname)==null){
				isDifferent = true;
				onlyRightTableIndex = onlyRightTableIndex+"               "+tIndex.getIndexDetailMsg()+" \n";
			}
		}
		
		
		//比较两表中的公共索引信息
		Iterator indexTr = commonIndexSet.iterator();
		// Index differences only feed the report text; no SQL is appended for them.
		while( indexTr.hasNext() ){
			TableIndex tableIndex = (TableIndex) indexTr.next();
			String indexEname = tableIndex.getIndexEname();
			//比较左右表中都存在的索引
			TableIndex lTableIndex = (TableIndex) leftIndexMap.get(indexEname);
			TableIndex rTableIndex = (TableIndex) rightIndexMap.get(indexEname);
			
			String lTableType = lTableIndex.getIndexType();//当前索引类型
			String rTableType = rTableIndex.getIndexType();//当前索引类型
			// Index types are compared exactly, null-safe; for example UNIQUE vs unique is
			// reported as a difference.
			if (!indexStrCompare(lTableType,rTableType)){
				isDifferent = true;
				indexTypeDifInfo = indexTypeDifInfo+
								   "               "+indexEname+"   L:"+lTableType+"  R:"+
									rTableType+"  \n";
			}
			
			
			
			//获取该索引中的所有字段
			List lIndexColumnList = lTableIndex.getIndexColumnList();
			List rIndexColumnList = rTableIndex.getIndexColumnList();
			
			Map lIndexColumnMap = indexColumnList2Map(lIndexColumnList);
			Map rIndexColumnMap = indexColumnList2Map(rIndexColumnList);
			
			
			// Index columns are compared by name only; within an index, for example (A, B) and (B,
			// A) are treated as matching.
			Set commonIndexColumnSet = new HashSet();
			
			//比较左右表中该索引的字段
			for (int i = 0;i<lIndexColumnList.size();i++){
				TableIndexColumn lIndexColumn = (TableIndexColumn) lIndexColumnList.get(i);
				String indexColumnEname = lIndexColumn.getColumnEname();
				
				if (rIndexColumnMap.get(indexColumnEname)==null){
					isDifferent = true;
					onlyLeftTableIndexColumn = onlyLeftTableIndexColumn+"               "+indexEname+":  "+indexColumnEname+" \n";
				}
				else{
					commonIndexColumnSet.add(lIndexColumn);
				}
			}
			for (int i = 0;i<rIndexColumnList.size();i++){
				TableIndexColumn rIndexColumn = (TableIndexColumn) rIndexColumnList.get(i);
				String indexColumnEname = rIndexColumn.getColumnEname();
				
				if (lIndexColumnMap.get(indexColumnEname)==null){
					isDifferent = true;
					onlyRightTableIndexColumn = onlyRightTableIndexColumn+"               "+indexEname+":  "+indexColumnEname+" \n";
				}
			}

		}
		
		// Every text field is copied onto the result whether empty or not; a category with no
		// findings is left as the empty string.
		dif.setOnlyLeftTableIndex(onlyLeftTableIndex);
		dif.setOnlyRightTableIndex(onlyRightTableIndex);
		dif.setIndexTypeDifInfo(indexTypeDifInfo);
		dif.setIndexRemarkDifInfo(indexRemarkDifInfo);
		dif.setOnlyLeftTableIndexColumn(onlyLeftTableIndexColumn);
		dif.setOnlyRightTableIndexColumn(onlyRightTableIndexColumn);
		dif.setIndexColumnCommentDifInfo(indexColumnCommentDifInfo);
		dif.setIndexColumnSortTypDifInfo(indexColumnSortTypDifInfo);
		dif.setOnlyLeftTableColumn(onlyLeftTableColumn);
		dif.setColumnIsPrimaryKeyDifInfo(columnIsPrimaryKeyDifInfo);
		dif.setOnlyRightTableColumn(onlyRightTableColumn);
		dif.setColumnTypeDifInfo(columnTypeDifInfo);
		dif.setColumnSizeDifInfo(columnSizeDifInfo);
		dif.setColumnCommentDifInfo(columnCommentDifInfo);
		dif.setColumnNotNullDifInfo(columnNotNullDifInfo);
		dif.setColumnDefaultValueDifInfo(columnDefaultValueDifInfo);
		
		// Returning null for identical tables is what lets compareCommonTableMapping sort tables
		// into the consistent list.
		if(isDifferent){
			return dif;
		}else{
			return null;
		}
	}
	/**
	  *
	  * <p>Description:字符串比较是否相同</p>
	  * @param leftStr,rightStr
	  */
	private boolean compareStr(String leftStr,String rightStr){
		// Null-safe equality: two nulls are equal, a single null is not, and otherwise
		// String.equals decides, case-sensitively.
		if(leftStr == null){
			if(rightStr == null)
				return true;
			else
				return false;
		}
		return leftStr.equals(rightStr);
	}
	
	/**
	  *
	  * <p>Description:字符串比较是否相同，两者都为空时视为相同</p>
	  * @param leftStr,rightStr
	  */
	private boolean indexStrCompare(String leftStr,String rightStr){
		// Applies the same null-safe, case-sensitive equality as compareStr, used for index types.
		if(leftStr == null){
			if(rightStr == null)
				return true;
			else
				return false;
		}
		return leftStr.equals(rightStr);
	}
	
	/**
	  *
	  * <p>Description:字段类型比较是否相同，C和varchar2视为相同，N和number也视为相同</p>
	  * @param leftStr,rightStr
	  */
	private boolean columnTypeCompare(String leftStr,String rightStr){
		// Only the two listed alias pairs are compared case-insensitively; every other pair must
		// match exactly.
		if(leftStr == null){
			if(rightStr == null)
				return true;
			else
				return false;
		}
		
		     
		if((leftStr.equalsIgnoreCase("c") && rightStr.equalsIgnoreCase("varchar2"))||
		   (leftStr.equalsIgnoreCase("varchar2") && rightStr.equalsIgnoreCase("c"))){
			return true;
		}
		if((leftStr.toLowerCase().equals("n") && rightStr.toLowerCase().equals("number"))||
				(leftStr.toLowerCase().equals("number") && rightStr.toLowerCase().equals("n"))){
			return true;
		}
		
		return leftStr.equals(rightStr);
	}
	
	/**
	   * 
	   * <p>Description:字段默认值比较是否相同，DB2中左表默认值为空字符串、右表默认值为' '时看做相同</p>
	   */
	private boolean defaultValueCompare(String leftDefaultValue,String rightDefaultValue){
		// Two nulls or two equal strings count as the same; a null paired with a non-null value
		// counts as different.
		if((leftDefaultValue == null) && (rightDefaultValue == null))
			return true;
		if( (leftDefaultValue != null) && (rightDefaultValue != null)){
			if(leftDefaultValue.equals(rightDefaultValue))
				return true;
		}
		
		if( (leftDefaultValue != null) && (rightDefaultValue != null)){
			// The only tolerance: on a DB2 connection, an empty left default and a right default
			// of the literal ' ' are equal, but not the reverse order.
			if(leftDefaultValue.equals("") && rightDefaultValue.equals("' '") && dbType.equals("DB2") )
				return true;
		}
		
		return false;
		
	}
	
	/**
	   * 
	   * <p>Description:字符串列表的比较，结果相同，则返回true </p>
	   */
	private boolean compareListStr(List lList,List rList){
		// Compares element by element after a size check; each element must be a String or the
		// cast throws ClassCastException.
		boolean result = true;
		
		if(lList == null && rList == null)
			return true;
		if(lList == null && rList != null)
			return false;
		if(lList != null && rList == null)
			return false;
		if(lList.size() != rList.size())
			return false;
		
		for(int i = 0;i<lList.size();i++){
			String lStr = (String) lList.get(i);
			String rStr = (String) rList.get(i);
			
			if(!compareStr(lStr,rStr)){
				return false;
			}
		}
		return result;
	}
	
	/**
	 * Returns the upper-cased product name cut at the first "/", e.g. "DB2/LINUXX8664" becomes
	 * "DB2". Returns null if anything fails. The obtained connection is given back to the dao in
	 * the finally block.
	 */
	public static String getCurrentDBType(){
		// Looks up the namedSqlDao bean, reads the JDBC product name from the connection's
		// DatabaseMetaData, and releases the connection even when reading fails.
		Connection conn = null;
		NamedSqlDao dao = null;
		String dbType = null ;
		try {
		       
			dao = (NamedSqlDao) PlatApplicationContext
			.getBean("namedSqlDao");
			conn = dao.getDbConnection();
			DatabaseMetaData meta = conn.getMetaData();
			// Any exception, such as a missing bean or failed connection, is printed and leaves
			// dbType null.
			dbType = meta.getDatabaseProductName().toUpperCase();
			dbType = dbType.split("/")[0];
		} catch (Exception e) {
		    e.printStackTrace();
		}finally{
			if( conn != null ){
				try {
				    dao.closeDbConnection(conn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return dbType;	
	}
	
	
	/**
	 * Returns null and the empty string unchanged; any other value loses leading and trailing
	 * whitespace.
	 */
	public String trim(String str){
		if(str == null)
			return str;
		if(str.equals(""))
			return str;
		return str.trim();
	}
	
	/**
	 * Prints INSERT statements for the TEIIT00 table to standard output, one per distinct column
	 * definition. Only right-side columns whose table name also appears among the left tables are
	 * used, and it requires runRule to have filled both lists first.
	 */
	public void printTableColumn2Insert(){
		
		//左表表名集合
		Set leftTableNameSet = new HashSet();
		
		Iterator leftTableMappings = leftTableMappingList.iterator();
		
		while(leftTableMappings.hasNext()){
			TableMapping t = (TableMapping) leftTableMappings.next();
			
			t.getColumnMappingList();	
			
			leftTableNameSet.add(t.getTableName());
		}
		
		
		
		// Six parallel maps keyed by the same counter 0..mapId-1 together form one record per
		// distinct column definition.
		Map<Integer, String> columnNameMap = new HashMap<Integer, String>();
		Map<Integer, String> commentMap = new HashMap<Integer, String>();
		Map<Integer, String> columnTypeMap = new HashMap<Integer, String>();
		Map<Integer, Integer> columnSizeMap = new HashMap<Integer, Integer>();
		Map<Integer, String> defaultValueMap = new HashMap<Integer, String>();
		Map<Integer, Boolean> isNullableMap = new HashMap<Integer, Boolean>();
			
		// First ITEM_SEQ value written; it rises by one for each statement.
		int id = 369;
	
		int mapId = 0;
		
		Iterator rightTableMapping = rightTableMappingList.iterator();
		
		while(rightTableMapping.hasNext()){
			TableMapping t = (TableMapping) rightTableMapping.next();
			
			String tableName = t.getTableName();
			
			List c = t.getColumnMappingList();
			
			
			
			for(int i = 0;i<c.size();i++){
				boolean flag = false;
				
				ColumnMapping column = (ColumnMapping) c.get(i);
				
				// Columns of tables that exist only on the right are skipped by setting flag here.
				if(!leftTableNameSet.contains(tableName)){
					flag = true;
				}else{
					// A column is skipped only if an already collected entry has the same name,
					// comment, type, size, default and nullability; a same-named column that
					// differs in any of these is added as a new entry.
					for(int j = 0;j<columnNameMap.size();j++){
						if(column.getColumnName().equals(columnNameMap.get(j))){
							// The four branches cover the null/non-null combinations of default
							// value and comment, so equals is called only on non-null values of
							// the current column.
							if((column.getDefaultValue() != null)&&(column.getComment() != null)){
								if(column.getComment().equals(commentMap.get(j))&&
									(column.getColumnType().equals(columnTypeMap.get(j)))&&
									(column.getColumnSize() == columnSizeMap.get(j))&&
									(column.getDefaultValue().equals((defaultValueMap.get(j))))&&
									(column.isNullable() == (isNullableMap.get(j)))
								){
									flag = true;
								}
							}else
							if((column.getDefaultValue() == null)&&(column.getComment() != null)){
								if((column.getComment().equals(commentMap.get(j)))&&    
									(column.getColumnType().equals(columnTypeMap.get(j)))&&
									(column.getColumnSize() == columnSizeMap.get(j))&&
									(column.getDefaultValue() == (null))&&
									(column.isNullable() == (isNullableMap.get(j)))
								){
									flag = true;
								}
							}else
							if((column.getComment() == null)&&(column.getDefaultValue() != null)){
								if((column.getComment() == (null))&&
									(column.getColumnType().equals(columnTypeMap.get(j)))&&
									(column.getColumnSize() == columnSizeMap.get(j))&&
									(column.getDefaultValue().equals((defaultValueMap.get(j))))&&
									(column.isNullable() == (isNullableMap.get(j)))
								){
									flag = true;
								}
							}else
							if((column.getComment() == null)&&(column.getDefaultValue() == null)){
								if((column.getComment() == (null))&&
									(column.getColumnType().equals(columnTypeMap.get(j)))&&
									(column.getColumnSize() == columnSizeMap.get(j))&&
									(column.getDefaultValue() == (null))&&
									(column.isNullable() == (isNullableMap.get(j)))
								){
									flag = true;
								}
							}
						}
					}
					// A new entry takes the next mapId, which keeps the keys contiguous so that
					// size() bounds the output loop.
					if(flag == false){
						int index = mapId++;
						columnNameMap.put(index,column.getColumnName());
						commentMap.put(index, column.getComment());
						columnTypeMap.put(index, column.getColumnType());
						columnSizeMap.put(index, column.getColumnSize());
						defaultValueMap.put(index, column.getDefaultValue());
						isNullableMap.put(index, column.isNullable());
					}
				}
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		
		// Builds one statement per collected entry, in collection order; the creator field is the
		// fixed 'admin' and several fields are written as a single space.
		for(int j = 0;j<columnNameMap.size();j++){
			buffer.append("INSERT INTO TEIIT00 " +
					"(REC_CREATOR, REC_CREATE_TIME, REC_REVISOR, REC_REVISE_TIME, ITEM_SEQ, " +
					"ITEM_ENAME, ITEM_CNAME, ITEM_GRADE, ITEM_TYPE, ITEM_LEN, ITEM_UNIT, " +
					"ITEM_UPPER_VALUE, ITEM_LOWER_VALUE, ITEM_DEFAULT_VALUE, ITEM_ALLOW_NULL, " +
					"REMARK, CHECK_RESULT, TENANT_ID, ARCHIVE_FLAG)  " +
					"VALUES ('admin','");
			// Every statement gets the current time string from DateUtils.curDateTimeStr14 at the
			// moment it is built.
			buffer.append(DateUtils.curDateTimeStr14());		
			buffer.append("',' ',' ','");		
			buffer.append(id++);
			buffer.append("','");
		
			buffer.append(columnNameMap.get(j));
			buffer.append("','");
			// A null comment leaves the ITEM_CNAME value as an empty string between the quotes.
			if(commentMap.get(j)==null){
			}else{
				buffer.append(commentMap.get(j));
			}
			buffer.append("','0','");
			
			buffer.append(columnTypeMap.get(j));
			buffer.append("','");		
			buffer.append(columnSizeMap.get(j));
			buffer.append("',' ',' ',' ','");		
			// For the default value: null and nullable writes IPLAT.NULL, null and not nullable
			// writes a space, the literal ' ' also becomes a space, and any other value is written
			// as is.
			if(defaultValueMap.get(j)==null){
				if(isNullableMap.get(j)){
					buffer.append("IPLAT.NULL");
				}else{
					buffer.append(" ");
				}
			}if(defaultValueMap.get(j)!=null){
				if(defaultValueMap.get(j).equals("' '")){
					buffer.append(" ");
				}
				else{
					buffer.append(defaultValueMap.get(j));
				}
			}
			
			Boolean dd = isNullableMap.get(j);
			
			buffer.append("','");
			
			// ITEM_ALLOW_NULL becomes Y for nullable columns and N otherwise.
			if(isNullableMap.get(j)){
				buffer.append("Y");
			}else{
				buffer.append("N");
			}
			
			
			buffer.append("',' ',' ',' ',' ');  \n");
		}
		
		// Output goes only to System.out; the buffer is then emptied.
		System.out.println(buffer);
		buffer.setLength(0);
	}
	
}
