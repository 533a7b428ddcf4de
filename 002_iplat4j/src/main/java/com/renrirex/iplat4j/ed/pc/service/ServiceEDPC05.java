/*
 * Keeps per-user favourites for standards. query and initLoad read EDPC05 rows, delete removes
 * only the caller's rows, and insert adds one favourite after checking the caller does not already
 * hold it. Both writes take the owner from UserSession rather than from the request.
 */
package com.renrirex.iplat4j.ed.pc.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pc.domain.EDPC05;

/**
 * 
 * @description:标准收藏服务
 *
 */
public class ServiceEDPC05 extends ServiceBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDPC05 edpc05 = new EDPC05();
		return super.initLoad(inInfo, edpc05);
	}
	
	public EiInfo query(EiInfo inInfo) {
		EDPC05 edpc05 = new EDPC05();
		return super.query(inInfo, "EDPC05.query", edpc05);
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		// Every row is stamped with the current login, so a delete acts only on the caller's own
		// favourites.
		int rowCount = inInfo.getBlock("result").getRowCount();
		for (int i = 0; i < rowCount; i++) {
			inInfo.setCell("result", i , "recCreator", String.valueOf(UserSession.getLoginName()));
		}
		EiInfo eiInfo = super.delete(inInfo, "EDPC05.delete");
		eiInfo.setMsg("成功取消收藏！");	
		return eiInfo;
	}
	
	public EiInfo insert(EiInfo inInfo) {
		EiInfo eiInfo = new EiInfo();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String userId = String.valueOf(UserSession.getLoginName());
		EDPC05 edpc05 = new EDPC05();
		
		// Only row 0 is read, checked and stamped. The lookup is that row's fields plus the caller
		// as creator, so the count is filtered by owner as well.
		edpc05.fromMap(block.getRow(0));
		edpc05.setRecCreator(userId);
		int count = super.count("EDPC05.count", edpc05);
		if (count == 0) {
			String dateTime = DateUtils.curDateTimeStr14();
			inInfo.getBlock("result").setCell(0, "recCreator", userId);
			inInfo.getBlock("result").setCell(0, "recCreateTime", dateTime);
			inInfo.getBlock("result").setCell(0, "recRevisor", " ");
			inInfo.getBlock("result").setCell(0, "recReviseTime", " ");
			inInfo.getBlock("result").setCell(0, "archiveFlag", "0");
			inInfo.getBlock("result").setCell(0, "tenantId", "BDAS");
			
			// This is reached only when the count is 0, as for a first favourite; the success
			// message replaces whatever super.insert set.
			eiInfo = super.insert(inInfo, "EDPC05.insert");
			eiInfo.setMsg("收藏成功！");	
		} else {
			// On a duplicate nothing is written, and a fresh EiInfo carrying the refusal is
			// returned, so nothing from inInfo reaches the caller.
			eiInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(1), "收藏", "不能重复收藏！" });
		}
		
		return eiInfo;
	}
}
