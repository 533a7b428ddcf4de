/*
 * Groups same-named columns in the given tables whose definitions differ, and reports each group
 * as a ColumnNameConflict together with its pairwise differences. getSameNameConflictInDB flattens
 * all the columns, and then, for each unflagged column, collects the later columns that
 * columnConflict accepts. columnConflict flags each column it accepts, so that column starts no
 * group of its own. setConflictInfo then compares every pair in a group through getColumnDiffer.
 */
package com.renrirex.iplat4j.ei.util;

import com.renrirex.iplat4j.ei.util.domain.ColumnDiffer;
import com.renrirex.iplat4j.ei.util.domain.ColumnMappingWithTableName;
import com.renrirex.iplat4j.ei.util.domain.ColumnNameConflict;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库列定义检查的通用操作
 *
 */
public class HealthCheckUtilForDB {
	

	/**
	 * 检查数据库中列名存在重名的情况
	 * 
	 * @param tableList
	 * @return
	 */
	public static List<ColumnNameConflict> getSameNameConflictInDB(List<TableMapping> tableList)
	{
		List<ColumnMappingWithTableName> columnList = new ArrayList<ColumnMappingWithTableName>();
		List<ColumnNameConflict> resultList = new ArrayList<ColumnNameConflict>();
		// A null table list yields an empty list.
		if (tableList!=null) {
			for (int i=0;i<tableList.size();i++){
				TableMapping tableMapping = tableList.get(i);
				for (int j=0;j<tableMapping.getColumnMappingList().size();j++){
					ColumnMappingWithTableName columnMapping = new ColumnMappingWithTableName();
					columnMapping.setColumnMapping((ColumnMapping) tableMapping.getColumnMappingList().get(j));
					columnList.add(columnMapping);
				}
			}
					// Trace, with A VARCHAR(10) in T1 and T2 and A VARCHAR(20) in T3: starting
					// from T1, T2 is identical, so it is neither added nor flagged, while T3
					// differs, so it is added and flagged, giving the group T1, T3. Starting from
					// T2, T3 is flagged and skipped, which leaves a group of one.
					for (int i=0;i<columnList.size();i++){
				ColumnMappingWithTableName column1 = columnList.get(i);
				
				if (column1.isWhetherChecked()){
					continue;
				}
				ColumnNameConflict columnNameConflict = new ColumnNameConflict();
				
				List<ColumnDiffer> differRecordList = new ArrayList<ColumnDiffer>();
				
				List<ColumnMapping> conflictColumnList = new ArrayList<ColumnMapping>();
				// The list always holds column1, so a result needs at least one match besides it;
				// an unchecked column with no match yields no result.
				conflictColumnList.add(column1.getColumnMapping());
				
				for (int j=i+1;j<columnList.size();j++){
					ColumnMappingWithTableName column2 = columnList.get(j);
					//判断是否为其它字段是否冲突
					if (columnConflict(column1,column2)){
						conflictColumnList.add(column2.getColumnMapping());
					}
				}
				// A group of one is not reported, so every result holds at least two columns.
				if (conflictColumnList.size()>1){
					setConflictInfo(conflictColumnList, differRecordList);
					columnNameConflict.setColumnDifferList(differRecordList);
					columnNameConflict.setColumnList(conflictColumnList);
					columnNameConflict.setColumnName(column1.getColumnMapping().getColumnName());
				}else{
					columnNameConflict=null;
				}

			if (columnNameConflict!=null){
				resultList.add(columnNameConflict);
			}
			}
			return resultList;
		}
		return resultList;
		
	}

	/**
	 * 判断是否为其它字段是否冲突
	 * TODO 将属性相同的字段归为一组
	 * @param column1
	 * @param column2
	 * @return
	 */
	private static boolean columnConflict(ColumnMappingWithTableName column1,
			ColumnMappingWithTableName column2) {
		// Accepts only an unflagged column of the same name that differs in at least one other
		// attribute; the empty branches just fall through to the flagging below.
		if (column2.isWhetherChecked()){
			return false;
		}
		if (whetherConflict(column1.getColumnMapping().getColumnName(), column2.getColumnMapping().getColumnName())){
			return false;
		}else if (whetherConflict(column1.getColumnMapping().getComment(), column2.getColumnMapping().getComment())){
			
		}else if (whetherConflict(column1.getColumnMapping().getColumnType(), column2.getColumnMapping().getColumnType())){
			
		}else if (column1.getColumnMapping().getColumnSize() != column2.getColumnMapping().getColumnSize()){
			
		}else if (whetherConflict(column1.getColumnMapping().getDefaultValue(), column2.getColumnMapping().getDefaultValue())){
			
		}else if (column1.getColumnMapping().isNullable()!=column2.getColumnMapping().isNullable()){
			
		}else{
			// When every attribute is equal, it is not a conflict and the column stays unflagged.
			return false;
			
		}
		
		column2.setWhetherChecked(true);
		//按理说column1.whetherChecked也要设置为已检查，但这样举个例子，相对于改table新加个字段，存在问题
		return true;
	}

	/**
	 * 设置冲突包含的信息
	 * @param conflictColumnList 冲突字段的信息
	 * @param differRecordList 冲突字段的冲突属性
	 */
	private static void setConflictInfo(List<ColumnMapping> conflictColumnList,List<ColumnDiffer> differRecordList) {
		// Compares every pair once, so n columns give n(n-1)/2 pairs; 3 columns, for example, give
		// 3 pairs. Two later columns may each differ from column1 yet match each other, and such a
		// pair records nothing.
		for (int i=0;i<conflictColumnList.size();i++){
			ColumnMapping column1=conflictColumnList.get(i);
			for (int j=i+1;j<conflictColumnList.size();j++){
				ColumnMapping column2=conflictColumnList.get(j);
				ColumnDiffer differ=getColumnDiffer(column1,column2);
				if (differ.whetherDiff()){
					differRecordList.add(differ);
				}
			}
		}
	}

	/**
	 * 
	 * @param column1 列1
	 * @param column2 列2
	 * @return 两列比较，有差异的地方
	 */
	public static ColumnDiffer getColumnDiffer(ColumnMapping column1,ColumnMapping column2){
		//只比较定义信息
		ColumnDiffer differ=new ColumnDiffer();
		// The column name is not compared, and each differing attribute sets its own flag, so
		// several flags can be set at once.
		if (whetherConflict(column1.getComment(), column2.getComment())){
			differ.setCommentDiffer(true);
		}
		if (whetherConflict(column1.getColumnType(), column2.getColumnType())){
			differ.setColumnTypeDiffer(true);
		}
		if (column1.getColumnSize() != column2.getColumnSize()){
			differ.setColumnLengthDiffer(true);
		}
		if (whetherConflict(column1.getDefaultValue(), column2.getDefaultValue())){
			differ.setColumnDefaultVauleDiffer(true);
		}
		if (column1.isNullable()!=column2.isNullable()){
			differ.setColumnNullDiffer(true);
		}
		return differ;
	}
	
	/**
	 * 比较2个字符串值是否冲突
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static boolean whetherConflict(String value1,String value2){
		// Same null rule as the copy in ColNameConflictDBAndDict: two nulls agree, and a null
		// against a value conflicts.
		if (value1==null){
			if (value2==null){
				return false;
			}else{
				return true;
			}
		}
		return (!value1.equals(value2));
	}

	
}
