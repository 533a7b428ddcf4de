/*
 * Lists process definitions for a paged grid. Filters come from row 0 of "inqu_status" and paging
 * from the attributes of the incoming "result" block, with defaults of 0 and 10. "tewwd00.query1"
 * runs twice, once paged for the displayed rows and once unpaged for the total count. The rows go
 * into a new six-column "result" block, and ProcessReturnValue reports success or exception.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEW09 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo){
		return queryProcess(inInfo);
	}
	
	public EiInfo queryProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String categoryId = (String) inInfo.get("inqu_status-0-categoryId");
		String name = (String) inInfo.get("inqu_status-0-name");
		String displayName = (String) inInfo.get("inqu_status-0-displayName");
		String status = (String) inInfo.get("inqu_status-0-status");
		String version = (String) inInfo.get("inqu_status-0-version");
		String desc = (String) inInfo.get("inqu_status-0-desc");
		EiBlock inEiBlock = inInfo.getBlock("result");

		try {
			// Defaults apply only when no result block is sent; if the block exists but lacks
			// offset or limit, unboxing the null throws and the catch below reports an exception.
			int offset = 0;
			int limit = 10;
			if (inEiBlock != null) {
				Map map = inEiBlock.getAttr();
				offset = (Integer) map.get("offset");
				limit = (Integer) map.get("limit");
			}
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("category", categoryId);
			parameter.put("name", name);
			parameter.put("displayname", displayName);
			parameter.put("state", status);
			parameter.put("version", version);
			parameter.put("desc", desc);

			// The paged call returns only the rows for the current page.
			List processList = DaoAccess.query("tewwd00.query1", parameter,
					offset, limit);
			EiBlock block = new EiBlock("result");
			EiColumn colId = new EiColumn("ProcessDefinitionId");
			EiColumn colName = new EiColumn("ProcessDefinitionName");
			EiColumn colDisplayName = new EiColumn("ProcessDefinitionDisplayName");
			EiColumn colVersion = new EiColumn("ProcessVersion");
			EiColumn colStatus = new EiColumn("ProcessStatus");
			EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");

			block.addMeta(colId);
			block.addMeta(colName);
			block.addMeta(colDisplayName);
			block.addMeta(colVersion);
			block.addMeta(colStatus);
			block.addMeta(colDesc);

			// The unpaged run of the same query gives the total, e.g. 37 matches with offset 10
			// and limit 10 show 10 rows and a count of 37.
			List list = DaoAccess.query("tewwd00.query1", parameter);
			if (list != null) {
				block.set("count", list.size());
			} else {
				block.set("count", 0);
			}
			block.set("offset", offset);
			block.set("limit", limit);
			for (int i = 0; i < processList.size(); i++) {
				Tewwd00 item = (Tewwd00)processList.get(i);
				Map<String, Object> row = new HashMap<String, Object>();
		        
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getName());
				row.put("ProcessDefinitionDisplayName",item.getDisplayname());
				// The version is shown with a "V" prefix, e.g. 3 becomes "V3".
				row.put("ProcessVersion", "V" + item.getVersion());
				
				// The status filter is already in the parameter map, so the variable can be reused
				// for display text.
				status = item.getState();
				// Only the exact state "published" shows as published; null or any other state
				// shows as unpublished.
				if(status != null && status.equals("published")){
					status = "已发布";
				} else {
					status = "未发布";
				}				
				row.put("ProcessStatus", status);
				row.put("ProcessDefinitionDescription", item.getDesc());
				block.addRow(row);
				
			}
			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the output carries no result block, only the exception flag.
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}
}
