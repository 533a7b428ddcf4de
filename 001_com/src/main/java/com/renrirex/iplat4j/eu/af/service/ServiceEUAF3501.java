/*
 * Serves a document detail page. query reads a document id and an optional folder code from the
 * inqu_status block, then fills a detail block, a status value and an attachments block. add saves
 * the document attributes into EUAF07, creates an EUAF02 folder link only when none exists, and
 * then reruns query so the caller gets the refreshed page. delete passes an attachment id and uuid
 * to the fileUpLoadManager bean.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF02;
import com.renrirex.iplat4j.eu.af.domain.EUAF07;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEUAF3501 extends ServiceEPBase {
	private static final Log logger = LogFactory.getLog(ServiceEUAF3501.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Loading the page and querying it share one code path.
		return this.query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo info) {
		EiBlock eb = info.getBlock("inqu_status");
		String docId = null;
		String code = "";
		if(eb!=null){
			// Only the first row of inqu_status is read. docId is converted with toString
			// directly, so that row is expected to carry it. A missing code becomes an empty
			// string, which skips the folder-code lookup below.
			docId = info.getBlock("inqu_status").getRow(0).get("docId").toString();
			code=info.getBlock("inqu_status").getRow(0).get("code")==null?"":info.getBlock("inqu_status").getRow(0).get("code").toString();
		}
		if(docId != null){
			Map<String,Object> param = new HashMap<String, Object>();
			param.put("id", docId);
			List<EUAF07> result = dao.query("EUAF07.queryInfo", param);
			List result3 = new ArrayList();
			
			int status = 0;
			int isInput = 0;
			
			Map<String,Object> param1 = new HashMap<String, Object>();
			param1.put("id", docId);
			// selectDir counts EUAF02 rows for this document. A nonzero count means a folder link
			// exists, and that takes precedence over the code-based lookup.
			int selectDir = dao.count("EUAF02.query", param1);
			if(StringUtils.isNotEmpty(code)){
				Map<String,Object> param3 = new HashMap<String, Object>();
				param3.put("folderCode", code);
				result3 = dao.query("EUAF01.query", param3);
				isInput = result3.size();
			}
			
			Map<String,Object> param2 = new HashMap<String, Object>();
			param2.put("docId", docId);
			List result2 = dao.query("EUAF03.queryAattchmentsByDocId", param2);
			// With a folder link, the EUAF07 info rows are shown and status is the link count.
			// Otherwise, if the code matched, for example, 2 EUAF01 rows, those rows are shown and
			// status becomes 2. If neither applies, no detail rows are added and status stays 0.
			if(selectDir>0){
				status = selectDir;
				info.addBlock("detail").addRows(result);
			}else if(isInput>0){
				status = isInput;
				info.addBlock("detail").addRows(result3);
			}
			info.set("status", status);
			// The document id is set on row 0 of detail so it travels back with the page.
			info.setCell("detail", 0, "documentId", docId);
			info.addBlock("attachments").addRows(result2);
		}
		return info;
	}

	
	//新增  文件夹ID EUAF02 和  部分属性  euaf07
	
	public EiInfo add(EiInfo info) {
		
		String docId = info.getString("docId");
		String fileId = info.getString("fileId");
		
		String docName = info.getString("docName");
		String key = info.getString("key");
		String summary = info.getString("summary");
		String projectName = info.getString("projectName");
		
		
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("id", docId);
		List<EUAF07> result1 = dao.query("EUAF07.query", param);
		
		EUAF07 euaf07 = new EUAF07();
		euaf07.setDocName(docName);
		euaf07.setKey(key);
		euaf07.setSummary(summary);
		// Long.valueOf needs docId to be a numeric string, and the same id keys both the EUAF07
		// record and the EUAF02 row.
		euaf07.setId(Long.valueOf(docId));
		euaf07.setProjectName(projectName);
		// An existing EUAF07 row with this id is updated; otherwise a new one is inserted.
		if(result1.size()>0)
			dao.update("EUAF07.update", euaf07);
		else
			dao.insert("EUAF07.insert", euaf07);
		
		Map<String,Object> param1 = new HashMap<String, Object>();
		param1.put("id", docId);
		int status = dao.count("EUAF02.query", param1);
				
		// The folder link is created only once, so repeat calls leave the first fileId in place.
		if(status==0){
			EUAF02 euaf02 = new EUAF02();
			euaf02.setId(Long.valueOf(docId));
			euaf02.setFileId(fileId);
			dao.insert("EUAF02.insert", euaf02);
		}
		// query takes docId from the inqu_status block, not from the docId attribute read above,
		// so the request must carry that block for detail to be filled.
		return query(info);
	}
	//删除附件
	@Override
	public EiInfo delete(EiInfo info) {
		String id = info.getString("id");
		String uuid = info.getString("uuid");
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager)SpringApplicationContext.getBean("fileUpLoadManager");
		// The returned info is the request as received, with no reload of the attachment list.
		fileUpLoadManager.deleteAttachmentByIdAndUUid(id, uuid);
		return info;
	}
	
}
