/*
 * Handles list, add, change and delete requests for EDBL10 records carried in EiInfo blocks, with
 * ServiceEPBase doing the shared work. query names the EDBL10.query statement and a Tedbl10 bean,
 * then leaves execution to the base class. delete, insert and update attach Tedbl10 column
 * metadata to the result block, write its rows through named SQL statements, and finish by calling
 * query so the caller gets the refreshed list. Insert and update fill the audit fields from the
 * session login name and the current time.
 */
package com.renrirex.iplat4j.ed.bl.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl10;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceEDBL10 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedbl10 tedbl10 = new Tedbl10();
		return super.initLoad(inInfo, tedbl10);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDBL10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tedbl10());
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedbl10 tedbl10 = new Tedbl10();
		// Attach the Tedbl10 column layout to the incoming result block before the base delete
		// runs the EDBL10.delete statement named below.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl10.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDBL10.delete");
		super.delete(inInfo);

		// Re-query so the response holds the table as it is after the delete, not the rows that
		// were sent in.
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tedbl10 tedbl10 = new Tedbl10();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl10.eiMetadata);
		PlatMessageLogger.logMessage("ep.1000", new String[] { "dd", "新增" });
		// i is declared outside the loop so that afterwards it equals the number of rows written:
		// three submitted rows give the message the count "3".
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			// One bean is reused for every row; fromMap refills it, and the audit setters run
			// afterwards so they override whatever the row carried.
			tedbl10.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedbl10.setRecCreator(userId);
			tedbl10.setRecCreateTime(DateUtils.curDateTimeStr14());
			// On insert the revise fields are forced to a single space instead of keeping any
			// submitted value.
			tedbl10.setRecReviseTime(" ");
			tedbl10.setRecRevisor(" ");
			dao.update("EDBL10.insert", tedbl10);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Tedbl10 tedbl10 = new Tedbl10();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl10.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			tedbl10.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedbl10.setRecRevisor(userId);
			// The pattern yields a 14-digit local timestamp, year through seconds, with no
			// separators.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			tedbl10.setRecReviseTime(rec_time.format(new Date()));
			dao.update("EDBL10.update", tedbl10);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}
}
