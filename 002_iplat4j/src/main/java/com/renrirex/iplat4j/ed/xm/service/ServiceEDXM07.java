/*
 * Handles microservice records and the machines tied to them, as request handlers on ServiceBase.
 * initLoad checks that the given serviceId exists and returns its id and description. query,
 * insert and delete act on the rows of the result block. The machine methods act on the rows of
 * the block named machine, and each row writes three statements in a fixed order. Every write
 * method follows one pattern: it loops over the rows, stamps audit fields, runs the mapped
 * statements, and puts a count message on the same EiInfo that was passed in.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.xm.domain.EDXM07;
import com.renrirex.iplat4j.ed.xm.domain.EDXM09;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDXM07 extends ServiceBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceEDXM07.class);
	
	/**
	 * Column layout for the query block that initLoad returns. The constructor adds two columns,
	 * serviceId and serviceDesc, and initLoad fills exactly these two.
	 */
	private EiBlockMeta inquBlockMeta = new EiBlockMeta();
	public ServiceEDXM07() {
		EiColumn eiColumn = new EiColumn("serviceId");
		this.inquBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("serviceDesc");
		this.inquBlockMeta.addMeta(eiColumn);
	} 
	
	/**
	 * Looks up the service by exact serviceId using EDXM01.query. Only the first matching row is
	 * used. If the id is missing or matches nothing, it throws PlatException instead of returning
	 * an empty block.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM07 edxm07 = new EDXM07();
		EDXM09 edxm09 = new EDXM09();
		EiInfo outInfo = new EiInfo();
		String serviceId = inInfo.getString(EiConstant.queryBlock + "-0-serviceId");
		// Both a null and an empty serviceId fail here, before any database call is made.
		if (!StringUtils.isNotEmpty(serviceId))
			throw new PlatException("必须提供serviceId参数!");
		EiBlock inquBlock = outInfo.addBlock(EiConstant.queryBlock);
		inquBlock.setBlockMeta(this.inquBlockMeta);
		Map queryServiceMap = new HashMap();
		queryServiceMap.put("serviceId_equals", serviceId);
		List<?> detailRows = this.dao.query("EDXM01.query", queryServiceMap);
		// When several rows match, only the first one is used. Any further matches are ignored.
		if (detailRows.size() > 0) {
			Map row = new HashMap();
			row.put("serviceId",((Map)detailRows.get(0)).get("serviceId"));
			row.put("serviceDesc",((Map)detailRows.get(0)).get("serviceDesc"));
			inquBlock.addRow(row);
		} else {
			throw new PlatException("没有查到有效的微服务信息!");
		}
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		EDXM07 edxm07 = new EDXM07();
		return super.query(inInfo, "EDXM07.query", edxm07);
	}
	
	/**
	 * The same EDXM07 object is refilled from each row with fromMap. It is then stamped with the
	 * current login name and a 14-character timestamp before the insert statement runs.
	 */
	public EiInfo insert(EiInfo inInfo) {
		EDXM07 edxm07 = new EDXM07();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				edxm07.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				edxm07.setRecCreator(UserSession.getLoginName());
				edxm07.setRecCreateTime(DateUtils.curDateTimeStr14());	
				this.dao.insert("EDXM07.insertEdnm04", edxm07);		
			}
			// After the loop, i equals the row count, so three rows give the count 3. An empty
			// block runs no statements and reports 0.
			inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(i),  I18nMessages.getText("label.insert", "新增") });
		}catch(Exception ex) {
			logger.error(ex);
			// i is zero-based, so i+1 is the position of the failing row. If the second row fails
			// (i=1), the message says row 2. The exception is then rethrown as PlatException, with
			// this EiInfo carrying the message.
			inInfo.setMsgByKey("ep.0002",
					new String[] { String.valueOf(i+1), I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}	
		return inInfo;
	}

	public EiInfo delete(EiInfo inInfo) {
		EDXM07 edxm07 = new EDXM07();
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				edxm07.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
				edxm07.setRecRevisor(UserSession.getLoginName());
				edxm07.setRecReviseTime(DateUtils.curDateTimeStr14());
				// Each row is stamped with the reviser and the revise time, then passed to the
				// statement EDXM07.deleteEdnm04 through dao.insert.
				this.dao.insert("EDXM07.deleteEdnm04", edxm07);		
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

	public EiInfo queryMachine(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();
		// Runs EDXM07.queryMachine and names the query block and the machine block as arguments.
		// These match the block that insertMachine, updateMachine and deleteMachine read from.
		return super.query(inInfo, "EDXM07.queryMachine", edxm09, false, null, EiConstant.queryBlock, "machine", "machine");
	}

	/**
	 * For each machine row, it runs insertEdnm01, then insertEdnm02, then insertEdnm03. All three
	 * use the same stamped EDXM09 object.
	 */
	public EiInfo insertMachine(EiInfo inInfo) {

		EDXM09 edxm09 = new EDXM09();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock("machine").getRowCount(); i++) {
				edxm09.fromMap(inInfo.getBlock("machine").getRow(i));
				// The project environment comes from the framework's project type in upper case,
				// so "dev" is stored as "DEV". It does not come from the submitted row.
				edxm09.setProjectEnv(FrameworkInfo.getProjectType().toUpperCase());
				edxm09.setRecCreator(UserSession.getLoginName());
				edxm09.setRecCreateTime(DateUtils.curDateTimeStr14());	
				this.dao.insert("EDXM07.insertEdnm01", edxm09);		
				this.dao.insert("EDXM07.insertEdnm02", edxm09);		
				this.dao.insert("EDXM07.insertEdnm03", edxm09);		
			}
			inInfo.setMsgByKey("ep.1000",
						new String[] { String.valueOf(i),  I18nMessages.getText("label.insert", "新增") });
		}catch(Exception ex) {
			logger.error(ex);
			inInfo.setMsgByKey("ep.0002",
					new String[] { String.valueOf(i+1), I18nMessages.getText("label.insert", "新增"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}	
		return inInfo;
	
	}

	public EiInfo updateMachine(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock("machine").getRowCount(); i++) {
				edxm09.fromMap(inInfo.getBlock("machine").getRow(i));
				edxm09.setRecRevisor(UserSession.getLoginName());
				edxm09.setRecReviseTime(DateUtils.curDateTimeStr14());	
				edxm09.setProjectEnv(FrameworkInfo.getProjectType().toUpperCase());
				// Same three-statement order as insertMachine. The environment is set again from
				// the framework, so a value sent in the row is overwritten.
				this.dao.update("EDXM07.updateEdnm01", edxm09);	
				this.dao.update("EDXM07.updateEdnm02", edxm09);	
				this.dao.update("EDXM07.updateEdnm03", edxm09);	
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
	 * Runs the three delete statements per row in the order 01, 02, 03. No audit fields are set,
	 * unlike the other write methods.
	 */
	public EiInfo deleteMachine(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();	
		int i=0;
		try{
			for (i=0; i<inInfo.getBlock("machine").getRowCount(); i++) {
				edxm09.fromMap(inInfo.getBlock("machine").getRow(i));
				this.dao.delete("EDXM07.deleteEdnm01", edxm09);
				this.dao.delete("EDXM07.deleteEdnm02", edxm09);	
				this.dao.delete("EDXM07.deleteEdnm03", edxm09);	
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
