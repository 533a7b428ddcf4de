/*
 * Maintains ter01 records on top of ServiceEPBase: initLoad and query hand a new Ter01 to the base
 * class, with query naming the ER01.query statement. Delete, update and insert first attach Ter01
 * metadata to the result block and then write its rows. Update and insert stamp each row with the
 * current login name and a 14-digit timestamp before calling the DAO. Every write method ends by
 * calling query, so the caller receives the refreshed list.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceER01 extends ServiceEPBase {

	/**
	 * 初始化加载
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 创建查询类
		Ter01 Ter011 = new Ter01();
		return super.initLoad(inInfo, Ter011);
	}

	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		// 创建查询类
		Ter01 ter01 = new Ter01();
		// 添加查询条件
		inInfo.setMethodParam(MethodParamConstants.sqlName,"ER01.query");
		// 查询类放入方法
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ter01);
		// 调用dao
		return super.query(inInfo, true);
	}

	/**
	 * 删除
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Ter01 Ter011 = new Ter01();
		// The result block gets Ter01's field layout before the inherited delete reads its rows.
		inInfo.getBlock("result").setBlockMeta(Ter011.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}
	/**
	 * 修改
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		Ter01 ter01 = new Ter01();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ter01.eiMetadata);
		int i = 0;
		// One Ter01 instance is reused and refilled from each row before its update. After the
		// loop, i equals the row count that the message reports; with zero rows nothing is written
		// and the count is 0.
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ter01.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
    		// String.valueOf turns a null login name into the text "null" instead of failing.
    		String userId=String.valueOf(UserSession.getLoginName()); 
    		ter01.setRecRevisor(userId);
			// The pattern yyyyMMddHHmmss gives a 14-character local-time stamp: four year digits,
			// then two each for month, day, hour, minute and second.
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");  
			ter01.setRecReviseTime(rec_time.format(new Date()));
			dao.update("ter01.update", ter01);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	/**
	 * 新增
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Ter01 ter01 = new Ter01();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ter01.eiMetadata);
		// Logs the ep.1000 message with fixed arguments before any row is written.
		PlatMessageLogger.logMessage("ep.1000", new String[] { "dd", "新增" });
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ter01.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
    		String userId=String.valueOf(UserSession.getLoginName()); 
    		ter01.setRecCreator(userId);
    		ter01.setRecCreateTime(DateUtils.curDateTimeStr14());
    		// Reviser fields on a new row are set to a single space instead of being left empty.
    		ter01.setRecRevisor(" ");
    		ter01.setRecReviseTime(" ");
			// The insert statement is run through dao.update.
			dao.update("ter01.insert", ter01);
		}
		// Reports how many rows were inserted, which is i after the loop.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}
}
