/*
 * Finds column names that appear with more than one set of attributes across a list of table
 * mappings. getConflictColDictAndDB flattens every table's columns into wrapper objects. For each
 * column it builds a ColumnClash whose map holds one ColumnDetail per distinct attribute set, each
 * listing the tables that use it and the matching dictionary item sequence. Wrappers already
 * grouped under an earlier column are marked checked so later comparisons skip them, and clashes
 * ending with fewer than two variants are dropped.
 */
package com.renrirex.iplat4j.ei.util;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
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
 * 用于检查是否数据库表与数据字典的表相同, 但字段不同的情况
 */

public class ColNameConflictDBAndDict {
	
	/**
	 * 检查表字段与数据字典是否不一致:
	 * 冲突: 表字段属性不一致,
	 * @param tableMappingList 所有的表
	 * @return: 所有的冲突
	 */
	
	public static List<ColumnClash> getConflictColDictAndDB(List<TableMapping> tableMappingList){
		//装载所有冲突的
		List<ColumnClash> result_diff = new ArrayList<ColumnClash>();
		
		// 装载所有的
		List<ColumnMappingWithTableName> columnList = new ArrayList<ColumnMappingWithTableName>();
		
		// 首先把所有table所包含的column放到List里
		for(int i=0;i<tableMappingList.size();i++){
			//取出对象
			TableMapping tableMapping = tableMappingList.get(i);
			
			// 解析该对象的column
			for(int j=0;j<tableMapping.getColumnMappingList().size();j++){
				// 取出每一个column
				ColumnMappingWithTableName columnMapping = new ColumnMappingWithTableName();
				columnMapping.setColumnMapping((ColumnMapping) tableMapping.getColumnMappingList().get(j));
				columnList.add(columnMapping);
			}
		}
		
		//	检查所有字段名
		for(int i=0;i<columnList.size();i++){
			//取出对象
			ColumnMappingWithTableName columnMapping1 =  columnList.get(i);
			// Each column seeds a clash counted as variant 1; later columns with the same name
			// either add a table to an existing variant or add a new variant and raise the count
			// by one.
			ColumnClash clash = new ColumnClash(columnMapping1.getColumnMapping().getColumnName());
			
			setClash(clash,columnMapping1,1);
			
			//只比较后面的
			for(int j=i+1;j<columnList.size();j++){
				//取出对象
				ColumnMappingWithTableName columnMapping2 =  columnList.get(j);
				// columnMapping1的设置可以忽略了
				
				//如果是已经检查过的，就不进行以下过程
				if(!columnMapping2.isWhetherChecked() && columnMapping1.getColumnMapping().getColumnName().equals(columnMapping2.getColumnMapping().getColumnName())){
					// 表明该字段已经被检查过了
					columnMapping2.setWhetherChecked(true);
					
					// 首先取得与当前column对应的detail
					ColumnCoreInfo coreInfo = convertFromMapping(columnMapping2.getColumnMapping());
					convertFromMapping(columnMapping1.getColumnMapping());
					// The lookup uses a fresh ColumnCoreInfo as key, so finding an existing detail
					// depends on how ColumnCoreInfo compares as a map key.
					ColumnDetail clashMapDeatil = (ColumnDetail) clash.getClashColumn().get(coreInfo);
					
					// 如果两个是相同的字段
					if(whetherSameCol(columnMapping1.getColumnMapping(),columnMapping2.getColumnMapping())){
						// A column identical to the seed in all six attributes joins the seed's
						// detail by table name only.
						clashMapDeatil.getTableList().add(columnMapping2.getColumnMapping().getTableName());
						continue;
					}else{
						// 如果存在
						if(clashMapDeatil != null){
							clashMapDeatil.getTableList().add(columnMapping2.getColumnMapping().getTableName());
							continue;
						}else{
							// A new attribute set raises the count, so three distinct sets under
							// one name end with conflictNumber 3.
							setClash(clash,columnMapping2,clash.getConflictNumber()+1);
						}
					}
				}
			}
			
			result_diff.add(clash);
		}
		
		// Only clashes with at least two variants survive; a name used once, or identically
		// everywhere, stays at 1 and is removed.
		Iterator<ColumnClash> chk_it = result_diff.iterator();
		while(chk_it.hasNext()){
			ColumnClash tempClash = chk_it.next();
			if(tempClash.getConflictNumber() < 2)
				chk_it.remove();
		}
		
		return result_diff;
	}

	
	private static void setClash(ColumnClash clash,ColumnMappingWithTableName columnMapping,int conflictNumber){
		// 首先按照肯定是有的进行
		ColumnMapping column = columnMapping.getColumnMapping();
		
		// The count is overwritten, not incremented, so callers pass the new total.
		clash.setConflictNumber(conflictNumber);
		
		// 首先进行填充首个字段的信息
		ColumnCoreInfo coreInfo = convertFromMapping(column);
		ColumnDetail detail = new ColumnDetail();
		
		detail.setColumnCoreInfo(coreInfo);
		
		// 添加table
		detail.getTableList().add(column.getTableName());
		detail.setItemSeq(getItemSeq(column));
		// 并添加该detail属性
		Map<ColumnCoreInfo,ColumnDetail> map =clash.getClashColumn();
		// The detail is keyed by its own ColumnCoreInfo, and a key equal to an existing one
		// replaces that entry.
		map.put(coreInfo, detail);
	}
	
	/**
	 * 获取数据字典中的item seq
	 * @param columnMapping
	 * @return
	 */
	private static String getItemSeq(ColumnMapping columnMapping) {
		Dao dao = (Dao)PlatApplicationContext.getBean("dao");
		Map map = new HashMap();
		// The dictionary is queried with all six attributes, with size and nullability turned to
		// text (size 20 and nullable true give "20" and "true"); the first match's sequence is
		// returned as text, or null when nothing matches.
		map.put("itemEname",columnMapping.getColumnName());
		map.put("itemCname",columnMapping.getComment());
		map.put("itemType",columnMapping.getColumnType());
		map.put("itemLen", ""+columnMapping.getColumnSize());
		map.put("itemDefaultValue", columnMapping.getDefaultValue());
		map.put("itemAllowNull", ""+columnMapping.isNullable());
		
		List lst = dao.query("EIIT0000.query",map);
		if(lst != null && lst.size()>0){
			EIIT00 eiit00 = (EIIT00)lst.get(0);
			return eiit00.getItemSeq().toString();
		}
		
		return null;
	}


	/**
	 * 将columnMapping的向上转化为coreInfo
	 */
	private static ColumnCoreInfo convertFromMapping(ColumnMapping columnMapping) {
		// Copies the same six attributes that whetherSameCol compares, holding length and
		// nullability as strings.
		ColumnCoreInfo core = new ColumnCoreInfo();
		core.setColumnCName(columnMapping.getComment());
		core.setColumnLegth(""+columnMapping.getColumnSize());
		core.setColumnName(columnMapping.getColumnName());
		core.setColumnType(columnMapping.getColumnType());
		
		core.setDefaultValue(columnMapping.getDefaultValue());
		core.setIsNull(""+columnMapping.isNullable());
		return core;
	}
	
	//是否相同的字段
	private static boolean whetherSameCol(ColumnMapping columnMapping1,ColumnMapping columnMapping2){
		// Returns true only when name, comment, size, type, default value and nullability all
		// agree; the first difference returns false.
		if(whetherConflict(columnMapping1.getColumnName(),columnMapping2.getColumnName())){
			return false;
		}
		
		if(whetherConflict(columnMapping1.getComment(),columnMapping2.getComment())){
			return false;
		}
		
		if(columnMapping1.getColumnSize() != columnMapping2.getColumnSize())
		{
			return false;
		}
		
		if(whetherConflict(columnMapping1.getColumnType(),columnMapping2.getColumnType())){
			return false;
		}
	
		if(whetherConflict(columnMapping1.getDefaultValue(),columnMapping2.getDefaultValue())){
			return false;
		}
		
		if(columnMapping1.isNullable() != columnMapping2.isNullable()){
			return false;
		}
		
		return true;
	}

	/**
	 * Null-aware inequality: two nulls agree, and one null against a value conflicts, e.g. (null,
	 * "A") is true; otherwise case-sensitive String.equals decides.
	 */
	public static boolean whetherConflict(String value1,String value2){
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
