/*
 * Answers two lookup requests by building a "result" block with fixed column metadata and adding
 * it to the input EiInfo. getFieldInfo asks DDManager for the mapping of one table in a project
 * and lists that table's column mappings as rows. getTList lists the tables that EDDEUtil reports
 * for the project "IPLAT", using the form_ename query value.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.de.util.EDDEUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.util.List;

public class ServiceEDDE21 extends ServiceEPBase {
	
	/**
	 * Every service instance has its own DDManager, which getFieldInfo uses for table mapping
	 * lookups.
	 */
	private DDManager manager = new DDManager();
	
	/**
	 * 初始化数据
	 *
	 * @param inInfo EiInfo 输入对象
	 * @return  EiInfo 输出对象
	 */
	 @Override
	 public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	 }
	 
	public EiInfo getFieldInfo(EiInfo inInfo) {
		// 通过表名获得mapping对象
		String pjtName = (String)inInfo.get("inqu_status-0-projectName");
		// Both names come from row 0 of the inqu_status block, read as flattened keys.
		String tableName = (String)inInfo.get("inqu_status-0-modelId");
		TableMapping mapping = manager.getTableMapping(pjtName, tableName);
		// If no mapping is found, the reply carries only a message and no result block.
		if (mapping == null) {
			String msg = "没有查询到相应的数据模型表";
			inInfo.setMsg(msg);
			return inInfo;
		}
		EiBlock block = new EiBlock("result");
		EiBlockMeta metas = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("columnName");
		eiColumn.setFieldLength(32);
		// 设置字段中文名
		eiColumn.setDescName("字段名");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("comment");
		eiColumn.setFieldLength(64);
		// 设置字段中文名
		eiColumn.setDescName("字段描述");
		metas.addMeta(eiColumn);
		block.setBlockMeta(metas);
		inInfo.addBlock(block);
		List columns = mapping.getColumnMappingList();
		// The rows are added after the block is attached, so they still appear in the reply
		// because the block is the same object.
		block.addRows(columns);
		return inInfo;
	}
	
	public EiInfo getTList(EiInfo inInfo) {
		EiBlock block = new EiBlock("result");
		EiBlockMeta metas = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("tableEname");
		eiColumn.setFieldLength(32);
		// 设置字段中文名
		eiColumn.setDescName("表英文名");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("tableCname");
		eiColumn.setFieldLength(32);
		// 设置字段中文名
		eiColumn.setDescName("表中文名");
		metas.addMeta(eiColumn);
		block.setBlockMeta(metas);
		String value = inInfo.getString("inqu_status-0-form_ename");
		// The project name is fixed, and only the form name comes from the request.
		List rows = EDDEUtil.getAllTablesOfProject("IPLAT", value);
		block.addRows(rows);
		inInfo.addBlock(block);
		return inInfo;
	}
}
