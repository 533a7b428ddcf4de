/*
 * Maintains project records. insert refuses a project English name that EDPI01.count already finds
 * and stores the name upper-cased; query upper-cases the searched name to match. delete is refused
 * while any first-level module from EDPI02.query still names the project. insert, update and
 * delete attach EDPI01 metadata to the result block, stamp audit users through AdminUtil, and
 * append AdminUtil.translate's text for TEDPI01 to the message.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * @description: 项目信息表
 *
 */
public class ServiceEDPI001 extends ServiceBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDPI01 edpi01 = new EDPI01();
		return super.initLoad(inInfo, edpi01);
	}

	public EiInfo query(EiInfo inInfo) {
		String projectEname = inInfo.getString("inqu_status-0-projectEname");
		String operateType = inInfo.getString("inqu_status-0-operateType");
		// Any other operateType, or none, returns the request unchanged with no query run. On
		// these two the name must be present, since toUpperCase is called on it.
		if ("query".equals(operateType) || "update".equals(operateType)) {
			inInfo.setCell("inqu_status", 0, "projectEname", projectEname.toUpperCase());
			inInfo = super.query(inInfo, "EDPI01.query", new EDPI01());
		}	
		return inInfo;
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDPI01 edpi01 = new EDPI01();
		String msg; 
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(edpi01.eiMetadata);
		int count = block.getRowCount();
		// Every row is checked before anything is deleted, so one project that still has modules
		// blocks the whole batch.
		for(int i = 0 ; i < count ; i ++ ){
			edpi01.fromMap(block.getRow(i));
			if (!checkModule1IsNull(edpi01)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(1), "删除", "所选项目存在一级模块信息，禁止删除！" });	
				return inInfo;
			}
		}
		inInfo.set(EiConstant.sqlName,"EDPI01.delete");
		super.delete(inInfo);
		msg = AdminUtil.translate("TEDPI01", block.getRows(), block.getBlockMeta(),"delete");
		inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}	
	
	public EiInfo update(EiInfo inInfo) {	
		EDPI01 edpi01 = new EDPI01();
		String msg; 
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(edpi01.eiMetadata);
		int count = eiBlock.getRowCount();
		for(int i = 0 ; i < count ; i ++ ){
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo =  super.update(inInfo,"EDPI01.update");
		outInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),"更新"});
		msg = AdminUtil.translate("TEDPI01", eiBlock.getRows(), eiBlock.getBlockMeta(),"update");
		outInfo.setMsg(outInfo.getMsg()+" "+msg);
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDPI01 edpi01 = new EDPI01();
		String msg;
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);	
		block.setBlockMeta(edpi01.eiMetadata);
		int count = block.getRowCount();
		for(int i = 0 ; i < count ; i ++ ){
			edpi01.fromMap(block.getRow(i));
			// check counts the row as sent, before the upper-casing below, and only against stored
			// rows, so two rows with the same name in one call both pass. On failure nothing is
			// inserted and the message gives the 1-based row, so the third row reports 3.
			if (!check(edpi01)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i+1), "新增", "无法添加记录，该项目英文名已经存在!" });	
				return inInfo;
			}
			inInfo.setCell(EiConstant.resultBlock, i, "projectEname", edpi01.getProjectEname().toUpperCase());
			AdminUtil.insertCreateUser(i, inInfo);  
		}	
		super.insert(inInfo,"EDPI01.insert");
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),"新增"});
		msg = AdminUtil.translate("TEDPI01", block.getRows(), block.getBlockMeta(),"insert");
		inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}
	
	private boolean check(EDPI01 edpi01) {
		int count = super.count("EDPI01.count", edpi01);
		if (count == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * @param edpi01 
	 * @return Boolean  判断模块需要删除项目中的一级模块对象是否为空，不为空则不能删除项目
	 * @description 判断模块需要删除项目中的一级模块对象是否为空，不为空则不能删除项目
	 */
	public Boolean checkModule1IsNull(EDPI01 edpi01) {
		List list;
		HashMap<String, String> searchParam = new HashMap<>();
		searchParam.put("projectEname", edpi01.getProjectEname());
		list = dao.query("EDPI02.query", searchParam);

		// true means no first-level module references the project, so delete may go ahead.
		if (list.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
