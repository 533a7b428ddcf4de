/*
 * Serves a maintenance screen for ED03 records by passing each request to the ServiceEPBase
 * helpers with the shared ED03 bean. Each record spans two mapped statements, a main one and an
 * "Extend" one, which insert, update and delete call as a pair. Before insert and update, every
 * row in the result block gets its audit columns filled and its blank optional text columns set to
 * a single space. Every changing operation ends by calling query, so the caller always gets a
 * fresh result set back.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.domain.ED03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceED03 extends ServiceEPBase {

	/**
	 * One bean serves every call on this service instance, and initLoad re-initialises its
	 * metadata before use.
	 */
	ED03 ed03 = new ED03();
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The metadata must be built before it is handed to the base class and copied onto the
		// result block below.
		ed03.initMetaData();
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ed03);		
		EiInfo outInfo = super.initLoad(inInfo, ed03);
		
		// Attaching the bean's metadata to the result block gives the client the column
		// definitions even when no rows come back.
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ed03.eiMetadata);
		
		return outInfo;
	}	

	@Override
	public EiInfo query(EiInfo inInfo) {
		// Only the first row of the query block is read, and a missing Name is left as it is.
		Object name = inInfo.getCell(EiConstant.queryBlock, 0, "Name");
		
		if (name != null) {
			// The Name filter is upper-cased in place, so a search for "abc" is sent to
			// "ED03.query" as "ABC".
			inInfo.setCell(EiConstant.queryBlock, 0, "Name", name.toString().toUpperCase());
		}
				
		return super.query(inInfo, "ED03.query", ed03);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		int rowCount = resultBlock.getRowCount();
		// The creator id is the fixed value "anonymou", which is eight characters long.
		String userId = "anonymou";
		
		for(int i = 0; i < rowCount; ++i) {
			// This cap keeps the id at no more than eight characters; with "anonymou" it never
			// cuts anything.
			if (userId.length() > 8) {
				userId = userId.substring(0, 8);
			}
			// Each row gets a 14-character creation timestamp, and its revise columns are set to a
			// single space rather than left empty.
			resultBlock.getRow(i).put("Creator", userId);
			resultBlock.getRow(i).put("CreateTime", DateUtils.curDateTimeStr14());

			resultBlock.getRow(i).put("Revisor", " ");
			resultBlock.getRow(i).put("ReviseTime", " ");
			
			@SuppressWarnings({"rawtypes", "unchecked"})
			Map map = resultBlock.getRow(i);			
			// A missing or empty optional column becomes " ", so a row with Desc "" is stored with
			// Desc " ".
			if( map.get("IndexSpaceName")==null || "".equals(map.get("IndexSpaceName").toString())){
				map.put("IndexSpaceName", " ");
			}
			if( map.get("TableSpaceName")==null || "".equals(map.get("TableSpaceName").toString())){
				map.put("TableSpaceName", " ");
			}
			if( map.get("ArchiveFlag")==null || "".equals(map.get("ArchiveFlag").toString())){
				map.put("ArchiveFlag", " ");
			}
			if( map.get("Parent")==null || "".equals(map.get("Parent").toString())){
				map.put("Parent", " ");
			}
			if( map.get("Desc")==null || "".equals(map.get("Desc").toString())){
				map.put("Desc", " ");
			}
			if( map.get("TypeFullName")==null || "".equals(map.get("TypeFullName").toString())){
				map.put("TypeFullName", " ");
			}
		}
		
		// Both statements read the same result block, with the extension rows inserted before the
		// main rows.
		super.insert(inInfo, "ED03.insertExtend");
		super.insert(inInfo, "ED03.insert");
		
		// The reload uses the caller's query block, so the Name filter is upper-cased here as
		// well.
		return query(inInfo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EiInfo update(EiInfo inInfo) {

		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		int rowCount = resultBlock.getRowCount();
		String userId = "anonymou";
		
		for(int i = 0; i < rowCount; ++i) {
			if (userId.length() > 8) {
				userId = userId.substring(0, 8);
			}
			resultBlock.getRow(i).put("Revisor", userId);
			resultBlock.getRow(i).put("ReviseTime", DateUtils.curDateTimeStr14());
			
			// A row that arrived without Creator gets a space in both Creator and CreateTime, so
			// those columns are present for the update statements.
			HashMap<String, String> rowMap = (HashMap<String, String>)resultBlock.getRow(i);
			if (!rowMap.containsKey("Creator")) {
				resultBlock.getRow(i).put("Creator", " ");
				resultBlock.getRow(i).put("CreateTime", " ");
			}
			
			@SuppressWarnings("rawtypes")
			Map map = resultBlock.getRow(i);			
			if( map.get("IndexSpaceName")==null || "".equals(map.get("IndexSpaceName").toString())){
				map.put("IndexSpaceName", " ");
			}
			if( map.get("TableSpaceName")==null || "".equals(map.get("TableSpaceName").toString())){
				map.put("TableSpaceName", " ");
			}
			if( map.get("ArchiveFlag")==null || "".equals(map.get("ArchiveFlag").toString())){
				map.put("ArchiveFlag", " ");
			}
			if( map.get("Parent")==null || "".equals(map.get("Parent").toString())){
				map.put("Parent", " ");
			}
			if( map.get("Desc")==null || "".equals(map.get("Desc").toString())){
				map.put("Desc", " ");
			}
			if( map.get("TypeFullName")==null || "".equals(map.get("TypeFullName").toString())){
				map.put("TypeFullName", " ");
			}
		}		
		
		List records = inInfo.getBlock(EiConstant.resultBlock).getRows();
		int updatedCount = 0;
		for(int i = 0;i < records.size(); i++){
			@SuppressWarnings("rawtypes")
			Map row = inInfo.getBlock(EiConstant.resultBlock).getRow(i);
			// Rows that lack Application or Name are skipped and do not count as updated.
			if(row.get("Application") == null || "".equals(row.get("Application"))
					|| row.get("Name") == null || "".equals(row.get("Name"))) {
				continue;
			}
			@SuppressWarnings("rawtypes")
			Map queryParam = new HashMap();
			queryParam.put("Application", row.get("Application"));
			queryParam.put("NameEquals", row.get("Name"));
			// An exact lookup by Application and Name must return exactly one row; zero or several
			// matches leave the row untouched.
			List tmpList = dao.query("ED03.query", queryParam);
			if (tmpList.size() == 1) {
				updatedCount++;
				dao.update("ED03.update", row);
				dao.update("ED03.updateExtend", row);
			}
		}
	
		
		// The message reports how many rows passed the lookup and were updated, for example three
		// of five.
		String msg = new StringBuilder("对").append(updatedCount).append("条记录执行更新操作成功!").toString();	
		EiInfo outInfo = query(inInfo);
		outInfo.setMsg(msg);
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		// 级联删除 	
		super.delete(inInfo, "ED03.delete");
		// The extension rows are deleted after the main rows, using the same result block.
		super.delete(inInfo, "ED03.deleteExtend");

		return query(inInfo);
	}
	
	
}
