/*
 * Maintains the per-site transfer settings stored through the tecsm06 statements: mode, address,
 * account, password and status. Single-record actions read the d-0-* fields. Batch delete and
 * status changes walk the rows of the result block. Each change writes an ECLGUtils log entry, and
 * most actions end by calling query so the page gets a fresh list. testconnect checks an address
 * without saving it, choosing CopyFile, FtpUtil or SFtpUtil by mode code.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.util.CopyFile;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.FtpUtil;
import com.renrirex.iplat4j.ec.util.SFtpUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.Map;

public class ServiceECSM06 extends ServiceEPBase{
	private static Logger logger = LoggerFactory.getLogger(ServiceECSM06.class);
	
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	public EiInfo query(EiInfo inInfo) {
		Tecsm06 dto = new Tecsm06();
		// A non-empty nodeId limits the query to that site. It is written back into the output so
		// the filter stays after the refresh.
		String siteId = inInfo.getString("nodeId");
		if(!"".equals(siteId))
		{
			inInfo.setCell("inqu_status", 0, "siteId", siteId);
		}
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, dto);
		
		//最大记录数设置
		inInfo.set(
				EiConstant.resultBlock + EiConstant.separator
				+ EiConstant.limitStr, "1000");
		
		// Base query with sqlName ECSM06.query, capped at 1000 result rows.
		EiInfo outInfo = super.query(inInfo, true);
		
		if(!"".equals(siteId))
		{
			outInfo.setCell("inqu_status", 0, "siteId", siteId);
		}
		return outInfo;
	}
	
	public EiInfo delete(EiInfo inInfo) {
		Tecsm06 dto = new Tecsm06();
		//取得集合参数
		inInfo.getBlock("result").setBlockMeta(dto.eiMetadata);
		EiBlock inInfoblock = inInfo.getBlock("result");
		int count = inInfoblock.getRowCount();
		
		for (int i = 0; i < count; i++) {
			// 取得集合行参数
			Map map = inInfoblock.getRow(i);
			// One dto is reused, refilled from each row in turn.
			dto.fromMap(map);
			try {
				inInfo.set("ecsm06", dto);
				dao.delete("tecsm06.delete", dto);
				ECLGUtils.log(dto.getSiteId(), "SS", "SS03");//删除站点发布信息日志
			} catch (Exception e) {
				inInfo.setStatus(-1);
				inInfo.setMsg("删除站点发布信息出错！");
				logger.error("删除站点发布信息出错！", e);
			}
		}

		// Returns the refreshed list instead of the incoming info.
		return query(inInfo);
	}
	
	public EiInfo deleteOne(EiInfo inInfo){
		Tecsm06 dto = new Tecsm06();
		
		// Only the transfer id is taken from the first detail row, and it keys the delete.
		String transId = inInfo.getString("d-0-transId");
		dto.setTransId(transId);
		try {
			dao.delete("tecsm06.delete", dto);
			ECLGUtils.log(dto.getSiteId(), "SS", "SS03");//删除站点发布信息日志
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("删除站点发布信息出错！");
			logger.error("删除站点发布信息出错！", e);
		}
		
		return query(inInfo);
	}
	
	public EiInfo update(EiInfo inInfo) {
		Tecsm06 dto = new Tecsm06();
		
		String transId = inInfo.getString("d-0-transId");
		String siteId = inInfo.getString("d-0-siteId");
		String transMode = inInfo.getString("d-0-transMode");
		String transAddr = inInfo.getString("d-0-transAddr");
		String accId = inInfo.getString("d-0-accId");
		String password = inInfo.getString("d-0-password");
		String status = inInfo.getString("d-0-status");
		
		dto.setTransId(transId);
		dto.setSiteId(siteId);
		dto.setTransMode(transMode);
		dto.setTransAddr(transAddr);
		dto.setAccId(accId);
		dto.setPassword(password);
		dto.setStatus(status);
		
		try{
			// Writes every field from the d-0 values as sent. Unlike the other actions, it returns
			// inInfo without querying again.
			dao.update("tecsm06.update", dto);
			ECLGUtils.log(dto.getTransId(),"SS", "SS02");//修改站点发布信息日志
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("修改站点发布信息出错！");
			logger.error("修改站点发布信息出错！", e);
		}
		return inInfo;
	}
	
	/**
	 * 启用、禁用站点发布信息
	 * */
	public EiInfo updateStatus(EiInfo inInfo){
		Tecsm06 dto = new Tecsm06();
		// One status value from the first detail row is applied to every selected row. "1" selects
		// the enable wording in error messages, and any other value selects the disable wording.
		String status = inInfo.getString("d-0-status");
		//取得集合参数
		inInfo.getBlock("result").setBlockMeta(dto.eiMetadata);
		EiBlock inInfoblock = inInfo.getBlock("result");
		int count = inInfoblock.getRowCount();
		
		for (int i = 0; i < count; i++) {
			// 取得集合行参数
			Map map = inInfoblock.getRow(i);
			dto.fromMap(map);
			try {
				dto.setStatus(status);
				inInfo.set("ecsm06", dto);
				dao.update("tecsm06.update", dto);
				ECLGUtils.log(dto.getSiteId(), "SS", "SS02");//修改站点发布信息日志
			} catch (Exception e) {
				inInfo.setStatus(-1);
				if("1".equals(status)){
					inInfo.setMsg("启用站点发布信息出错！");
					logger.error("启用站点发布信息出错！", e);
				}
				else{
					inInfo.setMsg("禁止站点发布信息出错！");
					logger.error("禁止站点发布信息出错！", e);
				}
			}
		}

		
		return query(inInfo);
	}
	
	public EiInfo insert(EiInfo inInfo) {
		Tecsm06 dto = new Tecsm06();
		String transId = null;
		String siteId = inInfo.getString("d-0-siteId");
		// A blank site stops the insert with status -1 before any id is generated. siteId must not
		// be null, or trim throws.
		if("".equals(siteId.trim()))
		{
			inInfo.setMsg("没有选择站点，不能生成分发记录！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		String transMode = inInfo.getString("d-0-transMode");
		String transAddr = inInfo.getString("d-0-transAddr");
		// An empty account or password is stored as a single space.
		String accId = "".equals(inInfo.getString("d-0-accId"))?" ":inInfo.getString("d-0-accId");
		String password = "".equals(inInfo.getString("d-0-password"))?" ":inInfo.getString("d-0-password");
		
		transId = ECUtil.generateId("TECSM06");
		// A null id from ECUtil.generateId stops the insert with status -1.
		if(transId == null)
		{
			inInfo.setMsg("生成id时出错，不能正常增加传输方式！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		
		dto.setTransId(transId);
		dto.setSiteId(siteId);
		dto.setTransMode(transMode);
		dto.setTransAddr(transAddr);
		dto.setAccId(accId);
		dto.setPassword(password);
		// New records always start with status "01".
		dto.setStatus("01");

		// This call is outside any try, so a failure here propagates and no log entry is written.
		dao.insert("tecsm06.insert", dto);
		ECLGUtils.log(dto.getTransId(),"SS", "SS01");//新增站点发布信息日志
		
		// Message ep.1000 is filled with the count 1 and the insert wording.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1), "新增"});
		return query(inInfo);
	}
	
	public EiInfo testconnect(EiInfo inInfo){
		String transMode = inInfo.getString("d-0-transMode");
		String transAddr = inInfo.getString("d-0-transAddr");
		String accId = inInfo.getString("d-0-accId");
		String password = inInfo.getString("d-0-password");
		// Mode "00" uses CopyFile with the address only. "01" and "02" use FtpUtil and SFtpUtil
		// with the account and password. Any other mode leaves the message unchanged.
		if("00".equals(transMode)){
			CopyFile cfile = new CopyFile();
	 		String result = cfile.connect(transAddr);
	 		inInfo.setMsg(result);
		}
		if("01".equals(transMode)){
			FtpUtil ftp = new FtpUtil();
	 		String result = ftp.testConnect(transAddr,accId,password);
		 	inInfo.setMsg(result);
		}
		if("02".equals(transMode)){
			SFtpUtil ftp = new SFtpUtil();
	 		String result = ftp.testConnect(transAddr,accId,password);
		 	inInfo.setMsg(result);
		}		
		return inInfo;
	}
}
