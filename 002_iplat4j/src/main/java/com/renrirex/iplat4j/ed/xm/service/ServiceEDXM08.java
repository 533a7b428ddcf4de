/*
 * Links a microservice to a component and lists the EDXM09 records for a screen. initLoad needs a
 * serviceId. It returns the current link in a detail block and the EDXM09 rows in the result
 * block. select keeps a single link per serviceId: it inserts when none exists and updates
 * otherwise.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.xm.domain.EDXM08;
import com.renrirex.iplat4j.ed.xm.domain.EDXM09;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDXM08 extends ServiceBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceEDXM08.class);
	/**
	 * Builds on the base initLoad for EDXM09. It then adds a detail block laid out by EDXM08's
	 * metadata and filled from EDXM08.query, filtered by serviceId.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EDXM08 edxm08 = new EDXM08();
		EDXM09 edxm09 = new EDXM09();
		EiInfo outInfo = super.initLoad(inInfo, edxm09);
		
		String serviceId = inInfo.getString("inqu_status-0-serviceId");
		if (!StringUtils.isNotEmpty(serviceId))
			throw new PlatException("必须提供serviceId参数!");
		
		EiBlock detailBlock = outInfo.addBlock("detail");
		// serviceId is written into the detail block, so the page has it even when EDXM08.query
		// returns no rows.
		outInfo.set("detail-0-serviceId", serviceId);
		detailBlock.setBlockMeta(edxm08.eiMetadata);		
		edxm08.setServiceId(serviceId);
		List<?> detailRows = this.dao.query("EDXM08.query", edxm08.toMap());
		if(detailRows.size()>0)
			detailBlock.setRows(detailRows);
		// The result rows from the base initLoad are cleared and replaced. The new rows come from
		// EDXM09.query, whose parameters come from a fresh EDXM09 and not from the request.
		outInfo.getBlock(EiConstant.resultBlock).getRows().clear();
		List<?> result = this.dao.query("EDXM09.query", edxm09.toMap());
		outInfo.addRows(EiConstant.resultBlock, result);
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo) {
		EDXM09 edxm09 = new EDXM09();
		return super.query(inInfo, "EDXM09.query", edxm09);
	}
	
	/**
	 * Reads serviceId and cmptEname from top-level attributes, not from a block. If EDXM08.query
	 * finds no row for that serviceId, it inserts with creator stamps. Otherwise it updates with
	 * reviser stamps.
	 */
	public EiInfo select(EiInfo inInfo) {
		EDXM08 edxm08 = new EDXM08();		
		                    
		try {			
				edxm08.setServiceId(inInfo.getString("serviceId"));
				edxm08.setCmptEname(inInfo.getString("cmptEname"));
				Map queryMap = new HashMap();
				queryMap.put("serviceId",inInfo.getString("serviceId"));
				List<?> checkResult = this.dao.query("EDXM08.query", queryMap);
				if(checkResult.size()==0){
					edxm08.setRecCreator(UserSession.getLoginName());
					edxm08.setRecCreateTime(DateUtils.curDateTimeStr14());
					this.dao.insert("EDXM08.insert", edxm08);
				}else{					
					edxm08.setRecRevisor(UserSession.getLoginName());
					edxm08.setRecReviseTime(DateUtils.curDateTimeStr14());
					this.dao.update("EDXM08.update", edxm08);
				}
				return inInfo;			
		} catch (Exception ex) {
			logger.error(ex);
			// Only one record is written, so the error message always reports row 1.
			inInfo.setMsgByKey("ep.0002",
					new String[] { String.valueOf(1), I18nMessages.getText(
							"label.update", "修改"),ExceptionUtil.getRootCauseMessage(ex)});
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_UpdateError", ex, inInfo);
		}
	}
}
