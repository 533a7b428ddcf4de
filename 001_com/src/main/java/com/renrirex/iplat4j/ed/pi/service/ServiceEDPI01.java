/*
 * Maintains project records. Each write action copies the request's grid rows one at a time into a
 * Tedpi01 bean and stamps it with the logged-in user and the current 14-character timestamp. It
 * writes the bean through the dao and then calls query, so the response carries a fresh list.
 * query upper-cases the project name filter before the base class runs the EDPI01.query statement,
 * and insert upper-cases each project name it stores. insert stops at the first failing row and
 * returns without querying again.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.common.ed.domain.Tedpi01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.DataIntegrityViolationException;

public class ServiceEDPI01 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDPI01.class);

	/**
	 * 初始化
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedpi01 tedpi01 = new Tedpi01();
		return super.initLoad(inInfo, tedpi01);
	}

	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		EDPI01 edpi01 = new EDPI01();
		// The filter is read from row 0 of inqu_status and left alone when absent; otherwise a
		// value such as "demo" becomes "DEMO".
		Object projectEname = inInfo.getCell("inqu_status", 0, "projectEname");
		if (projectEname != null) {
			inInfo.setCell("inqu_status", 0, "projectEname", projectEname.toString().toUpperCase());
		}
		// Dao方法名
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDPI01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, edpi01);
		return super.query(inInfo, true);
	}

	/**
	 * 删除
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tedpi01 tedpi01 = new Tedpi01();
		// The result block's metadata is set to the Tedpi01 columns before the request is handed
		// to the base delete.
		inInfo.getBlock("result").setBlockMeta(tedpi01.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}

	/**
	 * 更新
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		Tedpi01 tedpi01 = new Tedpi01();
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(tedpi01.eiMetadata);
		int rowCount = resultBlock.getRowCount();
		String userId = String.valueOf(UserSession.getLoginName());
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			Map result = resultBlock.getRow(i);
			// One bean is reused for every row: fromMap overwrites its fields on each pass, and
			// the audit setters come after it so the row's own values cannot replace them.
			tedpi01.fromMap(result);
			tedpi01.setRecRevisor(userId);
			tedpi01.setRecReviseTime(DateUtils.curDateTimeStr14());
			dao.update("tedpi01.update", tedpi01);
		}
		// After the loop i equals the row count, so saving 3 rows reports 3.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tedpi01 tedpi01 = new Tedpi01();
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(tedpi01.eiMetadata);
		int rowCount = resultBlock.getRowCount();
		int i = 0;
		String userId = String.valueOf(UserSession.getLoginName());
		try {
			for (i = 0; i < rowCount; i++) {
				Map result = resultBlock.getRow(i);
				tedpi01.fromMap(result);
				tedpi01.setRecCreator(userId);
				tedpi01.setRecCreateTime(DateUtils.curDateTimeStr14());
				// A new record gets a single space in its revision fields instead of a user and
				// time.
				tedpi01.setRecReviseTime(" ");
				tedpi01.setRecRevisor(" ");
				tedpi01.setProjectEname(tedpi01.getProjectEname().toUpperCase());
				dao.insert("tedpi01.insert", tedpi01);
			}
		} catch (Exception sqlex) {
			// A duplicate-key violation sets its own message; any other exception reports its own
			// message. Either way the status is set to failure.
			logger.error("insert failed at row " + (i + 1), sqlex);
			// i is zero-based, so a failure on the second row (i = 1) is reported as row 2; the
			// rows before it have already been sent to dao.insert.
			if (sqlex instanceof DataIntegrityViolationException) {
				// 项目名重复
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该项目名已经存在!" });
			} else {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", String.valueOf(sqlex.getMessage()) });
			}
			inInfo.setStatus(EiConstant.STATUS_FAILURE);
			// Returning here skips query, so the response is the request itself, carrying the
			// failure status and message.
			return inInfo;
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}
}
