/*
 * Maintains ter02 records in the same pattern as the ter01 service. initLoad and query hand a new
 * Ter02 to ServiceEPBase, with query naming the ter02.query statement. Delete, update and insert
 * attach Ter02 metadata to the result block before touching its rows, and each ends with query so
 * the caller sees the refreshed list. Update and insert stamp rows with the login name and
 * DateUtils' 14-character current time.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter02;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.el.PlatMessageLogger;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

public class ServiceER02 extends ServiceEPBase {

	/**
	 * 初始化加载
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 创建查询类
		Ter02 ter02 = new Ter02();
		return super.initLoad(inInfo, ter02);
	}

	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		// 创建查询类
		Ter02 ter02 = new Ter02();
		// 添加查询条件
		inInfo.setMethodParam(MethodParamConstants.sqlName,"ter02.query");
		// 查询类放入方法
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ter02);
		// 调用dao
		return super.query(inInfo, true);
	}

	/**
	 * 删除
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Ter02 ter02 = new Ter02();
		// The result block must carry Ter02's layout before the inherited delete reads its rows.
		inInfo.getBlock("result").setBlockMeta(ter02.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}
	/**
	 * 修改
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		Ter02 ter02 = new Ter02();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ter02.eiMetadata);
		int i = 0;
		// A single Ter02 is refilled from each row in turn. On exit, i holds the row count used in
		// the message; an empty block writes nothing and reports 0.
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ter02.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
    		// String.valueOf yields the text "null" if no login name is set, instead of throwing.
    		String userId=String.valueOf(UserSession.getLoginName()); 
    		ter02.setRecRevisor(userId);
    		ter02.setRecReviseTime(DateUtils.curDateTimeStr14());
			dao.update("ter02.update", ter02);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

	/**
	 * 新增
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Ter02 ter02 = new Ter02();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ter02.eiMetadata);
		// This log entry uses fixed arguments and is written before the loop, whatever the row
		// count.
		PlatMessageLogger.logMessage("ep.1000", new String[] { "dd", "新增" });
		int i = 0;
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ter02.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
    		String userId=String.valueOf(UserSession.getLoginName()); 
    		ter02.setRecCreator(userId);
    		ter02.setRecCreateTime(DateUtils.curDateTimeStr14());
    		// On insert, the reviser is set to two spaces and the revise time to one space, not
    		// left empty.
    		ter02.setRecRevisor("  ");
    		ter02.setRecReviseTime(" ");
			// The insert statement goes through dao.update, once per row.
			dao.update("ter02.insert", ter02);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}
}
