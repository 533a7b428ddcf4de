/*
 * Handles list, add, change and delete requests for EDBL12 records through ServiceEPBase, using
 * TEDBL12 as the bean and column layout. query runs the EDBL12.queryNew statement rather than a
 * plain query. delete, update and insert attach TEDBL12 metadata to the result block, write each
 * row through the matching EDBL12 statement, then call query so the response shows the updated
 * table. Update stamps the revisor and revise time, while insert stamps the creator and create
 * time and blanks the revise fields.
 */
package com.renrirex.iplat4j.ed.bl.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.bl.domain.TEDBL12;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceEDBL12 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEDBL12 tedbl12 = new TEDBL12();
		return super.initLoad(inInfo, tedbl12);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		TEDBL12 tedbl12 = new TEDBL12();
		// The list comes from the queryNew statement, with the bean passed alongside as the base
		// class's row type.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDBL12.queryNew");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedbl12);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		TEDBL12 tedbl12 = new TEDBL12();
		// The result block is looked up by the literal name "result" before the base delete runs
		// EDBL12.delete.
		inInfo.getBlock("result").setBlockMeta(tedbl12.eiMetadata);
		inInfo.set(EiConstant.sqlName, "EDBL12.delete");
		super.delete(inInfo);

		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		TEDBL12 tedbl12 = new TEDBL12();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl12.eiMetadata);
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			// The bean is refilled from each row in turn; the revisor and time set next overwrite
			// any submitted values.
			tedbl12.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedbl12.setRecRevisor(userId);
			// The revise time is a 14-digit yyyyMMddHHmmss string taken when each row is
			// processed.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			tedbl12.setRecReviseTime(rec_time.format(new Date()));
			dao.update("EDBL12.update", tedbl12);
		}
		// After the loop, i equals the number of rows updated and becomes the count in the ep.1000
		// message.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		TEDBL12 tedbl12 = new TEDBL12();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(
				tedbl12.eiMetadata);
		PlatMessageLogger.logMessage("ep.1000", new String[] { "dd", "新增" });
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			tedbl12.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			String userId = String.valueOf(UserSession.getLoginName());
			tedbl12.setRecCreator(userId);
			tedbl12.setRecCreateTime(DateUtils.curDateTimeStr14());
			// New rows get a single space as revise time and revisor, whatever the request held.
			tedbl12.setRecReviseTime(" ");
			tedbl12.setRecRevisor(" ");
			dao.update("EDBL12.insert", tedbl12);
		}
		// With no submitted rows the loop is skipped and the message reports 0 before the list is
		// reloaded.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}

}
