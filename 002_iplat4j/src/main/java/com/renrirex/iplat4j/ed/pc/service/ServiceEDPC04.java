/*
 * Keeps standard-download records. initLoad and query fill the response through ServiceBase using
 * EDPC04 metadata and the EDPC04.query statement. delete runs EDPC04.delete, and insert stamps
 * audit columns on each incoming row before running EDPC04.insert.
 */
package com.renrirex.iplat4j.ed.pc.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pc.domain.EDPC04;

/**
 * 
 * @description:标准下载服务
 *
 */
public class ServiceEDPC04 extends ServiceBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDPC04 edpc04 = new EDPC04();
		EiInfo eiInfo = super.initLoad(inInfo, edpc04);
		
		return eiInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		EDPC04 edpc04 = new EDPC04();
		EiInfo eiInfo = super.query(inInfo, "EDPC04.query", edpc04);
		
		return eiInfo;
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EDPC04.delete");
	}
	
	public EiInfo insert(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();
		String userId = String.valueOf(UserSession.getLoginName());
		// Each row gets the current login as creator, single-space revisor fields and fixed
		// archive and tenant values. The row count comes from EiConstant.resultBlock while cells
		// are written to "result", so both must name the same block.
		for(int i = 0 ; i < count ; i ++ ){
			// The time is read inside the loop, so rows in one call can carry different timestamps
			// if the clock moves on between rows.
			String dateTime = DateUtils.curDateTimeStr14();
			inInfo.getBlock("result").setCell(i, "recCreator", userId);
			inInfo.getBlock("result").setCell(i, "recCreateTime", dateTime);
			inInfo.getBlock("result").setCell(i, "recRevisor", " ");
			inInfo.getBlock("result").setCell(i, "recReviseTime", " ");
			inInfo.getBlock("result").setCell(i, "archiveFlag", "0");
			inInfo.getBlock("result").setCell(i, "tenantId", "BDAS");
		}
		EiInfo eiInfo = super.insert(inInfo, "EDPC04.insert");
		eiInfo.setMsg("下载成功！");	
		return eiInfo;
	}
}
