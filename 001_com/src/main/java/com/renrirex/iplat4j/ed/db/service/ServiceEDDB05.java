/*
 * Maintains EDPI02 module records under a project, with the same pageStatus modes: 0 for a new
 * module, 1 for editing. initLoad prepares a result block with EDPI02 metadata, then either
 * prefills the project name or loads the module named by projectId and moduleId. save writes row 0
 * of that block back with audit stamps. delete removes one module by both keys.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDDB05 extends ServiceEPBase {

	private static final String PAGE_STATUS = "pageStatus";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = inInfo;
		EDPI02 edpi02 = new EDPI02();
		EiBlock block = new EiBlock(EiConstant.resultBlock);
		block.setBlockMeta(edpi02.eiMetadata);
		outInfo.addBlock(block);

		String pageStatus = inInfo.getString(this.PAGE_STATUS);// 取得传过来的页面状态参数

		Map<String, String> map = null;  // 要查询的查询项目
		String id = "";
		if (Integer.parseInt(pageStatus) == 0) {    //新增页面的初始化
			if (inInfo.get("projectId") != null) {
				// Unlike the project page, projectId is used unchanged here and in the edit
				// lookup.
				block.setCell(0, "projectEname", inInfo.getString("projectId")); //在模块新增的时候自动将项目的名字填上
			}
		} else if (Integer.parseInt(pageStatus) == 1) {
			// Edit mode loads rows only when both keys are present; otherwise the block goes back
			// empty.
			if (inInfo.get("projectId") != null && inInfo.get("moduleId") != null) {
				id = inInfo.get("projectId").toString();		
				map = new HashMap<String, String>();
				map.put("projectEname", id);// 查询项目名称
				map.put("moduleEname", inInfo.getString("moduleId"));// 查询模块名称
				List<EDPI02> moduleList = (List<EDPI02>) this.dao.query("tedpi02.query", map);
				block.addRows(moduleList);
			}
		}

		return outInfo;
	}

	public EiInfo save(EiInfo inInfo) {
		String pageStatus = inInfo.getString(this.PAGE_STATUS);
		EDPI02 edpi02 = new EDPI02();
		String blockId = EiConstant.resultBlock;
		EiBlock resultBlock = inInfo.getBlock(blockId);
		resultBlock.setBlockMeta(edpi02.eiMetadata);
		String user_id = String.valueOf(UserSession.getLoginName());
		if (Integer.parseInt(pageStatus) == 0) {
			edpi02.fromMap(resultBlock.getRow(0));
			// As on the project page, the creator is cut to eight characters; a null module name
			// makes the uppercase call below throw NullPointerException, which nothing here
			// catches.
			if (user_id.length() > 8) {
				user_id = user_id.substring(0, 8);
			}
			edpi02.setRecCreator(user_id);
			edpi02.setRecCreateTime(DateUtils.curDateTimeStr14());
			edpi02.setModuleEname(edpi02.getModuleEname().toUpperCase());
			edpi02.setRecRevisor(" ");
			edpi02.setRecReviseTime(" ");// 记录修改时间为空格，避免了修改时间为null的情况
			edpi02.setArchiveFlag(" ");// 将存档标识置为空格
			// Both modes write through dao.update with the EDPI02 statement ids and have no try
			// block, so a database error, a duplicate key included, propagates to the caller.
			dao.update("EDPI02.insert", edpi02);
			inInfo.setMsg("新增模块成功！");
		} else if (Integer.parseInt(pageStatus) == 1) {
			edpi02.fromMap(resultBlock.getRow(0));
			edpi02.setRecRevisor(user_id);
			edpi02.setRecReviseTime(DateUtils.curDateTimeStr14());
			edpi02.setArchiveFlag(" ");// 修改的时候存档标识置为空格
			dao.update("EDPI02.update", edpi02);
			inInfo.setMsg("修改模块成功！");
		}

		return inInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {// 删除的时候就一条记录，所以不用定义块了
		// The delete is keyed on the project and module pair; if either is missing, nothing is
		// deleted and no message is set.
		if (inInfo.get("projectId") != null && inInfo.get("moduleId") != null) {
			String projectId = inInfo.get("projectId").toString();
			String moduleId = inInfo.get("moduleId").toString();
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map<String, String> map = new HashMap();
			map.put("projectEname", projectId);
			map.put("moduleEname", moduleId);
			dao.insert("tedpi02.delete", map);
			inInfo.setMsg("删除模块成功！");
		}
		return inInfo;
	}
}
