/*
 * Maintains the application component records (EDNM03). Component names are upper-cased both on
 * lookup and on insert, so duplicate checks and stored keys agree. Delete refuses any component
 * still referenced by detail (EDNM04), node configuration (EDNM02) or version (EDNM05) rows, and
 * it deletes only when every selected row is free. Insert, update and delete each append an
 * AdminUtil.translate summary of the affected rows to the result message.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.nm.domain.EDNM03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 应用组件信息管理
 */

public class ServiceEDNM003 extends ServiceBase{
	public EiInfo initLoad(EiInfo inInfo) {
		EDNM03 ednm03 = new EDNM03();
		return super.initLoad(inInfo,ednm03);
	}
	public EiInfo query(EiInfo inInfo){
		// operateType picks the path. "query" or "update" runs the database query; any other value
		// returns a result block whose first row carries only projectEname.
		String cmptEname = inInfo.getString("inqu_status-0-cmptEname");
		String operateType = inInfo.getString("inqu_status-0-operateType");
		String projectEname = inInfo.getString("inqu_status-0-projectEname");
		if ("query".equals(operateType) || "update".equals(operateType)) {
			// The filter is upper-cased to match the names, which insert stores in upper case.
			inInfo.setCell("inqu_status", 0, "cmptEname", cmptEname.toUpperCase());
			inInfo = super.query(inInfo, "EDNM03.queryCmpt", new EDNM03());
		} else {
			inInfo.addBlock(EiConstant.resultBlock).setCell(0, "projectEname", projectEname);
		}
		return inInfo;
	}
	public EiInfo delete(EiInfo inInfo) {
		EDNM03 ednm03 = new EDNM03();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ednm03.eiMetadata);
		// All three reference checks run for each row before anything is deleted. The first hit
		// sets status -1 and returns, so a batch containing one referenced component deletes
		// nothing.
		for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			ednm03.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			HashMap map = new HashMap();
			map.put("cmptEname", ednm03.getCmptEname());
			List list = dao.query("EDNM04.query", map);
			if(list.size()>0){
				inInfo.setStatus(-1);
				inInfo.setMsg("该应用组件存在明细信息，请先删除对应的明细信息！");
				return inInfo;
			}
			map = new HashMap();
			map.put("cmptEname", ednm03.getCmptEname());
			list = dao.query("EDNM02.query", map);
			if(list.size()>0){
				inInfo.setStatus(-1);
				inInfo.setMsg("该应用组件已在节点配置，请在节点管理页面解除配置！");
				return inInfo;
			}
			map = new HashMap();
			map.put("cmptEname", ednm03.getCmptEname());
			list = dao.query("EDNM05.query", map);
			if(list.size()>0){
				inInfo.setStatus(-1);
				inInfo.setMsg("该应用组件存在版本信息，请先删除对应的版本信息！");
				return inInfo;
			}
		}
		
		// Reached only when no selected row had references in any of the three tables.
		super.delete(inInfo, "EDNM03.delete");
		String msg = AdminUtil.translate("TEDNM03", block.getRows(), block.getBlockMeta(),"delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}
	public EiInfo insert(EiInfo inInfo) {
		EDNM03 ednm03 = new EDNM03();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();
		int i = 0;
		for (; i < count; i++) {
			ednm03.fromMap(block.getRow(i));
			// check upper-cases the entity's name before counting, so a new "abc" clashes with a
			// stored "ABC".
			if (!check(ednm03)) {
				inInfo.setMsgByKey(
						"ep.0002",
						new String[] { String.valueOf(i + 1), "新增",
								"无法添加记录，该应用组件已经存在!" });
				return inInfo;
			}
			// Writes the upper-cased name back into the row, because the batch insert reads the
			// block rather than the entity.
			inInfo.getBlock(EiConstant.resultBlock).setCell(i, "cmptEname", ednm03.getCmptEname().toUpperCase());
			AdminUtil.insertCreateUser(i, inInfo);
		}
		// The insert runs only after every row has passed check. i then equals the row count,
		// which ep.1000 reports.
		EiInfo outInfo = super.insert(inInfo, "EDNM03.insert");
		outInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(i), "新增" });
		String msg = AdminUtil.translate("TEDNM03", block.getRows(), block.getBlockMeta(),"insert");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}
	public EiInfo update(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();
		int i=0;
		for (; i < count; i++) {
			// Update only stamps the updating user on each row; no duplicate check is done.
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo = super.update(inInfo, "EDNM03.update");
		outInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(i), "更新" });
		String msg = AdminUtil.translate("TEDNM03", block.getRows(), block.getBlockMeta(),"update");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}
	/**
	 * Upper-cases the passed entity's name as a side effect, then returns true when
	 * EDNM03.checkCount finds no match.
	 */
	private boolean check(EDNM03 ednm03){
		ednm03.setCmptEname(ednm03.getCmptEname().toUpperCase());
		int count = super.count("EDNM03.checkCount", ednm03);
		if(count == 0){
			return true;
		}else {
			return false;
		}
	}
}
