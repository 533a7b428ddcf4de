/*
 * Lists the latest published version of each process definition with an authorization flag, and
 * grants or revokes that flag per process name and category. queryProcess pages through
 * tewpc01.queryLastPublishedVersion, fetches each hit's full definition from tewwd00.query and
 * gets the flag from isAuth. auth and unauth rewrite or delete tewpc01 records for the selected
 * rows of the "result" block, then rerun queryProcess on the same EiInfo so the page refreshes
 * with the paging attributes the client sent.
 */
package com.renrirex.iplat4j.ew.pc.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.pc.domain.Tewpc01;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWPC01 extends ServiceEPBase {

	/**
	 * Adds an empty "result" block so the page has a grid block to bind before any query runs.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiBlock bfBlock = new EiBlock("result");
		inInfo.addBlock(bfBlock);
		return inInfo;
	}

	public EiInfo queryProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		
		String categoryId = (String) inInfo.get("inqu_status-0-categoryId");
		String name = (String) inInfo.get("inqu_status-0-name");
		String displayName = (String) inInfo.get("inqu_status-0-displayName");
		String status = (String) inInfo.get("inqu_status-0-status");
		String version = (String) inInfo.get("inqu_status-0-version");
		String desc = (String) inInfo.get("inqu_status-0-desc");

		EiBlock block = inInfo.getBlock("result");
		try {
			int offset = 0;
			int limit = 10;

			// Paging comes from the client's result block attributes; without that block the
			// defaults of offset 0 and limit 10 apply.
			EiBlock inEiBlock = inInfo.getBlock("result");
			if (inEiBlock != null) {
				Map map = inEiBlock.getAttr();
				offset = (Integer) map.get("offset");
				limit = (Integer) map.get("limit");
			}

			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("category", categoryId);
			parameter.put("name", name);
			List processList = dao.query("tewpc01.queryLastPublishedVersion",
					parameter, offset, limit);

			EiBlock block2 = new EiBlock("result");
			EiColumn colId = new EiColumn("ProcessDefinitionId");
			EiColumn colName = new EiColumn("ProcessDefinitionName");
			EiColumn colDisplayName = new EiColumn(
					"ProcessDefinitionDisplayName");
			EiColumn colVersion = new EiColumn("ProcessVersion");
			EiColumn colStatus = new EiColumn("ProcessStatus");
			EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");
			EiColumn colIsAuth = new EiColumn("IsAuth");
			EiColumn colCategoryId = new EiColumn("CategoryId");
			
			block2.addMeta(colId);
			block2.addMeta(colName);
			block2.addMeta(colDisplayName);
			block2.addMeta(colVersion);
			block2.addMeta(colStatus);
			block2.addMeta(colDesc);
			block2.addMeta(colIsAuth);
			block2.addMeta(colCategoryId);		
			
			// Same filters without offset or limit, so this is the total the pager needs, not the
			// size of this page.
			int count = dao.count("tewpc01.queryLastPublishedVersion", parameter);
			block2.set("count", count);
			block2.set("offset", offset);
			block2.set("limit", limit);

			for (int i = 0; i < processList.size(); i++) {
				Tewwd00 item1 = (Tewwd00) processList.get(i);
				Map<String, Object> parameter1 = new HashMap<String, Object>();
				parameter1.put("name", item1.getName());
				parameter1.put("version", item1.getVersion());
				// The list query supplies name and version; the full definition is fetched again
				// by that pair and only its first match is used.
				Tewwd00 item = (Tewwd00) DaoAccess
						.query("tewwd00.query", parameter1).get(0);
				
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getName());
				row.put("ProcessDefinitionDisplayName", item.getDisplayname());
				row.put("ProcessVersion", "V" + item.getVersion());
				
				status = item.getState();
				// Only the state "published" gets the published label; null or any other state
				// shows as unpublished.
				if ((status != null) && status.equals("published")) {
					status = "已发布";
				} else {
					status = "未发布";
				}
				row.put("ProcessStatus", status);			
				row.put("ProcessDefinitionDescription", item.getDesc());							
				row.put("IsAuth", isAuth(item.getName(), item.getCategory()));
				row.put("CategoryId", item.getCategory());
				
				block2.addRow(row);
			}

			outInfo.setBlock(block2);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");

		} catch (Exception e) {
			e.printStackTrace();

			// Any failure, such as a missing paging attribute or an empty definition lookup,
			// leaves outInfo without a result block and flags ProcessReturnException.
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		} 

		return outInfo;
	}

	/**
	 * Counts tewpc01.query matches for the name and category and returns a string flag: "1" for
	 * any nonzero count, "0" otherwise.
	 */
	public String isAuth(String processDefName, String categoryId) { // 判断是否授权
		Map<String, Object> parameter1 = new HashMap<String, Object>();
		parameter1.put("procDefName", processDefName);
		parameter1.put("procCategoryId", categoryId);
		int count = DaoAccess.count("tewpc01.query", parameter1);
		if (count == 0) {
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * Grants authorization for each selected row by deleting by name and category before inserting
	 * a fresh tewpc01 record.
	 */
	public EiInfo auth(EiInfo inInfo) {

		EiBlock block = inInfo.getBlock("result");
		List<?> list = block.getRows();
		String procDefName = null;
		String categoryId = null;
		
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map<?, ?>) list.get(i);
			procDefName = (String) map.get("ProcessDefinitionName");
			categoryId = (String) map.get("CategoryId");
			
			Tewpc01 tewpc01 = new Tewpc01();
			tewpc01.setProcDefName(procDefName);
			tewpc01.setProcCategoryId(categoryId);
			// Each record gets a new key from the workflow IdGenerator, stored as a string in the
			// uuid field.
			tewpc01.setUuid(String.valueOf(IdGenerator.getIdGenerator().getNextKey("")));
			tewpc01.setIsAuth("1");

			// Creator is the current login name; creation time is local time as 14 digits, year
			// first down to seconds.
			String userId = String.valueOf(UserSession.getLoginName());
			SimpleDateFormat recCreateTime = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String recCreateTimeStr = recCreateTime.format(new Date());

			tewpc01.setRecCreator(userId);
			tewpc01.setRecCreateTime(recCreateTimeStr);
			Map param = new HashMap<String, String>();
			param.put("procDefName", procDefName);
			param.put("procCategoryId", categoryId);
			dao.delete("tewpc01.delete", param);
			dao.insert("tewpc01.insert", tewpc01);
		}
		return queryProcess(inInfo); //重新查询，返回页面进行刷新
	}

	/**
	 * Revokes authorization by deleting tewpc01 records by each selected row's name and category,
	 * then requeries so IsAuth reflects the change.
	 */
	public EiInfo unauth(EiInfo inInfo) {

		EiBlock block = inInfo.getBlock("result");
		List<?> list = block.getRows();
		String procDefName = null;
		String categoryId = null;
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map<?, ?>) list.get(i);
			procDefName = (String) map.get("ProcessDefinitionName");
			categoryId = (String) map.get("CategoryId");
			
			Map param = new HashMap<String, String>();
			param.put("procDefName", procDefName);
			param.put("procCategoryId", categoryId);
			dao.delete("tewpc01.delete", param);
		}
		return queryProcess(inInfo);
	}	
}
