/*
 * Finds column names that appear in the given tables with more than one definition and reports
 * each such name as a ColumnClash. getConflictColDictAndDB flattens all the columns, and then, for
 * each column, scans the later columns that have the same name. setClash records each distinct
 * definition in the clash's map, together with its table name and the matching dictionary item seq
 * from getItemSeq. The clash's conflict number counts those definitions, and a column found in a
 * scan is flagged so later scans skip it.
 */
package com.renrirex.iplat4j.ei.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.db.columnclash.ColumnClash;
import com.renrirex.iplat4j.ed.db.columnclash.ColumnCoreInfo;
import com.renrirex.iplat4j.ed.db.columnclash.ColumnDetail;
import com.renrirex.iplat4j.ei.it.domain.EIIT00;
import com.renrirex.iplat4j.ei.util.domain.ColumnMappingWithTableName;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 检查数据库中列名存在重名的情况
 * 
 */
public class ColNameConflictDBAndDict {


	/**
	 * 检查处于同表空间的同列名的情况
	 * 
	 * @param tableMappingList
	 * @return
	 */
	public static List<ColumnClash>  getConflictColDictAndDB(List<TableMapping> tableMappingList){
		
		List<ColumnClash> resultDiff= new ArrayList<ColumnClash>();
		
		List<ColumnMappingWithTableName> columnList = new ArrayList<ColumnMappingWithTableName>();
		
		for(int i = 0; i < tableMappingList.size(); i ++){
			TableMapping tableMapping = tableMappingList.get(i);
			for (int j=0;j<tableMapping.getColumnMappingList().size();j++){
				ColumnMappingWithTableName columnMapping = new ColumnMappingWithTableName();
				columnMapping.setColumnMapping((ColumnMapping) tableMapping.getColumnMappingList().get(j));
				columnList.add(columnMapping);
			}

		}
		
		// Flagged columns still open a clash here, but the same earlier scan flagged every later
		// column of that name, so that clash stays at 1 and is dropped below.
		for(int i = 0; i < columnList.size(); i ++){
			
			ColumnMappingWithTableName columnMapping1 = columnList.get(i);	
			ColumnClash clash = new ColumnClash(columnMapping1.getColumnMapping().getColumnName());
		
			setClash(clash, columnMapping1,1);
			
			for(int j = i+1; j < columnList.size(); j ++){
				
				ColumnMappingWithTableName columnMapping2 = columnList.get(j);
				//若后一个已检查过，则本次检查略过
				if (columnMapping2.isWhetherChecked()){
					continue;
				}

				if (!columnMapping1.getColumnMapping().getColumnName().equals(columnMapping2.getColumnMapping().getColumnName())){
					continue;
				}
				
				// The flag is set on any name match, whatever the attributes, so each later
				// duplicate is handled only by the first column of its name.
				columnMapping2.setWhetherChecked(true);
				ColumnCoreInfo coreInfo = convertFromMapping(columnMapping2.getColumnMapping());
				ColumnCoreInfo baseCoreInfo = convertFromMapping(columnMapping1.getColumnMapping());
				
				ColumnDetail clashMapDeatil = clash.getClashColumn().get(coreInfo);
				
				//字段类似，则acceptClash
				boolean whetherSameCol = whetherSameCol(columnMapping1.getColumnMapping(), columnMapping2.getColumnMapping());
				
				// When all attributes match column1, only the table name is added to the detail
				// found under column2's core info, and no new definition is counted.
				if(whetherSameCol){
					clashMapDeatil.getTableList().add(columnMapping2.getColumnMapping().getTableName());
					continue;
				}
				
				if (clashMapDeatil!=null){
					clashMapDeatil.getTableList().add(columnMapping2.getColumnMapping().getTableName());
					continue;
				}
				// A definition not yet in the map raises the count. For example, with A
				// VARCHAR(10) in T1 and T2 and A VARCHAR(20) in T3, T2 matches T1 and T3 is new,
				// so the count ends at 2 and the clash is kept.
				setClash(clash, columnMapping2,clash.getConflictNumber()+1);//新增一个冲突编码
					
			}
			
			resultDiff.add(clash);
		}
		
		//去掉无冲突的元素
		Iterator<ColumnClash> chk_it=resultDiff.iterator();
		while(chk_it.hasNext()){
			ColumnClash tempClash=chk_it.next();
			// A count below 2 means only one definition, so there is no conflict.
			if(tempClash.getConflictNumber()<2){
				chk_it.remove();
			}
		}
		return resultDiff;
		
	}
	
	/**
	 * Overwrites the clash's conflict number with the given value and adds a detail keyed by the
	 * column's core info; an entry with an equal key is replaced.
	 */
	private static void setClash(ColumnClash clash,ColumnMappingWithTableName columnMapping,int conflictNumber ){
		ColumnMapping column = columnMapping.getColumnMapping();
		clash.setConflictNumber(conflictNumber);
		
		ColumnCoreInfo coreInfo = convertFromMapping(column);
		
		//获取本列信息到clashList的
		ColumnDetail detail = new ColumnDetail();
		detail.setColumnCoreInfo(coreInfo);								
		detail.getTableList().add(column.getTableName());
		detail.setItemSeq(getItemSeq(column));
		
		Map<ColumnCoreInfo, ColumnDetail> map = clash.getClashColumn();
		map.put(coreInfo, detail);
		
	}
	
	
	/**
	 * Matches the dictionary on all six column attributes, passing size and nullable as strings
	 * (10 as "10", true as "true"). Returns the first match's seq, or null when nothing matches.
	 */
	private static String getItemSeq(ColumnMapping columnMapping){
		
		Dao dao =(Dao)SpringApplicationContext.getBean("dao");
		
		Map map = new HashMap();
		map.put("itemEname", columnMapping.getColumnName());
		map.put("itemCname", columnMapping.getComment());
		map.put("itemType", columnMapping.getColumnType());
		map.put("itemLen", columnMapping.getColumnSize()+"");
		map.put("itemDefaultValue", columnMapping.getDefaultValue());
		map.put("itemAllowNull",columnMapping.isNullable()+"");
		List lst = dao.query("EIIT0000.query",map);
		
		if(lst != null && lst.size() > 0){
			EIIT00 eiit00 = (EIIT00)lst.get(0);
			return eiit00.getItemSeq().toString();
		}
		
		return null;
		
	}
	
	/**
	 * Copies the column definition, turning size and nullable into strings the same way getItemSeq
	 * does.
	 */
	private static ColumnCoreInfo convertFromMapping(ColumnMapping columnMapping){
		
		ColumnCoreInfo core = new ColumnCoreInfo();
		core.setColumnCName(columnMapping.getComment());
		core.setColumnLegth(columnMapping.getColumnSize()+"");
		core.setColumnName(columnMapping.getColumnName());
		core.setColumnType(columnMapping.getColumnType());
		core.setDefaultValue(columnMapping.getDefaultValue());
		core.setIsNull(columnMapping.isNullable()+"");
		
		return core;
	}
	
	/**
	 * 比较字段名下除表名外的字段属性是否相同
	 * @param columnMapping1
	 * @param columnMapping2
	 * @return
	 */
	private static boolean whetherSameCol(ColumnMapping columnMapping1, ColumnMapping columnMapping2) {
		
		// Returns at the first attribute that differs; string attributes, nulls included, are
		// compared through whetherConflict.
		if (whetherConflict(columnMapping1.getColumnName(), columnMapping2.getColumnName())){
			return false;
		}
		if (whetherConflict(columnMapping1.getComment(), columnMapping2.getComment())){
			return false;
		}
		if (columnMapping1.getColumnSize()!=columnMapping2.getColumnSize()){
			return false;
		}
		if (whetherConflict(columnMapping1.getColumnType(), columnMapping2.getColumnType())){
			return false;
		}
		if (whetherConflict(columnMapping1.getDefaultValue(), columnMapping2.getDefaultValue())){
			return false;
		}
		if (columnMapping1.isNullable()!=columnMapping2.isNullable()){
			return false;
		}
		return true;
	}

	/**
	 * 比较2个字符串值是否冲突
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static boolean whetherConflict(String value1,String value2){
		// Two nulls agree, and a null against a value conflicts; ("a", null) also conflicts
		// because "a".equals(null) is false.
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
