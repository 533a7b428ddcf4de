/*
 * Serves a page-record maintenance screen: it queries page records, and it deletes selected pages
 * along with the records that depend on them. initLoad seeds the query row from a top-level
 * formParam and then calls query, which normalises that row before the base query runs. For each
 * page, delete removes its buttons, its record, its cache entry and its menu node, and writes an
 * audit row. The deleted rows are then passed to the EDFA00_DELETE_AFTER function, and the list is
 * queried again.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDPI10;
import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDMD9801 extends ServiceEPBase {
	public EiInfo initLoad(EiInfo inInfo) {
		String formParam = inInfo.getString("formParam");
		// The raw value goes into the query row so that query can prefix it, and the later line
		// writes the raw value back over the rewritten one.
		inInfo.setCell(EiConstant.queryBlock, 0, "formParam", formParam);
		EiInfo outInfo = query(inInfo);
		inInfo.setCell(EiConstant.queryBlock, 0, "formParam", formParam);
		return outInfo;
	}
	public EiInfo query(EiInfo inInfo) {
		String formEname = inInfo.getCellStr(EiConstant.queryBlock, 0, "form_ename");
		Object formParam = inInfo.getCell(EiConstant.queryBlock, 0, "formParam");
		// The page-name filter is upper-cased, so "edfa00" becomes "EDFA00"; a null form_ename or
		// formParam is left unchanged.
		if (formEname != null) inInfo.setCell(EiConstant.queryBlock, 0, "form_ename", formEname.toString().toUpperCase());
		// A formParam of "flowA" becomes the condition text "processDefinitionName = flowA".
		if (formParam != null) inInfo.setCell(EiConstant.queryBlock, 0, "formParam","processDefinitionName = " + formParam);
		return super.query(inInfo, "EDFA00.queryByEnames", new TEDFA00());
	}
	public EiInfo delete(EiInfo inInfo) {
		TEDFA00 tedfa00 = new TEDFA00();
		// The rows are read as TEDFA00 fields, so the result block is given TEDFA00 metadata
		// before the loop starts.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa00.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		int count = 0;
		
		// This block collects every deleted row for the single after-delete function call made
		// once the loop ends.
		EiBlock block1 = new EiBlock(EiConstant.iPlatFuncData);
		block1.addBlockMeta(tedfa00.eiMetadata); //ADD FUNC_DATA META
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			// One TEDFA00 instance is refilled from each row, and its form_ename drives the
			// button, cache, menu and audit steps below.
			tedfa00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			block1.addRow(tedfa00);	//ADD THE DELETE RECORD TO DO FUNC_DATA
			Map param = new HashMap();
			param.put("form_ename", tedfa00.form_ename.toUpperCase());
			List buttons = dao.query("EDFA01.distQuery", param);

			EiInfo btnInfo = new EiInfo();
			btnInfo.set(EiConstant.serviceName, "EDFA01");
			btnInfo.set(EiConstant.methodName, "delete");
			EiBlock resultBlock = btnInfo.addBlock(EiConstant.resultBlock);
			resultBlock.addRows(buttons);
			// The page's button rows are deleted through the EDFA01 service before the page record
			// itself.
			SoaManager.call(btnInfo);
			
			dao.delete("tedfa00.delete", tedfa00);
			refreshCache(tedfa00.form_ename);
			
			//delete menu
			HashMap params = new HashMap();
			params.put("node_ename", tedfa00.getForm_ename());
			List<TEDPI10> list = this.dao.query("tedpi10.query", params);
			// Only the first menu node with this node_ename is deleted, and nothing is deleted
			// when the query finds none.
			if (list.size() > 0) {
				dao.delete("tedpi10.delete", list.get(0));
			}
			
			Tesh0 tesh0 = new Tesh0();
			tesh0.setAuthResourceId(tedfa00.form_ename);
			String userId = String.valueOf(UserSession.getLoginName());
			tesh0.setUserId(userId);
			tesh0.setRecCreator(userId);
			// The audit timestamp is a 14-digit local-time string.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			tesh0.setRecCreateTime(rec_time.format(new Date()));
			tesh0.setAuthActionDesc("删除页面["+tedfa00.form_ename+"]");
			dao.insert("tesh0.insert", tesh0);
			count++;
		}
		
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName, "EPFunc");
		info.set(EiConstant.methodName, "call");
		info.set(EiConstant.funcPrimaryKey1, FrameworkInfo.getProjectEname());
		info.set(EiConstant.funcId, "EDFA00_DELETE_AFTER");
		info.addBlock(block1);//transfer deleted rows to EDFA00_DELETE_AFTER 
		SoaManager.call(info);
		
		// count equals the number of result rows processed, and it is shown together with the
		// localised delete label.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(count),I18nMessages.getText("label.delete","删除")});
		return query(inInfo);
	}
	
	/**
	 * This removes one page from the iplat.pages cache, and it does nothing when that cache is
	 * absent or has no entry for the name.
	 */
	private void refreshCache(String pageName) {
		if (CacheManager.isExist("iplat.pages")) {
			TEDFA00 pageCached = (TEDFA00) CacheManager.getCache("iplat.pages").get(pageName);
			if (pageCached != null) {
				CacheManager.getCache("iplat.pages").remove(pageName);
			}
		}
	}
}
