/*
 * Lists the EUAF03 attachment records for one fileId and deletes attachments by id. query runs
 * EUAF03.queryAttachmentInfo through the base class, then replaces each recRevisor login with a
 * display name from the security bridge. delete passes every row id to the fileUpLoadManager bean
 * and returns the same query.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEUAF35 extends ServiceEPBase {

	private static final Log logger = LogFactory.getLog(ServiceEUAF35.class);

	protected SeqGeneraterFacade getSeqGeneraterFacade() {
		return (SeqGeneraterFacade) SpringApplicationContext
				.getBean("edSeqGeneraterFacade");
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, new EUAF03());
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		EUAF03 teuaf03 = new EUAF03();
		String fileId = inInfo.getCellStr(EiConstant.queryBlock, 0, "fileId");
		HashMap whereMap = null;
		// An empty fileId is replaced with a single space, so the query always gets a non-empty
		// fileId value rather than an empty condition.
		if (StringUtils.isEmpty(fileId)) {
			inInfo.setCell(EiConstant.queryBlock, 0, "fileId", " ");
		}
		EiInfo outInfo = super.query(inInfo, "EUAF03.queryAttachmentInfo",
				teuaf03.eiMetadata);
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// 将recRevisor字段替换为操作人的姓名
		String author = null;
		String recRevisorName = null;
		for (Object result : outInfo.getBlock(EiConstant.resultBlock)
				.getRows()) {
			// A null recRevisor is left as it is, a blank one becomes null, and any other value is
			// replaced by that user's display name.
			if (((Map) result).get("recRevisor") != null) {
				author = ((Map) result).get("recRevisor").toString();
				recRevisorName = null;
				if(StringUtils.isNotBlank(author)) {
					recRevisorName = b.getUserDisplayName(author);
				}
				((Map) result).put("recRevisor", recRevisorName);
			}
		}
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		EiBlock resultBlock = inInfo.getBlock("result");
		List<Map> rows=resultBlock.getRows();
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
		for(Map row:rows) {
			// String.valueOf turns a missing id into the text null rather than failing at this
			// point.
			fileUpLoadManager.deleteAttachment(String.valueOf(row.get("id")));			
		}
		// The query block of the same inInfo is reused, so the list is refreshed for the fileId
		// that was shown.
		return this.query(inInfo);
	}
}
