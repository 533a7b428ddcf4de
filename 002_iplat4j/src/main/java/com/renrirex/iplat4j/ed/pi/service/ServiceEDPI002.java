/*
 * Maintains first-level module records under a project. insert refuses a module English name that
 * EDPI02.count already finds and stores it upper-cased; query upper-cases the searched name.
 * delete is refused while any second-level module from EDPI03.query references the module. Writes
 * use EDPI02 metadata and AdminUtil audit stamping, and append AdminUtil.translate's text for
 * TEDPI02.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * @description: 模块信息表
 *
 */
public class ServiceEDPI002 extends ServiceBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		return super.initLoad(inInfo, edpi02);
	}
	public EiInfo query(EiInfo inInfo) {
		String moduleEname_1 = inInfo.getString("inqu_status-0-moduleEname_1");
		String projectEname = inInfo.getString("inqu_status-0-projectEname");
		String operateType = inInfo.getString("inqu_status-0-operateType");
		// On these two types the module name must be present for toUpperCase; projectEname is
		// passed through as entered.
		if ("query".equals(operateType) || "update".equals(operateType)) {
			inInfo.setCell("inqu_status", 0, "moduleEname_1", moduleEname_1.toUpperCase());
			inInfo = super.query(inInfo, "EDPI02.query", new EDPI02());
		}else {
			// Any other operateType runs no query and returns a result block with only row 0 and
			// only projectEname set, pre-filling the parent project.
			EiBlock resultEiBlock = inInfo.addBlock(EiConstant.resultBlock);
			resultEiBlock.setCell(0, "projectEname", projectEname);	
		}	
		return inInfo;
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		String msg; 
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		block.setBlockMeta(edpi02.eiMetadata);
		int count = block.getRowCount();
		// Every row is checked first, so one module that has children stops the whole batch and
		// nothing is deleted.
		for(int i = 0 ; i < count ; i ++ ){
			edpi02.fromMap(block.getRow(i));
			if (!checkModule2IsNull(edpi02)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(1), "删除", "所选一级模块存在二级模块信息，禁止删除！" });	
				return inInfo;
			}
		}
		inInfo.set(EiConstant.sqlName,"EDPI02.delete");
		super.delete(inInfo);
		msg = AdminUtil.translate("TEDPI02", block.getRows(), block.getBlockMeta(),"delete");
		inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}	
	
	public EiInfo update(EiInfo inInfo) {	
		EDPI02 edpi02 = new EDPI02();
		String msg; 
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(edpi02.eiMetadata);
		int count = eiBlock.getRowCount();
		for(int i = 0 ; i < count ; i ++ ){
			// Each row is stamped with the update user before the single EDPI02.update call. The
			// count in ep.1000 is the number of rows sent, not rows changed.
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo =  super.update(inInfo,"EDPI02.update");
		outInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),"更新"});
		msg = AdminUtil.translate("TEDPI02", eiBlock.getRows(), eiBlock.getBlockMeta(),"update");
		outInfo.setMsg(outInfo.getMsg()+" "+msg);
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDPI02 edpi02 = new EDPI02();
		String msg;
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);	
		block.setBlockMeta(edpi02.eiMetadata);
		int count = block.getRowCount();
		for(int i = 0 ; i < count ; i ++ ){
			edpi02.fromMap(block.getRow(i));
			// The name is checked as sent, before upper-casing, and only against stored rows. On
			// failure the 1-based row number is reported and no row is inserted.
			if (!check(edpi02)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i+1), "新增", "无法添加记录，该一级模块英文名已经存在!" });	
				return inInfo;
			}
			inInfo.setCell(EiConstant.resultBlock, i, "moduleEname_1", edpi02.getModuleEname_1().toUpperCase());
			AdminUtil.insertCreateUser(i, inInfo);  
		}	
		super.insert(inInfo,"EDPI02.insert");
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),"新增"});
		msg = AdminUtil.translate("TEDPI02", block.getRows(), block.getBlockMeta(),"insert");
		inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}
	
	private boolean check(EDPI02 edpi02) {
		int count = super.count("EDPI02.count", edpi02);
		if (count == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * @param edpi02 
	 * @return Boolean  判断所选一级模块下的二级模块对象是否为空，不为空则不能删除一级模块
	 * @description 判断所选一级模块下的二级模块对象是否为空，不为空则不能删除一级模块
	 */
	public Boolean checkModule2IsNull(EDPI02 edpi02) {
		List list;
		HashMap<String, String> searchParam = new HashMap<>();
		searchParam.put("moduleEname_1", edpi02.getModuleEname_1());
		list = dao.query("EDPI03.query", searchParam);

		// An empty result means no second-level module names this module, so it may be deleted.
		if (list.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
