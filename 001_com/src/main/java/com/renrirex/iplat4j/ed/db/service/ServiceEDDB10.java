/*
 * Maintains unit tables, each built from pairs of joined tables in a project. initLoad fills the
 * insert form and the project and module combo blocks. save rewrites the join rows of a unit table
 * and then syncs which tables' columns belong to it. saveTable inserts or updates the unit table
 * row itself, and deleteUnitTable removes joins, items and the unit table in that order. Column
 * lookups go through the EDDBT1 service via SoaManager; other reads and writes use this.dao with
 * named statements keyed by unittbEname and projectEname.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbt2;
import com.renrirex.iplat4j.common.ed.domain.Teddbt3;
import com.renrirex.iplat4j.common.ed.domain.Teddbt4;
import com.renrirex.iplat4j.common.ed.domain.Tedpi01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.db.domain.EDDBT2;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ServiceEDDB10 extends ServiceEPBase {

	/**
	 * Block names shared by initComboxBlock, which creates both blocks, and initLoad, which fills
	 * MODULE_BLOCK afterwards.
	 */
	private static final String PROJECT_BLOCK = "pjtBlock";
	private static final String MODULE_BLOCK = "moduleBlock";
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String projectId = "";
		EDDBT0 eddbt0 = new EDDBT0();
		EiInfo outInfo = super.initLoad(inInfo,eddbt0);
		String unittbEname = inInfo.getString("insert-0-unittbEname");
		projectId =  inInfo.getString("projectId");
		HashMap map = new HashMap();
		map.put("unittbEname", unittbEname);
		map.put("projectEname", projectId);
		// A blank unit table name skips the lookup, so no stored unit table row is loaded into the
		// insert block.
		if(!StringUtils.isBlank(unittbEname)){
			List list = this.dao.query("teddbt3.query", map);
			if(list!=null&&list.size()>0){//如果根据联合表名和项目工程名查询出结果
				EiBlock block=outInfo.addBlock("insert");
				block.addBlockMeta(new Teddbt3().eiMetadata);
				block.addRows(list);
			}
		}
		//初始化工程和模块下拉框
		this.initComboxBlock(outInfo);
		
		//从页面获取项目工程
		outInfo.setCell("insert", 0, "projectEname", projectId);
		// Only modules of the current project go into the module combo. initComboxBlock must run
		// first, because it creates the block these rows are added to.
		List mlist = this.getDataOfModule(projectId);
		outInfo.getBlock(MODULE_BLOCK).addRows(mlist);
		//将模块节点参数传递到insert页面
		if(inInfo.get("moduleId")!=null){
			outInfo.setCell("insert", 0, "moduleEname", inInfo.getString("moduleId"));
		}

		return outInfo;
	}
	
	/***
	 * 加载模块下拉框数据
	 * @param projectEname
	 * @return
	 */
	private List getDataOfModule(String projectEname){
		HashMap map = new HashMap();
		map.put("projectEname", projectEname);
		return this.dao.query("tedpi02.query", map);
	}
	
	/**
	 * 初始化工程和模块下拉框
	 * @param inInfo
	 */		
     private void initComboxBlock(EiInfo inInfo){
		Tedpi01 tedpi01 = new Tedpi01();
        EiBlock block = new EiBlock(PROJECT_BLOCK);
        block.setBlockMeta(tedpi01.eiMetadata);
        inInfo.addBlock(block);
        // With null parameters, every project row is loaded. The module block is left empty here
        // for initLoad to fill per project.
        List plist = this.dao.query("tedpi01.query", null);
        block.addRows(plist);
		EDPI02 edpi02 = new EDPI02();
        block = new EiBlock(MODULE_BLOCK);
        block.setBlockMeta(edpi02.eiMetadata);
        inInfo.addBlock(block);
     }

	public EiInfo queryItem(EiInfo inInfo) {

		Object itemEname = inInfo.getCell(EiConstant.queryBlock, 0, "itemEname");
		
		// Upper-cases the item name filter, then hands the request to the EDDBT1 service's query
		// method instead of querying locally.
		if (itemEname != null){		
			inInfo.setCell(EiConstant.queryBlock, 0, "itemEname",
					itemEname.toString().toUpperCase());
		}
		
		inInfo.set(EiConstant.serviceName, "EDDBT1");
		inInfo.set(EiConstant.methodName, "query");
		EiInfo outInfo=SoaManager.call(inInfo);
		return outInfo;
	}
	public EiInfo save(EiInfo inInfo){
		String unitTable = inInfo.getString("inqu_status-0-unittbEname");
		EiBlock block = inInfo.getBlock("result");
		String projectEname = inInfo.getString("inqu_status-0-projectEname");
		// Order matters: old joins are deleted first, then each result row is inserted as a join.
		// The distinct table names from those rows then drive addTableColumns.
		dropRelate(unitTable,projectEname);
		List tableList = createRelate(block,unitTable,projectEname);
		addTableColumns(tableList,unitTable,projectEname);
		return inInfo;
	}
	private void dropRelate(String unitTable, String projectEname) {
		HashMap map = new HashMap();
		map.put("unittbEname", unitTable);
		map.put("projectEname", projectEname);
		this.dao.delete("EDDB10.delete", map);
	}
	
	/**
	 * Each result row gives one left and right table and column pair. The returned list holds the
	 * distinct table names in first-seen order; for example, rows A-B and B-C give [A, B, C].
	 */
	private List createRelate(EiBlock block, String unitTable ,String projectEname) {
		
		int rowCount = block.getRowCount();
		List tableList = new ArrayList();
		Teddbt4 bean = new Teddbt4();
		for(int i=0;i<rowCount;i++){
			String leftTable = block.getCellStr(i, "leftTable");
			String leftColumn = block.getCellStr(i, "leftColumn");
			String rightTable = block.getCellStr(i, "rightTable");
			String rightColumn = block.getCellStr(i, "rightColumn");
			bean.setLeftTable(leftTable);
			bean.setLeftItem(leftColumn);
			bean.setRightTable(rightTable);
			bean.setRightItem(rightColumn);
			bean.setUnittbEname(unitTable);
			bean.setRecCreator(UserSession.getLoginName());
			bean.setRecCreateTime(DateUtils.curDateTimeStr14());
			bean.setProjectEname(projectEname);
			this.dao.insert("teddbt4.insert", bean);
			if(!tableList.contains(leftTable)){
				tableList.add(leftTable);
			}
			if(!tableList.contains(rightTable)){
				tableList.add(rightTable);
			}
		}
		return tableList;
	}
	/**
	 * Compares the tables now joined (tableList) with those already stored for the unit table
	 * (tables). A table new to the unit table gets one Teddbt2 row per column returned by
	 * getTableColumn. A stored table that is no longer joined has its link deleted, and tables in
	 * both lists are untouched. For example, stored [A, B] and joined [B, C] adds C's columns and
	 * removes A.
	 */
	private void addTableColumns(List tableList, String unitTable, String projectEname) {
		List tables = getTableList(unitTable,projectEname);
		for(int i=0;i<tableList.size();i++){
			String table = (String)tableList.get(i);
			if(!tables.contains(table)){
				EiBlock block = getTableColumn(table,projectEname);
				Teddbt2 bean = new Teddbt2();
				for(int j=0;j<block.getRowCount();j++){
					EDDBT1 bean2 = new EDDBT1();
					bean2.fromMap(block.getRow(j));
					bean.setItemSeq(bean2.getItemSeq()+"");
					bean.setModelTableEname(bean2.getModelTableEname());
					bean.setProjectEname(projectEname);
					bean.setTableEname(table);
					bean.setUnittbEname(unitTable);
					bean.setRecCreator(UserSession.getLoginName());
					bean.setRecCreateTime(DateUtils.curDateTimeStr14());
					this.dao.insert("teddbt2.insert", bean);
				}
			}
		}
		//将被删除的关联表从联合表中删除
		for(int i=0;i<tables.size();i++){
			String table = (String)tables.get(i);
			if(!tableList.contains(table)){
				//联合表与表的关系去除
				HashMap map = new HashMap();
				map.put("tableEname", table);
				map.put("unittbEname", unitTable);
				map.put("projectEname", projectEname);
				this.dao.delete("EDDB10.delete", map);
			}
		}
	}
	/**
	 * Asks the EDDBT1 service for the column rows of one table in the project and returns its
	 * result block. addTableColumns reads each row into an EDDBT1 bean.
	 */
	private EiBlock getTableColumn(String table, String projectEname) {
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EDDBT1");
		info.set(EiConstant.methodName, "query");
		info.set("inqu_status-0-projectEname", projectEname);
		info.set("inqu_status-0-tableEname", table);
		EiInfo outInfo=SoaManager.call(info);
		return outInfo.getBlock("result");
	}
	/**
	 * Callers cast each element to String, so the statement's rows are used as plain table names.
	 */
	private List getTableList(String unitTable,String projectEname){
		HashMap map = new HashMap();
		map.put("unittbEname", unitTable);
		map.put("projectEname", projectEname);
		return this.dao.query("EDDB10.queryExistTable", map);
	}
	/**
	 * Returns the unit table's stored table names as a one-column tables block, with row i holding
	 * the i-th name.
	 */
	public EiInfo queryTable(EiInfo info){		
		String unittbEname = info.getString("unittbEname");
		String projectEname = info.getString("projectEname");
		List tableList = getTableList(unittbEname,projectEname);
		EiBlock block = new EiBlock("tables");
		block.setBlockMeta(this.initMetaData());
		for(int i=0;i<tableList.size();i++){
			String table = (String)tableList.get(i);
			block.setCell(i, "table", table);
		}
		info.addBlock(block);
		return info;
	}
	/**
	 * Builds the single table column used by the tables block.
	 */
	public EiBlockMeta initMetaData(){
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("table");
		eiColumn.setDescName("table");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
	@SuppressWarnings("unchecked")
	private boolean isExist(String table, String unitTable,String projectEname) {
		HashMap map = new HashMap();
		map.put("tableEname", table);
		map.put("unittbEname", unitTable);
		map.put("projectEname", projectEname);
		int count = this.dao.count("EDDB10.query", map);
		if(count>0){
			return true;
		}
		return false;
	}
	@Override
	public EiInfo update(EiInfo inInfo){
		Teddbt2 teddbt2 = new Teddbt2();
		// Rebinds the result block to Teddbt2 columns so its rows are written through
		// teddbt2.update by the base update.
		inInfo.getBlock("result").setBlockMeta(teddbt2.eiMetadata);
		inInfo.set(EiConstant.sqlName, "teddbt2.update");
		super.update(inInfo);
		return inInfo;
	}
	@Override
	public EiInfo delete(EiInfo inInfo){
		// The copy is taken before the result block's meta and sqlName are changed. queryItemName
		// reads the table, unittbEname and projectEname keys from it to return the refreshed item
		// list.
		EiInfo temp = (EiInfo) inInfo.deepClone();
		Teddbt2 teddbt2 = new Teddbt2();
		inInfo.getBlock("result").setBlockMeta(teddbt2.eiMetadata);
		inInfo.set(EiConstant.sqlName, "teddbt2.delete");
		// The delete statement runs through the base update method rather than a delete call.
		super.update(inInfo);
		return this.queryItemName(temp);
	}
	public EiInfo saveTable(EiInfo inInfo){
		Teddbt3 teddbt3 = new Teddbt3();
		HashMap map = (HashMap) inInfo.getAttr();
		String bakunittbEname = (String)map.get("bakunittbEname");
		String bakprojectEname = (String)map.get("bakprojectEname");
		// Blank bakunittbEname and bakprojectEname mean a new unit table, inserted with the login
		// name as creator. Any non-blank value routes the whole attribute map to EDDBT3.update
		// with the reviser and revise time added.
		if(StringUtils.isBlank(bakunittbEname)&&StringUtils.isBlank(bakprojectEname)){
			teddbt3.fromMap(map);
			teddbt3.setRecCreator(UserSession.getLoginName());
			teddbt3.setRecReviseTime(DateUtils.curDateTimeStr14());
			this.dao.insert("teddbt3.insert",teddbt3);
		}else{
			map.put("recRevisor", UserSession.getLoginName());
			map.put("recReviseTime", DateUtils.curDateTimeStr14());
			this.dao.update("EDDBT3.update", map);
		}
		return inInfo;
	}
	public EiInfo queryItemName(EiInfo inInfo){
		String tableEname = inInfo.getString("table");
		String unittbEname  = inInfo.getString("unittbEname");
		String projectEname  = inInfo.getString("projectEname");
		HashMap map = new HashMap();
		map.put("unittbEname", unittbEname);
		map.put("tableEname", tableEname);
		map.put("projectEname", projectEname);
		// Loads the items of one table within the unit table and project into a fresh result block
		// with EDDBT2 columns.
		List aa = this.dao.query("EDDBT2.queryItem", map);
		EiBlock block = new EiBlock("result");
		block.setBlockMeta(new EDDBT2().eiMetadata);
		block.addRows(aa);
		inInfo.addBlock(block);
		return inInfo;
	}
	public void dropUnitTable(String projectId, String tableId) {
		HashMap map = new HashMap();
		map.put("unittbEname", tableId);
		map.put("projectEname", projectId);
		this.dao.delete("teddbt3.delete", map);
	}
	public void dropUnitTableItem(String projectId, String tableId) {
		HashMap map = new HashMap();
		map.put("unittbEname", tableId);
		map.put("projectEname", projectId);
		this.dao.delete("EDDB10.deleteItem", map);
		
	}
	public EiInfo deleteUnitTable(EiInfo inInfo) {
		String projectId = inInfo.getString("projectId");
		String tableId = inInfo.getString("tableId");
		// Deletes joins, then items, then the unit table row. The message names the deleted table.
		this.dropRelate(tableId,projectId);
		this.dropUnitTableItem(projectId,tableId);
		this.dropUnitTable(projectId,tableId);
		inInfo.setMsg("删除联合表【" + tableId + "】成功");
		return inInfo;
	}

}
