/*
 * Groups database columns that share a name but differ in other attributes, and records which
 * attributes differ between group members. getSameNameConflictInDB flattens all tables' columns,
 * takes each unchecked column as a seed, and collects later columns that columnConflict reports as
 * same-named but different. setConflictInfo then compares every pair in the group through
 * getColumnDiffer. A column added to a group is marked checked, so it never seeds or joins another
 * group, while columns identical to a seed stay unchecked.
 */
package com.renrirex.iplat4j.ei.util;

import com.renrirex.iplat4j.ei.util.domain.ColumnDiffer;
import com.renrirex.iplat4j.ei.util.domain.ColumnMappingWithTableName;
import com.renrirex.iplat4j.ei.util.domain.ColumnNameConflict;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.List;

public class HealthCheckUtilForDB {
	
		/**
		 * 检查是否数据库表中的字段名相同，而其他属性不同
		 * @param tableList
		 * @return
		 */
		public static List<ColumnNameConflict> getSameNameConflictInDB(List<TableMapping> tableList){
			//装载所有包含冲突的
			List<ColumnMappingWithTableName> columnList = new ArrayList<ColumnMappingWithTableName>();
			List<ColumnNameConflict> resultList = new ArrayList<ColumnNameConflict>();
		
			// 首先把所有table所包含的column放到List里
			if(tableList != null)
			{
				// A null tableList skips all work and yields an empty list.
				for(int i=0;i<tableList.size();i++){
					//取出对象
					TableMapping tableMapping = tableList.get(i);
					
					// 解析该对象的column
					for(int j=0;j<tableMapping.getColumnMappingList().size();j++){
						// 取出每一个column
						ColumnMappingWithTableName columnMapping = new ColumnMappingWithTableName();
						columnMapping.setColumnMapping((ColumnMapping) tableMapping.getColumnMappingList().get(j));
						columnList.add(columnMapping);
					}
				}
				
				// 对字段进行一一匹配
				for(int i = 0; i < columnList.size(); i++){
					ColumnMappingWithTableName column1 = columnList.get(i);
		
					// 如果他尚未被检查过
					if(!column1.isWhetherChecked()){
						// 先假设是有冲突的
						ColumnNameConflict columnNameConflict = new ColumnNameConflict();
						
						// Both lists are filled only when the group holds another column;
						// otherwise the conflict object is discarded, so a name used identically
						// in every table produces no entry.
						List<ColumnDiffer> differRecordList = new ArrayList<ColumnDiffer>();
						List<ColumnMapping> conflictColumnList = new ArrayList<ColumnMapping>();
						
						// The seed column always joins its own group, so a conflict needs at least one
						// other column besides it.
						conflictColumnList.add(column1.getColumnMapping());
						
						// 开始寻找后面的column
						for(int j = i + 1;j < columnList.size(); j++){
							ColumnMappingWithTableName column2 = columnList.get(j);
							
							// 看他们的字段名以及其余的属性是否相同
							/**
							 * 如果存在相同的字段名，而内容不同则
							 * 取出来
							 */
							if(columnConflict(column1,column2)){
								conflictColumnList.add(column2.getColumnMapping());
							}
						}
						// A size above 1 means at least one later column shares the seed's name
						// but differs in some other attribute.
						if(conflictColumnList.size() > 1)
						{
							setConflictInfo(conflictColumnList,differRecordList);
							
							columnNameConflict.setColumnDifferList(differRecordList);
							columnNameConflict.setColumnList(conflictColumnList);
							columnNameConflict.setColumnName(column1.getColumnMapping().getColumnName());
						}
						else
							columnNameConflict = null;
						
						// 添加进去
						if(columnNameConflict != null)
						resultList.add(columnNameConflict);
					}
					
				}
			}
			return resultList;
		}
		
		/**
		 * 检测两个字段之间是否冲突
		 * @param column1
		 * @param column2
		 * @return
		 */
		private static boolean columnConflict(ColumnMappingWithTableName column1,ColumnMappingWithTableName column2){
			
			//如果是已经检查过的，就不进行以下过程
			if(column2.isWhetherChecked())
				return false;
			
			// 如果字段名不相同
			if(whetherConflict(column1.getColumnMapping().getColumnName(),column2.getColumnMapping().getColumnName())){
				// Columns with different names never conflict, so only same-named columns reach
				// the attribute checks.
				return false;
			}
			//如果其他属性有一个不同的就算其为冲突了
			if(whetherConflict(column1.getColumnMapping().getComment(),column2.getColumnMapping().getComment())
					||	whetherConflict(column1.getColumnMapping().getColumnType(),column2.getColumnMapping().getColumnType())
					|| column1.getColumnMapping().getColumnSize() != column2.getColumnMapping().getColumnSize()
					|| whetherConflict(column1.getColumnMapping().getDefaultValue(),column2.getColumnMapping().getDefaultValue())
					|| column1.getColumnMapping().isNullable() != column2.getColumnMapping().isNullable())
			{
					// Marking the column checked keeps it out of later groups; a column equal to
					// the seed in every attribute is left unchecked and may later seed its own
					// group.
					column2.setWhetherChecked(true);
					return true;
			}
			else
				return false;
		}
		
		/**
		 * Every pair in the group is compared, not just each member against the seed, so a group
		 * of three yields up to three ColumnDiffer records; a pair is kept only when whetherDiff
		 * reports a difference, which two members equal to each other but unlike the seed would
		 * not.
		 */
		private static void setConflictInfo( List<ColumnMapping> conflictColumnList, List<ColumnDiffer> differRecordList) {
			
			//进行冲突组内冲突内容的更新
			for(int i = 0;i < conflictColumnList.size(); i++){
				ColumnMapping column1 = conflictColumnList.get(i);
				for(int j = i+1; j < conflictColumnList.size(); j++){
					ColumnMapping column2 = conflictColumnList.get(j);
		
					ColumnDiffer differ = getColumnDiffer(column1,column2);
					if(differ.whetherDiff()){
						differRecordList.add(differ);
					}
				}
			}
		}


		/**
		 * 利用column1与column2进行比较
		 * @param column1
		 * @param column2
		 * @return
		 */
		public static ColumnDiffer getColumnDiffer(ColumnMapping column1,ColumnMapping column2){
			// Each of the five attributes other than the name sets its own flag, so one differ can
			// report several differences at once.
			ColumnDiffer differ = new ColumnDiffer();
			if(whetherConflict(column1.getComment(),column2.getComment()))
			{
				differ.setCommentDiffer(true);
			}
			
			if(whetherConflict(column1.getColumnType(),column2.getColumnType())){
				differ.setColumnTypeDiffer(true);
			}
			
			if(column1.getColumnSize() != column2.getColumnSize())
			{
				differ.setColumnLengthDiffer(true);
			}
			
			if(whetherConflict(column1.getDefaultValue(),column2.getDefaultValue())){
				differ.setColumnDefaultVauleDiffer(true);
			}
			
			if(column1.isNullable() != column2.isNullable()){
				differ.setColumnNullDiffer(true);
			}
			
			return differ;
		}
		
		/**
		 * 利用两个属性值来判断其是否相等
		 * @param value1
		 * @param value2
		 * @return true表示两个属性不同
		 */
		public static boolean whetherConflict(String value1,String value2){
			// Null-aware inequality as in ColNameConflictDBAndDict: (null, null) is false, (null,
			// "A") and ("A", null) are true, and otherwise case-sensitive equals decides.
			if(value1 == null){
				if(value2 == null){
					return false;
				}else{
					return true;
				}
			}else{
				//value1 != null
				// 两者都相等，说明不存在冲突
				return !value1.equals(value2);	
			}
		}
}
