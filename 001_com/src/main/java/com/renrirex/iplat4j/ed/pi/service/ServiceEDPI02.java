/*
 * Maintains module records the same way. Each write action copies the request's grid rows one by
 * one into an EDPI02 bean, stamps it with the logged-in user and the current 14-character
 * timestamp, writes it through the dao and then calls query. query upper-cases the moduleEname
 * filter and runs EDPI02.query through the base class. It then adds a project block filled by
 * EDPI01.query, which initLoad also adds, so every response from these methods carries the project
 * list beside the modules.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Map;

public class ServiceEDPI02 extends  ServiceEPBase {

	/*
	 * 项目信息模块维护
	 */
	private final String BLOCK_PROJECT = "project";

	/**
	 * 初始化
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		EiInfo outInfo = super.initLoad(inInfo, edpi02);
		outInfo.addBlock(EEDMUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));
		return outInfo;
	}

	/**
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		// The filter is read from row 0 of the query block and left alone when absent; otherwise
		// "core" becomes "CORE".
		Object moduleEname = inInfo.getCell(EiConstant.queryBlock, 0, "moduleEname");
		if (moduleEname != null) {
			inInfo.setCell(EiConstant.queryBlock, 0, "moduleEname", moduleEname.toString().toUpperCase());
		}
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDPI02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDPI02());
		EiInfo outInfo = super.query(inInfo,true);
		// Added after the base query, so the project block is rebuilt on each query and not only
		// by initLoad.
		outInfo.addBlock(EEDMUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));
		return outInfo;
	}

	/**
	 * 删除
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(edpi02.eiMetadata);
		// Uses the named EDPI02.delete statement; the result block metadata set just before
		// supplies the EDPI02 columns.
		super.delete(inInfo, "EDPI02.delete");
		return query(inInfo);
	}

	/**
	 * 新增
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(edpi02.eiMetadata);
		String userId = String.valueOf(UserSession.getLoginName());
		int i = 0;
		int count = block.getRowCount();
		for (i = 0; i < count; i++) {
			Map data = block.getRow(i);
			edpi02.fromMap(data);
			// The module name is read from the block cell and upper-cased, then set after fromMap
			// so the stored value is the upper-case one.
			String moduleEname = block.getCellStr(i, "moduleEname").toUpperCase();
			edpi02.setRecCreator(userId);
			edpi02.setModuleEname(moduleEname);
			edpi02.setRecCreateTime(DateUtils.curDateTimeStr14());
			// A new record gets a single space in its revisor, revise time and archive flag
			// fields.
			edpi02.setRecRevisor(" ");
			edpi02.setRecReviseTime(" ");
			edpi02.setArchiveFlag(" ");
			dao.update("EDPI02.insert", edpi02);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return query(inInfo);
	}

	/**
	 * 更新
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(edpi02.eiMetadata);
		String userId = String.valueOf(UserSession.getLoginName());
		int i = 0;
		int count = block.getRowCount();
		for (i = 0; i < count; i++) {
			Map data = block.getRow(i);
			edpi02.fromMap(data);
			edpi02.setRecRevisor(userId);
			edpi02.setRecReviseTime(DateUtils.curDateTimeStr14());
			// An update also resets the archive flag to a single space.
			edpi02.setArchiveFlag(" ");
			dao.update("EDPI02.update", edpi02);
		}
		// i ends at the row count, so updating 2 rows reports 2.
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		return query(inInfo);
	}

}
