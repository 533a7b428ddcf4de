/*
 * Serves the page that lists articles for one site. initLoad sets up the page with an empty
 * Tecam01 bean. queryArticle first works out the site id, refusing to query without one. It then
 * widens the end-date filter to the end of its day and runs the ECSM01.queryArticle statement
 * through the base query with an ECAM01 bean.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.domain.ECAM01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import org.apache.commons.lang.StringUtils;

public class ServiceECSM02 extends ServiceEPBase{
	private static Logger logger = LoggerFactory.getLogger(ServiceECSM02.class);

	public EiInfo initLoad(EiInfo inInfo) {
		Tecam01 bean = new Tecam01();
		return super.initLoad(inInfo, bean);
	}
	
	public EiInfo queryArticle(EiInfo inInfo){
		String siteId = inInfo.getCellStr("inqu_status", 0, "siteId");
		//siteId为栏目列表传过来，如未传过来，此时栏目列表查的应该是初始的站点列表 nodeId取的是站点ID
		if(StringUtils.isEmpty(siteId) && inInfo.getString("nodeId") != null){
			siteId = inInfo.getString("nodeId");
			// The id is written back into inqu_status so the SQL query sees it as an ordinary
			// filter.
			inInfo.addBlock("inqu_status").setCell(0, "siteId", siteId);
		}
		if(StringUtils.isEmpty(siteId)){
			inInfo.setMsg("请从站点维护页面进入，方可进行查询");
			// Status -1 with a message returns before any query runs.
			inInfo.setStatus(-1);
			return inInfo;
		}
		String recCreateTimeEnd = inInfo.getCellStr("inqu_status", 0, "recCreateTimeEnd");
		if(StringUtils.isNotEmpty(recCreateTimeEnd)){
			// Appending "235959" sets the end bound to the last second of the given day, so
			// records made that day still match.
			inInfo.setCell("inqu_status", 0, "recCreateTimeEnd", recCreateTimeEnd.concat("235959"));
		}
		
		ECAM01 bean = new ECAM01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.queryArticle");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		return super.query(inInfo,true);
	}
}
