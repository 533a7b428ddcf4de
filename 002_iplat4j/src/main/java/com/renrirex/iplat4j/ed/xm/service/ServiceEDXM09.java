/*
 * Maintains EDXM09 records through the result block. insert, update and delete each run two
 * statements per row, Ednm02 and then Ednm03, on one refilled entity. insert and update set the
 * project environment from the framework. Counts and failing-row numbers go into the message on
 * the same EiInfo, and failures are rethrown as PlatException.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.xm.domain.EDXM09;

import java.util.List;

public class ServiceEDXM09 extends ServiceBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceEDXM09.class);
	/**
	 * The base initLoad fills the result block. Those rows are discarded and reloaded with
	 * EDXM09.query, using parameters from a fresh EDXM09 rather than the request.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();
		EiInfo outInfo = super.initLoad(inInfo, edxm09);
		outInfo.getBlock(EiConstant.resultBlock).getRows().clear();
		List<?> result = this.dao.query("EDXM09.query", edxm09.toMap());
		outInfo.addRows(EiConstant.resultBlock, result);
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();
		return super.query(inInfo, "EDXM09.query", edxm09);
	}
	
	public EiInfo queryForMachine(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();
		// Same as query, but runs the statement EDXM09.queryForMachine.
		return super.query(inInfo, "EDXM09.queryForMachine", edxm09);
	}
	
	/**
	 * Each row is refilled into one EDXM09 object and stamped with creator and time. Then Ednm02
	 * is inserted before Ednm03.
	 */
	public EiInfo insert(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				edxm09.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				// The environment is taken from the framework's project type in upper case. Any
				// value in the row is replaced.
				edxm09.setProjectEnv(FrameworkInfo.getProjectType().toUpperCase());
				edxm09.setRecCreator(UserSession.getLoginName());
				edxm09.setRecCreateTime(DateUtils.curDateTimeStr14());	
				this.dao.insert("EDXM09.insertEdnm02", edxm09);		
				this.dao.insert("EDXM09.insertEdnm03", edxm09);		
			}
			inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(i),  I18nMessages.getText("label.insert", "新增") });
		}catch(Exception ex) {
			logger.error(ex);
			// If the first row fails (i=0), the message reports row 1. On success, i holds the
			// number of rows processed.
			inInfo.setMsgByKey("ep.0002",
					new String[] { String.valueOf(i+1), I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}	
		return inInfo;
	}
	public EiInfo update(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				edxm09.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				edxm09.setRecRevisor(UserSession.getLoginName());
				edxm09.setRecReviseTime(DateUtils.curDateTimeStr14());	
				edxm09.setProjectEnv(FrameworkInfo.getProjectType().toUpperCase());
				// Ednm02 is updated before Ednm03 for every row, in the same order that insert
				// uses.
				this.dao.update("EDXM09.updateEdnm02", edxm09);	
				this.dao.update("EDXM09.updateEdnm03", edxm09);	
			}
			inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(i),  I18nMessages.getText("label.update", "修改") });
		}catch(Exception ex) {
			logger.error(ex);
			inInfo.setMsgByKey("ep.0002",
					new String[] { String.valueOf(i+1), I18nMessages.getText("label.update", "修改"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_UpdateError", ex, inInfo);
		}	
		return inInfo;
	}
	
	/**
	 * Deletes Ednm02 and then Ednm03 for each row, using only the row's own values. No audit
	 * stamps are added.
	 */
	public EiInfo delete(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				edxm09.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				this.dao.delete("EDXM09.deleteEdnm02", edxm09);
				this.dao.delete("EDXM09.deleteEdnm03", edxm09);	
			}
			inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(i),  I18nMessages.getText("label.delete", "删除") });
		}catch(Exception ex) {
			logger.error(ex);
			inInfo.setMsgByKey("ep.0002",
					new String[] { String.valueOf(i+1), I18nMessages.getText("label.delete", "删除"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_DeleteError", ex, inInfo);
		}	
		return inInfo;
	}
}
