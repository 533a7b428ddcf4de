/*
 * Reads table, index, project and module metadata through the "dao" bean taken from
 * PlatApplicationContext, and turns the raw query rows into TableMapping, ColumnMapping,
 * TableIndex, ProjectInfo and ModuleInfo objects. getTableMapping does the core work: it fetches a
 * table header, then the table's index rows and column rows, splices in the columns of referenced
 * model tables, and builds one ColumnMapping per column. The project-level methods first resolve a
 * ProjectInfo and a ModuleInfo, then list table names with getTableEnameList and call
 * getTableMapping for each, copying the module's table space and index space onto every table. The
 * unit-table methods follow the same pattern against the EDDBT3, EDDBT2 and EDDB11 statements.
 * Nothing is kept between calls, and each querying method looks the bean up again.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.common.ed.domain.Teddbt3;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields, so every result is built fresh from query rows on each call.
 */
public class DDManager {
	/*
	 * 从后台采集数据库结构信息
	 */
	public TableMapping getTableMapping(String projectName,String tableName){
		// The header query runs first. Without a header row the method returns null before any
		// index or column query is made.
		TableMapping tableMapping=queryTableHeadInfo(projectName,tableName);
		if(tableMapping==null){
			return null;
		}
		String referProjectEname=tableMapping.getReferProjectEname();
		// When the header names a referenced project, columns and indexes are read from that
		// project instead, while the header itself stays the one from the requested project. Only
		// a trimmed name longer than one character counts: "A" is ignored, while "AB" replaces
		// projectName.
		if(referProjectEname!=null && referProjectEname.trim().length()>1){
			projectName=referProjectEname.trim();
		}
		// This list is handed to the table mapping below while it is still empty. The
		// ColumnMapping objects are added to it by the loop at the end of the method.
		List propertyMappingList = new ArrayList();
		Map params = new HashMap();
		params.put("projectEname",projectName);
		params.put("tableEname",tableName);
		
		// A single index query serves three purposes: the primary-key column names, the
		// primary-key name, and the grouped index list.
		List tableAllIndexList=getTableAllIndexList(projectName,tableName);
		List tablePKList=getPrimaryKey(tableAllIndexList);
		List tableIndexList=getTableIndexList(tableAllIndexList);
		
		// The bean is looked up on each call instead of being kept in a field.
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List ret = daoBean.query("EDDBT0.tableMappingView",params);
		
		//模型解析时处理
		List modelList = daoBean.query("EDDBT1.queryModelofTable", params);
		// Model rows mark the positions where a model table's columns are inserted. Both ret and
		// modelList must be in ascending tableItemSeq order, because the cursor i only moves
		// forward. Example: column seqs 1, 2, 5, 6 and one model row at seq 3 give rows 1 and 2,
		// then the model table's columns, then rows 5 and 6.
		if(modelList != null && modelList.size()>0){
			List list = new ArrayList();
			int i = 0;
			int end = 0;
			int count = ret.size();
			Map map;
			for (int j = 0; j < modelList.size(); j++) {
				map = (HashMap)modelList.get(j);
				// The model row's position is parsed from its string form, so any numeric type the
				// query returns works here.
				end = Integer.parseInt(map.get("tableItemSeq").toString());
				// Copies the table's own columns that lie before the current model position. In
				// these rows tableItemSeq must arrive as a BigDecimal, because it is cast
				// directly.
				for (; i < count && ((BigDecimal)((Map)ret.get(i)).get("tableItemSeq")).intValue()< end ; i++) {
					list.add(ret.get(i));
				}
				// The model row itself becomes the parameter map for the column query, with
				// tableEname pointed at the model table. Any other keys the row carries also reach
				// the query.
				map.put("tableEname",map.get("modelTableEname"));
				List modelItems = daoBean.query("EDDBT0.tableMappingView",map);
				if(modelItems != null && modelItems.size()>0){
					list.addAll(modelItems);
				}				
			}
            // Columns after the last model position are appended in their original order.
            for(; i < count; i++){
            	list.add(ret.get(i));
            }
            // From here on ret is the merged list, so the column loop below sees each model
            // table's columns at their inserted positions.
            ret = list; 
		}
		
		// The column and index lists are set only when the table has at least one column row. The
		// primary key is set only when at least one PK index row exists.
		if(ret.size()>0){
			tableMapping.setColumnMappingList(propertyMappingList);
			tableMapping.setIndexList(tableIndexList);
		}
		if(tablePKList.size()>0){
			tableMapping.setPkName(getPrimaryKeyName(tableAllIndexList));
			tableMapping.setPrimaryKey(tablePKList);
		}
		
		// Builds one ColumnMapping per row in merged order. Every text value is trimmed except
		// itemDefaultValue and tableEname, which are used exactly as read.
		for(int i=0;i<ret.size();i++){
			Map tableMap = (Map) ret.get(i);
			String tableEname = (String) tableMap.get("tableEname");
			String itemEname = (String) tableMap.get("itemEname");
			String itemCname = (String) tableMap.get("itemCname");
			String itemType = (String) tableMap.get("itemType");
			String itemLen = (String) tableMap.get("itemLen");
			String itemUnit = (String) tableMap.get("itemUnit");
			String itemUpperValue = (String) tableMap.get("itemUpperValue");
			String itemLowerValue = (String) tableMap.get("itemLowerValue");
			String itemDefaultValue = (String) tableMap.get("itemDefaultValue");
			String itemAllowNull = (String) tableMap.get("itemAllowNull");
			String itemRemark =  (String) tableMap.get("itemRemark");			

			if(itemEname!=null)
				itemEname=itemEname.trim();

			if(itemCname!=null)
				itemCname=itemCname.trim();

			if(itemType!=null)
				itemType=itemType.trim();

			if(itemLen!=null)
				itemLen=itemLen.trim();

			if(itemUnit!=null)
				itemUnit=itemUnit.trim();

			if(itemUpperValue!=null)
				itemUpperValue=itemUpperValue.trim();

			if(itemLowerValue!=null)
				itemLowerValue=itemLowerValue.trim();

			if(itemAllowNull!=null)
				itemAllowNull=itemAllowNull.trim();

			if(itemRemark!=null)
				itemRemark=itemRemark.trim();

			ColumnMapping cMapping = new ColumnMapping();
			cMapping.setTableName(tableEname);
			cMapping.setColumnName(itemEname);
			cMapping.setComment(itemCname);
			cMapping.setColumnType(itemType);
			
			// itemLen holds either a size or "size,scale". "10,2" gives size 10 and scale 2, while
			// "12" gives size 12 and leaves the scale unset. A comma at position 0 does not count
			// as a split, so the whole string goes to parseInt; any non-numeric part throws
			// NumberFormatException.
			if(itemLen!=null && itemLen.indexOf(",")>0){
				String tLen=itemLen.substring(0, itemLen.indexOf(","));
				String scale=itemLen.substring(itemLen.indexOf(",")+1, itemLen.length());
				cMapping.setColumnSize(Integer.parseInt(tLen.trim()));
				cMapping.setScale(Integer.parseInt(scale.trim()));
			}else if(itemLen!=null){
				cMapping.setColumnSize(Integer.parseInt(itemLen));
			}
			
			// Compares the column name against the trimmed primary-key names taken from the index
			// rows. The column is marked as a key if it matches any of them.
			cMapping.setPrimaryKey(isPKColumn(tablePKList,itemEname));
			cMapping.setUnit(itemUnit);
			cMapping.setUpperValue(itemUpperValue);
			cMapping.setLowerValue(itemLowerValue);
			cMapping.setDefaultValue(itemDefaultValue);
			// Only "Y", in any letter case, makes the column nullable. Null, blank or any other
			// value makes it not nullable.
			if("Y".equalsIgnoreCase(itemAllowNull)){
				cMapping.setNullable(true);
			}else{
				cMapping.setNullable(false);
			}
			cMapping.setColumnRemark(itemRemark);
			
			propertyMappingList.add(cMapping);
		}
		return tableMapping;
	}
	
	/*
	 * 从后台采集数据库结构信息
	 */
	public List getTableMappingList(String projectEname){
		// A listed table that has no header row adds a null entry, so callers can receive nulls in
		// this list.
		List tableMappingList = new ArrayList();
		List tableEnameList=getTableEnameList(projectEname);
		if(tableEnameList!=null){
			for(int i=0;i<tableEnameList.size();i++){
				String tableEname=(String)tableEnameList.get(i);
				TableMapping tableMapping=getTableMapping(projectEname,tableEname);
				tableMappingList.add(tableMapping);
			}
		}
		return tableMappingList;
	}
	
	/*
	 * 从后台采集数据库结构信息
	 */
	public List getTableMappingList(String projectEname,String module1Ename){
		List tableMappingList = new ArrayList();
		// Same as the project-wide version, but only tables of the given first-level module are
		// listed. Missing headers again add null entries.
		List tableEnameList=getTableEnameList(projectEname,module1Ename);
		if(tableEnameList!=null){
			for(int i=0;i<tableEnameList.size();i++){
				String tableEname=(String)tableEnameList.get(i);
				TableMapping tableMapping=getTableMapping(projectEname,tableEname);
				tableMappingList.add(tableMapping);
			}
		}
		return tableMappingList;
	}
	
	/*
	 * 从后台采集数据库结构信息
	 */
	public List getTableMappingList(String projectEname,String module1Ename,String module2Ename){
		List tableMappingList = new ArrayList();
		// Narrows the table list by two module levels. Each table is still resolved under
		// projectEname alone.
		List tableEnameList=getTableEnameList(projectEname,module1Ename,module2Ename);
		if(tableEnameList!=null){
			for(int i=0;i<tableEnameList.size();i++){
				String tableEname=(String)tableEnameList.get(i);
				TableMapping tableMapping=getTableMapping(projectEname,tableEname);
				tableMappingList.add(tableMapping);
			}
		}
		return tableMappingList;
	}
	
	/**
	 * Scans the whole list without stopping at the first match, and a null list means the column
	 * is not a key. The test is exact, case-sensitive equality.
	 */
	private boolean isPKColumn(List tablePKList,String columnName){
		boolean isPKCoumn =false;
		if((tablePKList==null)) return isPKCoumn;
		for(int i=0;i<tablePKList.size();i++){
			String itemEname=(String)tablePKList.get(i);
			if(itemEname.equals(columnName)){
				isPKCoumn =true;
			}
		}
		return isPKCoumn;
	}
	
	/**
	 * Collects the column name of each row whose indexType is "PK", in row order and trimmed. A
	 * null name is kept as null.
	 */
	private List getPrimaryKey(List tableAllIndexList){
		List primaryKey = new ArrayList();
		if(tableAllIndexList.size()>0){
			for(int i=0;i<tableAllIndexList.size();i++){
				Map tableMap = (Map) tableAllIndexList.get(i);
				String itemEname = (String) tableMap.get("itemEname");
				String indexType = (String) tableMap.get("indexType");
				if(indexType.equals("PK")){
					if(itemEname!=null)
						primaryKey.add(itemEname.trim());
					else
						primaryKey.add(itemEname);
				}
			}
		}
		return primaryKey;
	}
	/**
	 * Every PK row carries the key's name, so the loop overwrites it each time and the last PK row
	 * decides. Returns null when there is no PK row.
	 */
	private String getPrimaryKeyName(List tableAllIndexList){
		String primaryKeyName = null;
		if(tableAllIndexList.size()>0){
			for(int i=0;i<tableAllIndexList.size();i++){
				Map tableMap = (Map) tableAllIndexList.get(i);
				String indexEname= (String) tableMap.get("indexEname");
				String indexType = (String) tableMap.get("indexType");
				if(indexType.equals("PK")){
					if(indexEname!=null)
						primaryKeyName = indexEname.trim();
					else
						primaryKeyName = indexEname;
				}
			}
		}
		return primaryKeyName;
	}
	
	private List getTableAllIndexList(String projectName,String tableName){
		Map params = new HashMap();
		params.put("projectEname",projectName);
		params.put("tableEname",tableName);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		// Each row pairs one index with one of its columns and carries indexEname, indexType,
		// itemEname, itemCname and sortType, as the methods above and below read them.
		return daoBean.query("EDDBT0.tableIndexView",params);
	}
	/**
	 * Groups the flat index rows by indexEname into TableIndex objects, the primary-key index
	 * included. The names come from a HashSet, so the order of the indexes follows hashing rather
	 * than query order, while the columns within one index keep row order. Example: two rows for
	 * IX_A and one for IX_B yield two TableIndex objects, with IX_A holding two columns.
	 */
	private List getTableIndexList(List tableAllIndexList){
		if(tableAllIndexList==null){
			return null;
		}
		List rIndexList = new ArrayList();
		Set indexEnameSet =new HashSet();
		
		for(int i=0;i<tableAllIndexList.size();i++){
			Map tableMap = (Map) tableAllIndexList.get(i);
			String indexEname = (String) tableMap.get("indexEname");
			indexEnameSet.add(indexEname);
		}
		Iterator indexEnameTr=indexEnameSet.iterator();
		while(indexEnameTr.hasNext()){
			String iEname=(String)indexEnameTr.next();
			TableIndex tableIndex= new TableIndex();
			tableIndex.setIndexEname(iEname);
			
			List indexColumnList = new ArrayList();
			for(int k=0;k<tableAllIndexList.size();k++){
				Map tableMap = (Map) tableAllIndexList.get(k);
				String indexEname = (String) tableMap.get("indexEname");
				String itemEname = (String) tableMap.get("itemEname");
				String itemCname = (String) tableMap.get("itemCname");
				String sortType = (String) tableMap.get("sortType");

				if(itemEname!=null)
					itemEname=itemEname.trim();

				if(itemCname!=null)
					itemCname=itemCname.trim();

				if(sortType!=null)
					sortType=sortType.trim();

				// A row belongs to the current index only on an exact name match. Column fields
				// are trimmed before the match test.
				if(iEname.equals(indexEname)){
					TableIndexColumn tableIndexColumn = new TableIndexColumn();
					tableIndexColumn.setColumnEname(itemEname);
					tableIndexColumn.setComment(itemCname);
					tableIndexColumn.setSortType(sortType);
					indexColumnList.add(tableIndexColumn);
				}
			}
			tableIndex.setIndexColumnList(indexColumnList);
			rIndexList.add(tableIndex);
		}
		
		// A second pass sets each index's type. If the rows of one index disagree, the last row's
		// indexType wins.
		for(int m=0;m<rIndexList.size();m++){
			TableIndex tableIndex=(TableIndex)rIndexList.get(m);
			for(int k=0;k<tableAllIndexList.size();k++){
				Map tableMap = (Map) tableAllIndexList.get(k);
				String indexEname = (String) tableMap.get("indexEname");
				String indexType = (String) tableMap.get("indexType");
				if(indexEname.equals(tableIndex.getIndexEname())){
					tableIndex.setIndexType(indexType);
				}
			}
		}
		return rIndexList;
	}
	
	/*
	 * 采集项目模型信息
	 */
	public ProjectInfo getProjectInfoHead(String projectEname){
		
		//获取项目级列表
		ProjectInfo proInfo=queryProjectInfo(projectEname);
		// With no project row the method returns null, and no module query is made.
		if(proInfo==null){
			return null;
		}
			// 采集模块级列表
			List moduleList=new ArrayList();
			
			Map queryModuleParams = new HashMap();
			queryModuleParams.put("projectEname",projectEname);
			Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
			// Lists every module of the project. These rows are read with the keys moduleEname_1
			// and moduleCname_1, unlike the single-module lookups below, which read moduleCname.
			List moduleRet = daoBean.query("EDPI02.queryModule",queryModuleParams);				
			for(int i=0;i<moduleRet.size();i++){
				Map tableMap = (Map) moduleRet.get(i);
				String proEname = (String) tableMap.get("projectEname");
				String module1Ename = (String) tableMap.get("moduleEname_1");
				String module1Cname = (String) tableMap.get("moduleCname_1");
				
				String indexSpaceEname =  (String) tableMap.get("indexSpaceEname");
				String tableSpaceEname =  (String) tableMap.get("tableSpaceEname");

				if(module1Cname!=null)
					module1Cname=module1Cname.trim();	
				if(indexSpaceEname!=null)
					indexSpaceEname=indexSpaceEname.trim();	
				if(tableSpaceEname!=null)
					tableSpaceEname=tableSpaceEname.trim();	
				
				ModuleInfo module=new ModuleInfo();
				// The project name comes from the argument rather than from the row. The module
				// name is stored untrimmed.
				module.setProjectEname(projectEname);
				module.setModule1Ename(module1Ename);				
				module.setModuleCname(module1Cname);
				
				module.setIndexSpaceEname(indexSpaceEname);
				module.setTableSpaceEname(tableSpaceEname);
				moduleList.add(module);
			}
			// The modules set here carry no tables; getProjectInfo(String) fills them in
			// afterwards.
			proInfo.setModuleList(moduleList);
		return proInfo;
	}
	
	public ProjectInfo queryProjectInfo(String projectEname){

		Map queryParams = new HashMap();
		queryParams.put("projectEname",projectEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDPI01.queryProject",queryParams);
		// Returns null when the query yields no rows. With several rows each pass overwrites the
		// fields, so the last row's projectCname wins, and the project name always comes from the
		// argument.
		if(proRet!=null && proRet.size()>0){
			ProjectInfo proInfo=new ProjectInfo();
			for(int i=0;i<proRet.size();i++){
				Map tableMap = (Map) proRet.get(i);
				String projectCname = (String) tableMap.get("projectCname");
				if(projectCname!=null)
					projectCname=projectCname.trim();

				proInfo.setProjectEname(projectEname);
				proInfo.setProjectCname(projectCname);
			}
			return proInfo;
		}else{
			return null;
		}	
	}
	
	/**
	 * Looks up one module. A new ModuleInfo is built for every row, so the last row wins, and no
	 * rows gives null, which callers treat as a missing module.
	 */
	public ModuleInfo queryModuleInfo( String projectEname,String moduleEname1){
		ModuleInfo module=null;
		Map queryModuleParams = new HashMap();
		queryModuleParams.put("projectEname",projectEname);
		queryModuleParams.put("module1Ename",moduleEname1);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List moduleRet = daoBean.query("EDPI02.queryModule",queryModuleParams);				
		for(int i=0;i<moduleRet.size();i++){
			Map tableMap = (Map) moduleRet.get(i);
			String proEname = (String) tableMap.get("projectEname");
			String moduleCname = (String) tableMap.get("moduleCname");
			String indexSpaceEname =  (String) tableMap.get("indexSpaceEname");
			String tableSpaceEname =  (String) tableMap.get("tableSpaceEname");
			
			if(moduleCname!=null)
				moduleCname=moduleCname.trim();	
			
			if(indexSpaceEname!=null)
				indexSpaceEname=indexSpaceEname.trim();	
			if(tableSpaceEname!=null)
				tableSpaceEname=tableSpaceEname.trim();	
			
			module=new ModuleInfo();
			module.setProjectEname(projectEname);
			module.setModule1Ename(moduleEname1);
			
			module.setModuleCname(moduleCname);
			module.setIndexSpaceEname(indexSpaceEname);
			module.setTableSpaceEname(tableSpaceEname);
		}
		return module;
	}
	
	/**
	 * Works like the two-argument lookup, except that moduleEname2 also goes into the query. The
	 * result still records only moduleEname1 as its module name.
	 */
	public ModuleInfo queryModuleInfo( String projectEname,String moduleEname1, String moduleEname2){
		ModuleInfo module=null;
		Map queryModuleParams = new HashMap();
		queryModuleParams.put("projectEname",projectEname);
		queryModuleParams.put("module1Ename",moduleEname1);
		queryModuleParams.put("module2Ename",moduleEname2);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List moduleRet = daoBean.query("EDPI02.queryModule",queryModuleParams);				
		for(int i=0;i<moduleRet.size();i++){
			Map tableMap = (Map) moduleRet.get(i);
			String proEname = (String) tableMap.get("projectEname");
			String moduleCname = (String) tableMap.get("moduleCname");
			String indexSpaceEname =  (String) tableMap.get("indexSpaceEname");
			String tableSpaceEname =  (String) tableMap.get("tableSpaceEname");

			if(moduleCname!=null)
				moduleCname=moduleCname.trim();	
			
			if(indexSpaceEname!=null)
				indexSpaceEname=indexSpaceEname.trim();	
			if(tableSpaceEname!=null)
				tableSpaceEname=tableSpaceEname.trim();	
			
			module=new ModuleInfo();
			module.setProjectEname(projectEname);
			module.setModule1Ename(moduleEname1);
			module.setModuleCname(moduleCname);
			module.setIndexSpaceEname(indexSpaceEname);
			module.setTableSpaceEname(tableSpaceEname);
		}
		return module;
	}
	
	/**
	 * Adds selectedTableEname to the query parameters. The result is built in the same way and the
	 * last row wins.
	 */
	public ModuleInfo queryModuleInfo( String projectEname,String moduleEname1, String moduleEname2,String selectedTableEname){
		ModuleInfo module=null;
		Map queryModuleParams = new HashMap();
		queryModuleParams.put("projectEname",projectEname);
		queryModuleParams.put("module1Ename",moduleEname1);
		queryModuleParams.put("module2Ename",moduleEname2);
		queryModuleParams.put("selectedTableEname",selectedTableEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List moduleRet = daoBean.query("EDPI02.queryModule",queryModuleParams);				
		for(int i=0;i<moduleRet.size();i++){
			Map tableMap = (Map) moduleRet.get(i);
			String proEname = (String) tableMap.get("projectEname");
			String moduleCname = (String) tableMap.get("moduleCname");
			String indexSpaceEname =  (String) tableMap.get("indexSpaceEname");
			String tableSpaceEname =  (String) tableMap.get("tableSpaceEname");

			if(moduleCname!=null)
				moduleCname=moduleCname.trim();	
			
			if(indexSpaceEname!=null)
				indexSpaceEname=indexSpaceEname.trim();	
			if(tableSpaceEname!=null)
				tableSpaceEname=tableSpaceEname.trim();	
			
			module=new ModuleInfo();
			module.setProjectEname(projectEname);
			module.setModule1Ename(moduleEname1);
			module.setModuleCname(moduleCname);
			module.setIndexSpaceEname(indexSpaceEname);
			module.setTableSpaceEname(tableSpaceEname);
		}
		return module;
	}
	
	/**
	 * Also passes tableName to the query under the key tableName. Otherwise it works like the
	 * other overloads.
	 */
	public ModuleInfo queryModuleInfo( String projectEname,String moduleEname1, String moduleEname2,String selectedTableEname,String tableName){
		ModuleInfo module=null;
		Map queryModuleParams = new HashMap();
		queryModuleParams.put("projectEname",projectEname);
		queryModuleParams.put("module1Ename",moduleEname1);
		queryModuleParams.put("module2Ename",moduleEname2);
		queryModuleParams.put("selectedTableEname",selectedTableEname);
		queryModuleParams.put("tableName",tableName);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List moduleRet = daoBean.query("EDPI02.queryModule",queryModuleParams);				
		for(int i=0;i<moduleRet.size();i++){
			Map tableMap = (Map) moduleRet.get(i);
			String proEname = (String) tableMap.get("projectEname");
			String moduleCname = (String) tableMap.get("moduleCname");
			String indexSpaceEname =  (String) tableMap.get("indexSpaceEname");
			String tableSpaceEname =  (String) tableMap.get("tableSpaceEname");

			if(moduleCname!=null)
				moduleCname=moduleCname.trim();	
			
			if(indexSpaceEname!=null)
				indexSpaceEname=indexSpaceEname.trim();	
			if(tableSpaceEname!=null)
				tableSpaceEname=tableSpaceEname.trim();	
			
			module=new ModuleInfo();
			module.setProjectEname(projectEname);
			module.setModule1Ename(moduleEname1);
			module.setModuleCname(moduleCname);
			module.setIndexSpaceEname(indexSpaceEname);
			module.setTableSpaceEname(tableSpaceEname);
		}
		return module;
	}
	
	/**
	 * Reads the table header with EDDBT0.queryTable2, the same statement getTableEnameList uses
	 * with different keys. Every row must carry a recCount, because its intValue is taken. With
	 * several rows the last one wins, and no rows gives null.
	 */
	public TableMapping queryTableHeadInfo( String projectEname,String tableEname){
		Map queryParams = new HashMap();
		queryParams.put("projectEname",projectEname);
		queryParams.put("tableEname",tableEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List ret = daoBean.query("EDDBT0.queryTable2",queryParams);
		if(ret!=null && ret.size()>0){
			TableMapping tableMapping = new TableMapping();
			for(int i=0;i<ret.size();i++){
				Map tableMap = (Map) ret.get(i);
				String tableCname = (String) tableMap.get("tableCname");
				BigDecimal  recCount = (BigDecimal) tableMap.get("recCount");
				String referProjectEname = (String) tableMap.get("referProjectEname");
				String remark = (String) tableMap.get("remark");

				
				String indexSpaceEname =  (String) tableMap.get("indexSpaceEname");
				String tableSpaceEname =  (String) tableMap.get("tableSpaceEname");
				
				if(tableCname!=null)
					tableCname=tableCname.trim();
				
				if(referProjectEname!=null)
					referProjectEname=referProjectEname.trim();

				if(remark!=null)
					remark=remark.trim();
				
				if(indexSpaceEname!=null)
					indexSpaceEname=indexSpaceEname.trim();	
				if(tableSpaceEname!=null)
					tableSpaceEname=tableSpaceEname.trim();	
				
				tableMapping.setTableName(tableEname);
				tableMapping.setComment(tableCname);
				tableMapping.setRecCount(recCount.intValue());
				tableMapping.setReferProjectEname(referProjectEname);
				tableMapping.setRemark(remark);

				tableMapping.setIndexSpaceEname(indexSpaceEname);
				tableMapping.setTableSpaceEname(tableSpaceEname);
			}
			return tableMapping;
		}else{
			return null;
		}	
	}
	
	public ProjectInfo getProjectInfo(String projectEname,String selectedModule1Ename){
		
		//获取项目级列表
		ProjectInfo proInfo=queryProjectInfo(projectEname);
		// Builds a project that holds only the selected module, with all of that module's tables.
		// Null is returned when either the project or the module is missing.
		if(proInfo==null){
			return null;
		}
		ModuleInfo module=queryModuleInfo(projectEname,selectedModule1Ename);
		if(module==null){
			return null;
		}

			// 采集当前模块级及下级对象列表
				List tableEnameList=getTableEnameList(projectEname,module.getModule1Ename());					
				List tableList=new ArrayList();
				for(int i=0;i<tableEnameList.size();i++){
					String tableEname=(String)tableEnameList.get(i);
					TableMapping tableMapping=getTableMapping(projectEname,tableEname);
					// Unlike getTableMappingList, this loop skips tables that have no header. The
					// module's table space and index space replace whatever the table header
					// supplied.
					if(tableMapping!=null){
						tableMapping.setTableSpaceEname(module.getTableSpaceEname());
						tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
						tableList.add(tableMapping);
					}
				}
				module.setTableList(tableList);

			//生成项目及模块列表
				List selectedModuleList=new ArrayList();
				selectedModuleList.add(module);
				proInfo.setModuleList(selectedModuleList);
		return proInfo;
	}
	
	/**
	 * Follows the same flow as the one-module getProjectInfo, narrowed by a second module level.
	 * The second-level name is passed to both the module lookup and the table-name query.
	 */
	public ProjectInfo getProjectInfo1(String projectEname,String selectedModule1Ename,String selectedModule2Ename){
		
		//获取项目级列表
		ProjectInfo proInfo=queryProjectInfo(projectEname);
		if(proInfo==null){
			return null;
		}
		ModuleInfo module=queryModuleInfo(projectEname,selectedModule1Ename,selectedModule2Ename);
		if(module==null){
			return null;
		}

			// 采集当前模块级及下级对象列表
				List tableEnameList=getTableEnameList(projectEname,module.getModule1Ename(),selectedModule2Ename);					
				List tableList=new ArrayList();
				for(int i=0;i<tableEnameList.size();i++){
					String tableEname=(String)tableEnameList.get(i);
					TableMapping tableMapping=getTableMapping(projectEname,tableEname);
					if(tableMapping!=null){
						tableMapping.setTableSpaceEname(module.getTableSpaceEname());
						tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
						tableList.add(tableMapping);
					}
				}
				module.setTableList(tableList);

			//生成项目及模块列表
				List selectedModuleList=new ArrayList();
				selectedModuleList.add(module);
				proInfo.setModuleList(selectedModuleList);
		return proInfo;
	}
	
	/**
	 * Also narrows by selectedTableEname, which is passed to both the module lookup and the
	 * table-name query.
	 */
	public ProjectInfo getProjectInfo1(String projectEname,String selectedModule1Ename,String selectedModule2Ename,String selectedTableEname){
		
		//获取项目级列表
		ProjectInfo proInfo=queryProjectInfo(projectEname);
		if(proInfo==null){
			return null;
		}
		ModuleInfo module=queryModuleInfo(projectEname,selectedModule1Ename,selectedModule2Ename,selectedTableEname);
		if(module==null){
			return null;
		}

			// 采集当前模块级及下级对象列表
				List tableEnameList=getTableEnameList(projectEname,module.getModule1Ename(),selectedModule2Ename,selectedTableEname);					
				List tableList=new ArrayList();
				for(int i=0;i<tableEnameList.size();i++){
					String tableEname=(String)tableEnameList.get(i);
					TableMapping tableMapping=getTableMapping(projectEname,tableEname);
					if(tableMapping!=null){
						tableMapping.setTableSpaceEname(module.getTableSpaceEname());
						tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
						tableList.add(tableMapping);
					}
				}
				module.setTableList(tableList);

			//生成项目及模块列表
				List selectedModuleList=new ArrayList();
				selectedModuleList.add(module);
				proInfo.setModuleList(selectedModuleList);
		return proInfo;
	}
	
	/**
	 * Passes tableName as well. The module lookup receives it under the key tableName, while the
	 * table-name query receives it under tableEname.
	 */
	public ProjectInfo getProjectInfo1(String projectEname,String selectedModule1Ename,String selectedModule2Ename,String selectedTableEname,String tableName){
		
		//获取项目级列表
		ProjectInfo proInfo=queryProjectInfo(projectEname);
		if(proInfo==null){
			return null;
		}
		ModuleInfo module=queryModuleInfo(projectEname,selectedModule1Ename,selectedModule2Ename,selectedTableEname,tableName);
		if(module==null){
			return null;
		}

			// 采集当前模块级及下级对象列表
				List tableEnameList=getTableEnameList(projectEname,module.getModule1Ename(),selectedModule2Ename,selectedTableEname,tableName);					
				List tableList=new ArrayList();
				for(int i=0;i<tableEnameList.size();i++){
					String tableEname=(String)tableEnameList.get(i);
					TableMapping tableMapping=getTableMapping(projectEname,tableEname);
					if(tableMapping!=null){
						tableMapping.setTableSpaceEname(module.getTableSpaceEname());
						tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
						tableList.add(tableMapping);
					}
				}
				module.setTableList(tableList);

			//生成项目及模块列表
				List selectedModuleList=new ArrayList();
				selectedModuleList.add(module);
				proInfo.setModuleList(selectedModuleList);
		return proInfo;
	}

	
	/**
	 * Returns the project with the selected module and at most one table: the named table, if its
	 * header exists. The module must still be found, or the whole result is null.
	 */
	public ProjectInfo getProjectInfo(String projectEname,String selectedModuleEname,String selectedTableEname){
		
		//获取项目级列表
		ProjectInfo proInfo=queryProjectInfo(projectEname);
		if(proInfo==null){
			return null;
		}
		ModuleInfo module=queryModuleInfo(projectEname,selectedModuleEname);
		if(module==null){
			return null;
		}

			// 采集当前模块级及下级对象列表
				List tableList=new ArrayList();
				TableMapping tableMapping=getTableMapping(projectEname,selectedTableEname);
				if(tableMapping!=null){
					tableMapping.setTableSpaceEname(module.getTableSpaceEname());
					tableMapping.setIndexSpaceEname(module.getIndexSpaceEname());
					tableList.add(tableMapping);
				}
				module.setTableList(tableList);

			//生成项目及模块列表
				List selectedModuleList=new ArrayList();
				selectedModuleList.add(module);
				proInfo.setModuleList(selectedModuleList);
		return proInfo;
	}
	
	/*
	 * 采集项目模型信息
	 */
	public ProjectInfo getProjectInfo(String projectEname){
		
		//获取项目级列表
		ProjectInfo pInfo=getProjectInfoHead(projectEname);
		// Returns null when the project is missing. Otherwise each module listed by
		// getProjectInfoHead gets its own tables, and the module's spaces are copied onto each
		// table.
		if(pInfo==null){
			return null;
		}
		
		//采集各模块级对象信息
		List moduleList=pInfo.getModuleList();
		for(int k=0;k<moduleList.size();k++){
			ModuleInfo mInfo=(ModuleInfo)moduleList.get(k);
			String module1Ename=mInfo.getModule1Ename();
			
			// 采集模块级列表
			List tableEnameList=getTableEnameList(projectEname,module1Ename);					
			List tableList=new ArrayList();
			for(int i=0;i<tableEnameList.size();i++){
				String tableName=(String)tableEnameList.get(i);
				TableMapping tableMapping=getTableMapping(projectEname,tableName);
				if(tableMapping!=null){
					tableMapping.setTableSpaceEname(mInfo.getTableSpaceEname());
					tableMapping.setIndexSpaceEname(mInfo.getIndexSpaceEname());
					tableList.add(tableMapping);
				}
			}
			mInfo.setTableList(tableList);
		}
		return pInfo;
	}
	
	/**
	 * Lists table names filtered by project and by first-level module under the key moduleEname1.
	 * Names are returned as read, untrimmed and in query order.
	 */
	public List getTableEnameList(String projectEname,String module1Ename){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		queryProparams.put("moduleEname1",module1Ename);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDDBT0.queryTable2",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Map tableMap = (Map) proRet.get(i);
			String tableEname = (String) tableMap.get("tableEname");
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}
	
	/**
	 * Adds the second-level module under the key moduleEname2.
	 */
	public List getTableEnameList(String projectEname,String moduleEname1,String moduleEname2){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		queryProparams.put("moduleEname1",moduleEname1);
		queryProparams.put("moduleEname2",moduleEname2);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDDBT0.queryTable2",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Map tableMap = (Map) proRet.get(i);
			String tableEname = (String) tableMap.get("tableEname");
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}
	
	/**
	 * Adds selectedTableEname to the filter.
	 */
	public List getTableEnameList(String projectEname,String moduleEname1,String moduleEname2,String selectedTableEname){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		queryProparams.put("moduleEname1",moduleEname1);
		queryProparams.put("moduleEname2",moduleEname2);
		queryProparams.put("selectedTableEname",selectedTableEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDDBT0.queryTable2",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Map tableMap = (Map) proRet.get(i);
			String tableEname = (String) tableMap.get("tableEname");
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}
	
	/**
	 * Here the table name goes under tableEname, the key queryTableHeadInfo uses for a single
	 * table.
	 */
	public List getTableEnameList(String projectEname,String moduleEname1,String moduleEname2,String selectedTableEname,String tableName){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		queryProparams.put("moduleEname1",moduleEname1);
		queryProparams.put("moduleEname2",moduleEname2);
		queryProparams.put("selectedTableEname",selectedTableEname);
		queryProparams.put("tableEname",tableName);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDDBT0.queryTable2",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Map tableMap = (Map) proRet.get(i);
			String tableEname = (String) tableMap.get("tableEname");
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}
	
	/**
	 * Without a module key, every table of the project is listed.
	 */
	public List getTableEnameList(String projectEname){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDDBT0.queryTable2",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Map tableMap = (Map) proRet.get(i);
			String tableEname = (String) tableMap.get("tableEname");
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}
	
	/*
	 * 从后台采集数据库结构信息
	 */
	public TableMapping getunittbEnameMapping(String projectName,String tableName){
		// Unit-table counterpart of getTableMapping: it reads the header, then the columns, then
		// the links. When there is no header it returns null, and neither the item query nor the
		// link query runs.
		TableMapping tableMapping=queryUnitTableHeadInfo(projectName,tableName);
		if(tableMapping==null){
			return null;
		}
		
		tableMapping.setColumnMappingList(queryUnitTableItemInfo(projectName,tableName));
		tableMapping.setRelationMappingList( queryUnitTableLinkInfo(projectName,tableName));
		return tableMapping;
	}
	/**
	 * Link rows are returned exactly as the query gives them, without conversion to mapping
	 * objects. The unit table is passed under the key unittbEname.
	 */
	public List queryUnitTableLinkInfo(String projectName,String tableName){
		List propertyMappingList = new ArrayList();
		Map params = new HashMap();
		params.put("projectEname",projectName);
		params.put("unittbEname",tableName);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		return daoBean.query("EDDB11.query",params);
		
	}
	/**
	 * Builds ColumnMappings for a unit table in query order. It trims the same fields as
	 * getTableMapping plus the source table and the alias. Size and scale are parsed in the same
	 * way, so "10,2" gives 10 and 2. No primary-key flag is set here.
	 */
	public List queryUnitTableItemInfo(String projectName,String tableName){
		List propertyMappingList = new ArrayList();
		Map params = new HashMap();
		params.put("projectEname",projectName);
		params.put("tableEname",tableName);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List ret = daoBean.query("EDDBT2.unittbEnameMappingView",params);
		for(int i=0;i<ret.size();i++){
			Map tableMap = (Map) ret.get(i);
			String itemEname = (String) tableMap.get("itemEname");
			String itemCname = (String) tableMap.get("itemCname");
			String itemType = (String) tableMap.get("itemType");
			String itemLen = (String) tableMap.get("itemLen");
			String itemUnit = (String) tableMap.get("itemUnit");
			String itemUpperValue = (String) tableMap.get("itemUpperValue");
			String itemLowerValue = (String) tableMap.get("itemLowerValue");
			String itemDefaultValue = (String) tableMap.get("itemDefaultValue");
			String itemAllowNull = (String) tableMap.get("itemAllowNull");
			String itemRemark =  (String) tableMap.get("itemRemark");	
			// 来源表及别名
			String sourcetableEname =  (String) tableMap.get("sourcetableEname");	
			String nickName =  (String) tableMap.get("nickName");	

			if(itemEname!=null)
				itemEname=itemEname.trim();

			if(itemCname!=null)
				itemCname=itemCname.trim();

			if(itemType!=null)
				itemType=itemType.trim();

			if(itemLen!=null)
				itemLen=itemLen.trim();

			if(itemUnit!=null)
				itemUnit=itemUnit.trim();

			if(itemUpperValue!=null)
				itemUpperValue=itemUpperValue.trim();

			if(itemLowerValue!=null)
				itemLowerValue=itemLowerValue.trim();

			if(itemAllowNull!=null)
				itemAllowNull=itemAllowNull.trim();

			if(itemRemark!=null)
				itemRemark=itemRemark.trim();
			if(sourcetableEname!=null)
				sourcetableEname=sourcetableEname.trim();
			if(nickName!=null)
				nickName=nickName.trim();


			ColumnMapping cMapping = new ColumnMapping();
			cMapping.setColumnName(itemEname);
			cMapping.setComment(itemCname);
			cMapping.setColumnType(itemType);
			
			if(itemLen!=null && itemLen.indexOf(",")>0){
				String tLen=itemLen.substring(0, itemLen.indexOf(","));
				String scale=itemLen.substring(itemLen.indexOf(",")+1, itemLen.length());
				cMapping.setColumnSize(Integer.parseInt(tLen.trim()));
				cMapping.setScale(Integer.parseInt(scale.trim()));
			}else if(itemLen!=null){
				cMapping.setColumnSize(Integer.parseInt(itemLen));
			}
			cMapping.setUnit(itemUnit);
			cMapping.setUpperValue(itemUpperValue);
			cMapping.setLowerValue(itemLowerValue);
			cMapping.setDefaultValue(itemDefaultValue);
			// Only "Y", in any letter case, makes the column nullable, the same rule as in
			// getTableMapping.
			if("Y".equalsIgnoreCase(itemAllowNull)){
				cMapping.setNullable(true);
			}else{
				cMapping.setNullable(false);
			}
			cMapping.setColumnRemark(itemRemark);
			// 表名取自来源表
			cMapping.setTableName(sourcetableEname);
			cMapping.setNickName(nickName);

			
			propertyMappingList.add(cMapping);
		}

		return propertyMappingList;
	}
	/**
	 * Sets only the table name and the trimmed remark, which serves as the comment. Returns null
	 * when there are no rows.
	 */
	public TableMapping queryUnitTableHeadInfo( String projectEname,String tableEname){
		Map queryParams = new HashMap();
		queryParams.put("projectEname",projectEname);
		queryParams.put("unittbEname",tableEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List ret = daoBean.query("EDDBT3.query",queryParams);
		if(ret!=null && ret.size()>0){
			TableMapping tableMapping = new TableMapping();
			for(int i=0;i<ret.size();i++){
				// The rows here are Teddbt3 objects rather than maps. With several rows, the
				// remark from the last one is kept.
				Teddbt3 tableMap = (Teddbt3) ret.get(i);
				String tableCname = tableMap.getUnittbRemark();
				if(tableCname!=null)
					tableCname=tableCname.trim();
			
				tableMapping.setTableName(tableEname);
				tableMapping.setComment(tableCname);
			}
			return tableMapping;
		}else{
			return null;
		}	
	}
	
	/* 单位表 */
	public List getUnitTableMappingList(String projectEname){
		// As in getTableMappingList, a unit table without a header adds a null entry.
		List tableMappingList = new ArrayList();
		List tableEnameList=getUnitTableEnameList(projectEname);
		if(tableEnameList!=null){
			for(int i=0;i<tableEnameList.size();i++){
				String tableEname=(String)tableEnameList.get(i);
				TableMapping tableMapping=getunittbEnameMapping(projectEname,tableEname);
				tableMappingList.add(tableMapping);
			}
		}
		return tableMappingList;
	}
	
	/**
	 * Lists every unit-table name of the project in query order, untrimmed.
	 */
	public List getUnitTableEnameList(String projectEname){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		// Each row is a Teddbt3 object, as in queryUnitTableHeadInfo.
		List proRet = daoBean.query("EDDBT3.query",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Teddbt3 tableMap = (Teddbt3) proRet.get(i);
			String tableEname = tableMap.getUnittbEname();
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}
	/**
	 * Same as the project-wide version, restricted to one module.
	 */
	public List getUnitTableMappingList(String projectEname,String moduleEname){
		List tableMappingList = new ArrayList();
		List tableEnameList=getUnitTableEnameList(projectEname,moduleEname);
		if(tableEnameList!=null){
			for(int i=0;i<tableEnameList.size();i++){
				String tableEname=(String)tableEnameList.get(i);
				TableMapping tableMapping=getunittbEnameMapping(projectEname,tableEname);
				tableMappingList.add(tableMapping);
			}
		}
		return tableMappingList;
	}
	/**
	 * Filters by module under the key moduleEname, which differs from the moduleEname1 key used by
	 * getTableEnameList.
	 */
	public List getUnitTableEnameList(String projectEname,String moduleEname){
		Map queryProparams = new HashMap();
		queryProparams.put("projectEname",projectEname);
		queryProparams.put("moduleEname",moduleEname);
		Dao daoBean =  (Dao) PlatApplicationContext.getBean("dao");
		List proRet = daoBean.query("EDDBT3.query",queryProparams);
		List talbeEnameList = new ArrayList();
		for(int i=0;i<proRet.size();i++){
			Teddbt3 tableMap = (Teddbt3) proRet.get(i);
			String tableEname = tableMap.getUnittbEname();
			talbeEnameList.add(tableEname);
		}
		return talbeEnameList;
	}

	
}
