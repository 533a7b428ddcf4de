/*
 * Supplies chart data for the request statistics pages. If the "iplat.temp.ELChart" cache exists,
 * charInitLoad charts the EiInfo cached there under "EiInfo" in place of the incoming one. The
 * overrides return the cached captions, the itemName column as category labels and the itemValue
 * column as values. Each override returns a placeholder when there is nothing to show.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ef.chart.service.ServiceChartBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEL000301 extends ServiceChartBase{

	@SuppressWarnings("rawtypes")
	public EiInfo charInitLoad(EiInfo inInfo) {
		// Without the cache, the request's own EiInfo is charted, so the overrides return their
		// placeholders unless it already carries result rows.
		if(CacheManager.isExist("iplat.temp.ELChart"))
		{
			inInfo = (EiInfo)CacheManager.getCache("iplat.temp.ELChart").get("EiInfo");
			inInfo = getChartData(inInfo);
			return inInfo;
		}
		else
		{
			return getChartData(inInfo);
		}
	}

	@Override
	protected String[] genInitChartInfo(EiInfo info) {
		if(info.get("ChartInfo")==null)
		{
			return new String[]{"nil","nil","nil"};
		}
		else
		{
			return (String[])info.get("ChartInfo");
		}
	}

	@Override
	protected List genChartCatLabels(EiInfo info) {
		List list = new ArrayList();
		if(info.getBlock(EiConstant.resultBlock)==null||info.getBlock(EiConstant.resultBlock).getRows().size()<=0)
		{
			list.add("NIL");
		}
		else
		{
			List<HashMap> result = info.getBlock(EiConstant.resultBlock).getRows();
			// Labels here and values in genSChartDataValues walk the same rows in the same order,
			// so each label lines up with its value.
			for(Object obj:result)
			{
				list.add(""+((HashMap)obj).get("itemName"));
			}
		}
		return list;
	}

	@Override
	protected List genSChartDataValues(EiInfo info) {
		List list = new ArrayList();
		if(info.getBlock(EiConstant.resultBlock)==null||info.getBlock(EiConstant.resultBlock).getRows().size()<=0)
		{
			list.add("0");
		}
		else
		{
			List<HashMap> result = info.getBlock(EiConstant.resultBlock).getRows();
			for(Object obj:result)
			{
				list.add(""+((HashMap)obj).get("itemValue"));
			}
		}
		return list;
	}
}
