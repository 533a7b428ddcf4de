/*
 * Builds an article-count chart, either per author when dataType is "1" or per column for any
 * other value. genInitChartInfo supplies the captions and display attributes. genChartCatLabels
 * and genSChartDataValues each run "ECSA01.query" or "ECSA02.query" with the request's time bounds
 * (plus site and column ids in some branches) and keep the first number rows. The labels come back
 * as names and the values as counts, matched by position in the two lists. genSeriesNames always
 * uses the per-author query.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA01;
import com.renrirex.iplat4j.ec.sa.domain.ECSA02;
import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.chartElement.CEVLine;
import com.renrirex.iplat4j.ef.chart.service.ServiceChartBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:文章信息图表
 * </p>
 */
public class ServiceECSA09 extends ServiceChartBase {

	@Override
	public String[] genInitChartInfo(EiInfo inInfo) {
		// Joins the three display attributes into one string through ChartUtils.chartAttr2Str;
		// both branches put it in slot 7 of the returned array.
		StringBuffer attrStrSB = new StringBuffer();
		attrStrSB.append(ChartUtils.chartAttr2Str("bgcolor", inInfo
				.getString("bgcolor")));
		attrStrSB.append(ChartUtils.chartAttr2Str("canvasBgColor", inInfo
				.getString("canvasBgColor")));
		attrStrSB.append(ChartUtils.chartAttr2Str("showValues", inInfo
				.getString("showValues")));
		// Only slots 0, 1, 2 and 7 are filled, so the other four stay null. Slot 0 holds the chart
		// caption, and slots 1 and 2 hold the category and count captions.
		String[] retArr = new String[8];
		// A dataType of "1" selects the per-author captions; any other value, null included,
		// selects the per-column captions.
		if ("1"
				.equals(inInfo.getString("dataType"))) {
			retArr[0] = "文章创建者统计示意图";
			retArr[1] = "作者";
			retArr[2] = "文章数目";
			retArr[7] = attrStrSB.toString();
		} else {
			retArr[0] = "文章栏目统计示意图";
			retArr[1] = "栏目";
			retArr[2] = "文章数目";
			retArr[7] = attrStrSB.toString();
		}
		return retArr;
	}

	@Override
	public List genChartCatLabels(EiInfo inInfo) {
		List resultlist = new ArrayList();
		List outlist = new ArrayList();
		if ("1".equals(inInfo
				.getString("dataType"))) {
			ECSA01 o = new ECSA01();
			Map map = new HashMap();
			map.put("TimeStart", inInfo
					.getString("TimeStart"));
			String TimeEnd = inInfo
			.getString("TimeEnd");
			// A missing or blank end bound leaves TimeEnd out of the map. Otherwise 235959 is
			// appended, so an 8-digit day value becomes a 14-digit value for the last second of
			// that day.
			if(TimeEnd!=null&& !"".equals(TimeEnd.trim())){
			map.put("TimeEnd", (TimeEnd+"235959"));
			}
			int number = Integer.valueOf(inInfo.getInt("number"));
			resultlist = this.dao.query("ECSA01.query", map);
			for (int i = 0; i < resultlist.size(); i++) {
				// Keeps only the first number rows. With 10 rows and number 3, rows 0 to 2 are
				// added; with number 0 or less the list stays empty. The query's row order decides
				// which rows are kept.
				if (i < number) {
					o = (ECSA01) resultlist.get(i);
					outlist.add(o.getCreator());
				}
			}
		} else {
			ECSA02 o = new ECSA02();
			Map map = new HashMap();
			map.put("columnid", inInfo.getString("columnid"));
			map.put("siteid", inInfo.getString("siteid"));
			map.put("TimeStart", inInfo.getString("TimeStart"));
			
			String TimeEnd = inInfo
			.getString("TimeEnd");
			if(TimeEnd!=null&& !"".equals(TimeEnd.trim())){
			map.put("TimeEnd", (TimeEnd+"235959"));
			}
			
			int number = Integer.valueOf(inInfo.getInt("number"));
			resultlist = this.dao.query("ECSA02.query", map);
			for (int i = 0; i < resultlist.size(); i++) {
				if (i < number) {
					o = (ECSA02) resultlist.get(i);
					outlist.add(o.getColumnname());
				}
			}
		}
		return outlist;
	}

	@Override
	public List genSChartDataValues(EiInfo inInfo) {
		List resultlist = new ArrayList();
		List outlist = new ArrayList();
		// Each branch repeats the matching branch of genChartCatLabels but adds getNum counts in
		// place of names. Entries line up by position only when both queries return the same rows
		// in the same order.
		if ("1".equals(inInfo
				.getString("dataType"))) {
			ECSA01 o = new ECSA01();
			Map map = new HashMap();
			map.put("columnid", inInfo.getString("columnid"));
			map.put("siteid", inInfo.getString("siteid"));
			map.put("TimeStart", inInfo.getString("TimeStart"));
			
			String TimeEnd = inInfo
			.getString("TimeEnd");
			if(TimeEnd!=null&& !"".equals(TimeEnd.trim())){
			map.put("TimeEnd", (TimeEnd+"235959"));
			}
			int number = Integer.valueOf(inInfo.getInt("number"));
			resultlist = this.dao.query("ECSA01.query", map);
			for (int i = 0; i < resultlist.size(); i++) {
				if (i < number) {
					o = (ECSA01) resultlist.get(i);
					outlist.add((o.getNum()));
				}
			}
		} else {
			ECSA02 o = new ECSA02();
			Map map = new HashMap();
			map.put("columnid", inInfo.getString("columnid"));
			map.put("siteid", inInfo.getString("siteid"));
			map.put("TimeStart", inInfo.getString("TimeStart"));
			
			String TimeEnd = inInfo
			.getString("TimeEnd");
			if(TimeEnd!=null&& !"".equals(TimeEnd.trim())){
			map.put("TimeEnd", (TimeEnd+"235959"));
			}
			
			int number = Integer.valueOf(inInfo.getInt("number"));
			resultlist = this.dao.query("ECSA02.query", map);
			for (int i = 0; i < resultlist.size(); i++) {
				if (i < number) {
					o = (ECSA02) resultlist.get(i);
					outlist.add((o.getNum()));
				}
			}
		}
		return outlist;
	}

	@Override
	protected List genSeriesNames(EiInfo inInfo) {
		// Ignores dataType and uses the per-author query with only the time bounds as filters,
		// returning the first number creator names.
		List resultlist = new ArrayList();
		List outlist = new ArrayList();

		ECSA01 o = new ECSA01();
		Map map = new HashMap();
		map.put("TimeStart", inInfo
				.getString("TimeStart"));
		
		String TimeEnd = inInfo
		.getString("TimeEnd");
		if(TimeEnd!=null&& !"".equals(TimeEnd.trim())){
		map.put("TimeEnd", (TimeEnd+"235959"));
		}
		int number = Integer.valueOf(inInfo
				.getInt("number"));
		
		resultlist = this.dao.query("ECSA01.query", map);

		for (int i = 0; i < resultlist.size(); i++) {
			if (i < number) {
				o = (ECSA01) resultlist.get(i);
				outlist.add(o.getCreator());
			}
		}

		return outlist;
	}

	private CEVLine genVLine() {
		CEVLine vline = new CEVLine();
		vline.setColor("00AACC");
		vline.setDashed("1");
		vline.setDashGap("6");
		vline.setDashLen("2");
		vline.setThickness("2");
		return vline;
	}

}
