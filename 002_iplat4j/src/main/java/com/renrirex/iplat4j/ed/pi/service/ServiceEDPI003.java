/*
 * Maintains second-level module records. insert refuses an English name that EDPI03.count already
 * finds and stores it upper-cased, and query upper-cases the searched name. Unlike the project and
 * first-level services, delete runs with no prior check. insert and update stamp audit users
 * through AdminUtil, and each write appends AdminUtil.translate's text for TEDPI03 to the message.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.pi.domain.EDPI03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

/**
 * 
 * @description: 模块信息表
 *
 */
public class ServiceEDPI003 extends ServiceBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDPI03 edpi03 = new EDPI03();
		return super.initLoad(inInfo, edpi03);
	}
	public EiInfo query(EiInfo inInfo) {
		String moduleEname_1 = inInfo.getString("inqu_status-0-moduleEname_1");
		String moduleEname_2 = inInfo.getString("inqu_status-0-moduleEname_2");
		String operateType = inInfo.getString("inqu_status-0-operateType");
		// On these two types the second-level name must be present for toUpperCase; moduleEname_1
		// is passed as entered.
		if ("query".equals(operateType) || "update".equals(operateType)) {
			inInfo.setCell("inqu_status", 0, "moduleEname_2", moduleEname_2.toUpperCase());
			inInfo = super.query(inInfo, "EDPI03.query", new EDPI03());
		}else {
			// Otherwise no query runs, and the response gets a result block whose row 0 carries
			// only the parent first-level module name.
			EiBlock resultEiBlock = inInfo.addBlock(EiConstant.resultBlock);
			resultEiBlock.setCell(0, "moduleEname_1", moduleEname_1);	
		}	
		return inInfo;
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EDPI03 edpi03 = new EDPI03();
		// The metadata must be set here because translate later reads it back through
		// getBlockMeta.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(edpi03.eiMetadata);
		inInfo.set(EiConstant.sqlName,"EDPI03.delete");
		super.delete(inInfo);
		String msg = AdminUtil.translate("TEDPI03", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(),"delete");
		inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}	
	
	public EiInfo update(EiInfo inInfo) {	
		EDPI03 edpi03 = new EDPI03();
		String msg; 
		EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
		eiBlock.setBlockMeta(edpi03.eiMetadata);
		int count = eiBlock.getRowCount();
		for(int i = 0 ; i < count ; i ++ ){
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo =  super.update(inInfo,"EDPI03.update");
		outInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),"更新"});
		msg = AdminUtil.translate("TEDPI03", eiBlock.getRows(), eiBlock.getBlockMeta(),"update");
		outInfo.setMsg(outInfo.getMsg()+" "+msg);
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDPI03 edpi03 = new EDPI03();
		String msg;
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);	
		block.setBlockMeta(edpi03.eiMetadata);
		int count = block.getRowCount();
		for(int i = 0 ; i < count ; i ++ ){
			edpi03.fromMap(block.getRow(i));
			// The name is counted as sent, before upper-casing, and only against stored rows. A
			// failure reports the 1-based row and inserts nothing.
			if (!check(edpi03)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i+1), "新增", "无法添加记录，该二级模块英文名已经存在!" });	
				return inInfo;
			}
			inInfo.setCell(EiConstant.resultBlock, i, "moduleEname_2", edpi03.getModuleEname_2().toUpperCase());
			AdminUtil.insertCreateUser(i, inInfo);  
		}	
		super.insert(inInfo,"EDPI03.insert");
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),"新增"});
		msg = AdminUtil.translate("TEDPI03", block.getRows(), block.getBlockMeta(),"insert");
		inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}
	
	/**
	 * Returns true only when EDPI03.count finds no match for the row's fields.
	 */
	private boolean check(EDPI03 edpi03) {
		int count = super.count("EDPI03.count", edpi03);
		if (count == 0){
			return true;
		}
		return false;
	}
}
