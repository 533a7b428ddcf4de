/*
 * Reports how often each portlet is used: portletUseStatistic runs the statistics SQL through the
 * base query, then relabels the result block with a fixed two-column header, portletName and
 * portletCount.
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEVPM07 extends ServiceEPBase {
	// SQL定义
	private static final String SQL_PORTLET_USER_STATISTIC = "EVPM07.portletUserStatistic";
	
	// 定义返回表头
	private static EiBlockMeta statisticMeta = new EiBlockMeta();
	static {
		EiColumn eiColumn = new EiColumn("portletName");
		eiColumn.setDescName("Portlet名称");
		statisticMeta.addMeta(eiColumn);
		
		eiColumn = new EiColumn("portletCount");
		eiColumn.setDescName("Portlet使用次数");
		statisticMeta.addMeta(eiColumn);
	}

	/**
	 * 查询Portlet使用情况
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo portletUseStatistic(EiInfo inInfo) {
		inInfo.setMethodParam(MethodParamConstants.sqlName, SQL_PORTLET_USER_STATISTIC);
		EiInfo outInfo = super.query(inInfo, true);
		// 定义输出表头
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(statisticMeta);
		return outInfo;
	}

}
