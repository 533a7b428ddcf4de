/*
 * Serves canned chart data as EiInfo blocks, with each series' points written as JSON array text
 * in a "data" column. initLoad returns a "panel_desc" layout block plus a "result0" series block;
 * the first layout row names serviceName EEDM73 and methodName query1, so that row's block
 * "result1" is filled by query1's output. query1 and query2 return fixed [[x,y]] pairs, and query3
 * builds random series whose time window can be moved by the caller's startTime, endTime and
 * action. No state is shared between calls; each method builds a new block.
 */
package com.renrirex.iplat4j.ee.dm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * 以JSON数组形式 返回数据
 */
public class ServiceEEDM73 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEEDM73.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Starts from the base class's initLoad result, so the blocks added below sit alongside
		// whatever the base class already put in outInfo.
		EiInfo outInfo = super.initLoad(inInfo);
		// Each row of this block lays out one chart panel; rows may leave columns unset, as the
		// second and third rows only give "position".
		EiBlock portalBlock = new EiBlock("panel_desc"); 
		portalBlock.addMeta(new EiColumn("blockId"));
		portalBlock.addMeta(new EiColumn("chartType"));
		portalBlock.addMeta(new EiColumn("serviceName"));
		portalBlock.addMeta(new EiColumn("methodName"));
		portalBlock.addMeta(new EiColumn("position"));
		portalBlock.addMeta(new EiColumn("bizParams"));
		portalBlock.addMeta(new EiColumn("line1"));
		{
			Map<String,String> xmap1=new HashMap<String, String>();
			// blockId "result1" matches the block name that query1 returns, which ties this panel
			// to that method's data.
			xmap1.put("blockId", "result1");
			xmap1.put("chartType", "line");
			xmap1.put("serviceName", "EEDM73");
			xmap1.put("methodName", "query1");
			xmap1.put("position", "0,1,2,2");
			xmap1.put("bizParams", "{max:3,min:2}");
			xmap1.put("line1", "red,3.4");
			portalBlock.addRow(xmap1);
			}
		{
			Map<String,String> xmap2=new HashMap<String, String>();
			xmap2.put("position", "0,0,1,1");
			portalBlock.addRow(xmap2);
			}
		{
		Map<String,String> xmap2=new HashMap<String, String>();
		xmap2.put("position", "1,0,1,1");
		portalBlock.addRow(xmap2);
		}
		
		outInfo.addBlock(portalBlock);
		EiBlock dataBlock = new EiBlock("result0");
		dataBlock.set("title", "统计图Demo");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		dataBlock.set("startTime", TiChartUtil.dateFormatter("20130125103445","minitue"));
		dataBlock.set("endTime",  TiChartUtil.dateFormatter("20130125104445","minitue"));
		// 60000L equals 60*1000, the same interval that the rows below store as the text
		// "60*1000".
		dataBlock.set("pointInterval",60000L);
		dataBlock.set("granularity", "minitue");
		
		System.out.println(inInfo.get("startTime"));
		System.out.println(inInfo.get("endTime"));
		
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		dataBlock.addMeta(new EiColumn("pointInterval"));
		dataBlock.addMeta(new EiColumn("pointStart"));
		
		// Each row's "data" is a plain list of y values with no x, unlike the [[x,y]] pairs that
		// query1 returns.
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "Item1");
		// pointInterval and pointStart are stored as text expressions, not computed numbers, so
		// whoever reads them must evaluate them.
		map1.put("pointInterval", "60*1000");
		map1.put("pointStart", "Date.UTC(2013,1,24,10,23)");
		map1.put("data", "[1.3,3.4,2.1,1.2,3.7,5.2,2.5]");
		dataBlock.addRow(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "Item2");
		map2.put("pointInterval", "60*1000");
		map2.put("pointStart", "Date.UTC(2013,1,24,10,37)");
		map2.put("data", "[3.1,4.3,1.2,2.1,7.7,2.5,5.2]");
		dataBlock.addRow(map2);
		outInfo.addBlock(dataBlock);
		return outInfo;
	}
	//返回json数据格式：[[x,y1],[x,y2]]
	public EiInfo query1(EiInfo inInfo){
		EiInfo info=new EiInfo();
		EiBlock dataBlock = new EiBlock("result1");
		dataBlock.set("title", "统计图Demo1");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "Item1");
		map1.put("data", "[[1,1.3],[2,3.4],[3,2.1],[4,1.2],[5,3.7],[6,5.2],[7,2.5]]");
		dataBlock.addRow(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "Item2");
		map2.put("data", "[[1,3.1],[2,4.3],[3,1.2],[4,2.1],[5,7.7],[6,2.5],[7,5.2]]");
		dataBlock.addRow(map2);
		info.addBlock(dataBlock);
		return info;
	}
	
	/**
	 * Returns the same two series as query1, differing only in block name "result2" and title.
	 */
	public EiInfo query2(EiInfo inInfo){
		EiInfo info=new EiInfo();
		EiBlock dataBlock = new EiBlock("result2");
		dataBlock.set("title", "统计图Demo2");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "Item1");
		map1.put("data", "[[1,1.3],[2,3.4],[3,2.1],[4,1.2],[5,3.7],[6,5.2],[7,2.5]]");
		dataBlock.addRow(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "Item2");
		map2.put("data", "[[1,3.1],[2,4.3],[3,1.2],[4,2.1],[5,7.7],[6,2.5],[7,5.2]]");
		dataBlock.addRow(map2);
		info.addBlock(dataBlock);
		return info;
	}
	
	public EiInfo query3(EiInfo inInfo){
		// Any of these three may be null, in which case the default window set below is kept.
		String start=inInfo.getString("startTime");
		String end=inInfo.getString("endTime");
		String action=inInfo.getString("action");
		EiInfo info=new EiInfo();
		EiBlock dataBlock = new EiBlock("result3");
		dataBlock.set("title", "统计图Demo");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		dataBlock.set("yMax", "8");
		dataBlock.set("yMin","0");
		// Default window, used unless the caller's inputs replace it below.
		dataBlock.set("startTime", TiChartUtil.dateFormatter("20130125103445","minitue"));
		dataBlock.set("endTime", TiChartUtil.dateFormatter("20130125204445","minitue"));
		
		// All three inputs must be present; when action is "query" the new span is computed but
		// discarded, so the defaults stay.
		if(start!=null&&end!=null&&action!=null){
			String[] newTime=TiChartUtil.getNewTimeSpan(start, end, "minitue", 0L, action);
			if(!action.equals("query")){
				// The shifted window is formatted with "hour" granularity, while the defaults
				// above use "minitue".
				dataBlock.set("startTime", TiChartUtil.dateFormatter(newTime[0],"hour"));
				dataBlock.set("endTime", TiChartUtil.dateFormatter(newTime[1],"hour"));
				System.out.println(inInfo.get("startTime")+":"+newTime[0]);
				System.out.println(inInfo.get("endTime")+":"+newTime[1]);
			}
		}
		
		dataBlock.set("pointInterval",300000L);
		dataBlock.set("granularity", "minitue");
		
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		dataBlock.addMeta(new EiColumn("pointInterval"));
		dataBlock.addMeta(new EiColumn("pointStart"));
		
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "Item1");
		String result="[";
		Random r=new Random();
		// Builds 11 comma-separated values; e.g. nextFloat 0.4321 gives 43.21, ceil 44.0, divided
		// by 10 gives 4.4, so values run from 0.0 to 10.0 in steps of 0.1.
		for (int i = 0; i < 11; i++) {
			String temp=Math.ceil(r.nextFloat()*100)/10+",";
			result+=temp;
		}
		// Drops the trailing comma left by the loop before closing the bracket, giving text such
		// as "[4.4,7.1,...]".
		result=result.substring(0, result.length()-1)+"]";
		map1.put("data", result);
		dataBlock.addRow(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "Item2");
		result="[";
		// The second series is drawn the same way, so the two series' values are independent of
		// each other.
		r=new Random();
		for (int i = 0; i < 11; i++) {
			String temp=Math.ceil(r.nextFloat()*100)/10+",";
			result+=temp;
		}
		result=result.substring(0, result.length()-1)+"]";
		map2.put("data", result);
		dataBlock.addRow(map2);
		info.addBlock(dataBlock);
		return info;
	}
}
