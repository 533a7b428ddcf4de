/*
 * Builds demonstration chart payloads from hard-coded and randomly generated values. Each payload
 * is an EiInfo whose blocks carry chart settings as block attributes and series as rows with name
 * and data columns. initLoad assembles a layout block, panel_desc, and an initial series block,
 * result0. Each row of panel_desc names a result block id, a chart type, and the service and
 * method of this class that fill that block. Among the query methods, only query3 and query31 read
 * the request: they use its startTime, endTime and action to shift the reported time window.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;

public class ServiceEDMD32 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDMD32.class);

	/**
	 * Extends the base initial-load result with a layout description block and a sample series
	 * block. The super call comes first because both blocks are added to the EiInfo it returns.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		
		// Each panel_desc row describes one chart panel, and blockId matches the block the named
		// method returns. For example, row result1 pairs with query1, which builds a block named
		// result1, and row result4 pairs with query4. bizParams and position are passed through as
		// plain strings.
		EiBlock portalBlock = new EiBlock("panel_desc"); 
		portalBlock.addMeta(new EiColumn("blockId"));
		portalBlock.addMeta(new EiColumn("chartType"));
		portalBlock.addMeta(new EiColumn("serviceName"));
		portalBlock.addMeta(new EiColumn("methodName"));
		portalBlock.addMeta(new EiColumn("position"));
		portalBlock.addMeta(new EiColumn("bizParams"));

		// Declared after the six layout columns; the first two rows fill it with the same value.
		portalBlock.addMeta(new EiColumn("line1"));
		Map<String,String> xmap1 = new HashMap<String,String>();
		xmap1.put("blockId", "result1");
		xmap1.put("chartType","line");
		xmap1.put("serviceName", "EDMD32");
		xmap1.put("methodName", "query1");
		xmap1.put("position", "0,1,2,2");
		xmap1.put("bizParams", "{max:3,min:2}");
		xmap1.put("line1", "red,3.4");
		portalBlock.addRow(xmap1);
		
		Map<String,String> xmap2 = new HashMap<String,String>();
		xmap2.put("blockId", "result4");
		xmap2.put("chartType","pie");
		xmap2.put("serviceName", "EDMD32");
		xmap2.put("methodName", "query4");
		xmap2.put("position", "0,0,1,1");
		xmap2.put("bizParams", "{max:3,min:2}");
		xmap2.put("line1", "red,3.4");
		portalBlock.addRow(xmap2);
		
		// This row sets only position, so none of its other columns has a value in the map.
		Map<String,String> xmap3 = new HashMap<String,String>();
		xmap3.put("position", "1,0,1,1");
		portalBlock.addRow(xmap3);

		outInfo.addBlock(portalBlock);
		
		// Shares the four series columns and most block attributes with the block query3 builds,
		// but uses fixed series instead of random ones.
		EiBlock dataBlock = new EiBlock("result0");
		dataBlock.set("title", "统计图Demo");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		// Both bounds are formatted from fixed timestamps at minute granularity by TiChartUtil.
		dataBlock.set("startTime", TiChartUtil.dateFormatter("20130125103445", "minitue"));
		dataBlock.set("endTime", TiChartUtil.dateFormatter("20130125104445", "minitue"));
		// Stored as a long: 60*1000L is 60000 milliseconds, one point per minute.
		dataBlock.set("pointInterval", 60*1000L);
		dataBlock.set("granularity", "minitue");
		System.out.println(inInfo.get("startTime"));
		System.out.println(inInfo.get("endTime"));
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		dataBlock.addMeta(new EiColumn("pointInterval"));
		dataBlock.addMeta(new EiColumn("pointStart"));
		
		// pointInterval and pointStart hold expression text, stored as literal strings. Unlike the
		// block-level pointInterval set above, nothing here is evaluated in Java.
		Map<String,String> map1 = new HashMap<String,String>();
		map1.put("name", "Item1"); 
		map1.put("pointInterval", "60*1000"); //PlotLine之间的间隔，这里表示，1分钟一条
		map1.put("pointStart", "Date.UTC(2013,1,24,10,23)"); 
		map1.put("data", "[1.3,3.4,2.1,1.2,3.7,5.2,2.5]");
		dataBlock.addRow(map1);
		Map<String,String> map2 = new HashMap<String,String>();
		map2.put("name", "Item2"); 
		map2.put("pointInterval", "60*1000"); //PlotLine之间的间隔，这里表示，1分钟一条
		map2.put("pointStart", "Date.UTC(2013,1,24,10,37)"); 
		map2.put("data", "[3.1,4.3,1.2,2.1,7.7,2.5,5.2]");
		dataBlock.addRow(map2);
		outInfo.addBlock(dataBlock);
		return outInfo;
	}
	
	/**
	 * Ignores inInfo and always returns the same two series. Each data entry is an [x, value]
	 * pair; for example, [3,2.1] puts 2.1 at x 3.
	 */
	public EiInfo query1(EiInfo inInfo) {
	    EiInfo info = new EiInfo();  
	    EiBlock dataBlock = new EiBlock("result1"); 
	    dataBlock.set("title", "统计图Demo1");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		// Of all the query methods, only this one sets rotation, as the string "45".
		dataBlock.set("rotation", "45");
		dataBlock.set("yAxis", "温度(°C)");
	    dataBlock.addMeta(new EiColumn("name")); 
	    dataBlock.addMeta(new EiColumn("data"));
	    
	    Map<String,String> map1 = new HashMap<String,String>();
	    map1.put("name", "Item1"); 
	    map1.put("data", "[[1,1.3],[2,3.4],[3,2.1],[4,1.2],[5,3.7],[6,5.2],[7,2.5]]");//时间，值
	    dataBlock.addRow(map1);
	    Map<String,String> map2 = new HashMap<String,String>();
	    map2.put("name", "Item2"); 
	    map2.put("data", "[[1,3.1],[2,4.3],[3,1.2],[4,2.1],[5,7.7],[6,2.5],[7,5.2]]");//时间，值
	    dataBlock.addRow(map2);
	    
	    info.addBlock(dataBlock);
	    return info; 
	}
	
	
	
	/**
	 * Returns the same two series and axis labels as query1, but in block result2 and without
	 * rotation; no panel_desc row names result2.
	 */
	public EiInfo query2(EiInfo inInfo) {
		
	    EiInfo info = new EiInfo();  
	    EiBlock dataBlock = new EiBlock("result2"); 
	    dataBlock.set("title", "统计图Demo2");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
	    dataBlock.addMeta(new EiColumn("name")); 
	    dataBlock.addMeta(new EiColumn("data"));
	    
	    Map<String,String> map1 = new HashMap<String,String>();
	    map1.put("name", "Item1"); 
	    map1.put("data", "[[1,1.3],[2,3.4],[3,2.1],[4,1.2],[5,3.7],[6,5.2],[7,2.5]]");//时间，值
	    dataBlock.addRow(map1);
	    Map<String,String> map2 = new HashMap<String,String>();
	    map2.put("name", "Item2"); 
	    map2.put("data", "[[1,3.1],[2,4.3],[3,1.2],[4,2.1],[5,7.7],[6,2.5],[7,5.2]]");//时间，值
	    dataBlock.addRow(map2);
	    
	    info.addBlock(dataBlock);
	    return info; 
	}
	
	/**
	 * Returns a minute-granularity block with two random series. The reported window starts at
	 * fixed bounds and is replaced only when the request supplies startTime, endTime and action,
	 * and action is not "query".
	 */
	public EiInfo query3(EiInfo inInfo) {
		   
		String currentStartTime = inInfo.getString("startTime");
	    String currentEndTime = inInfo.getString("endTime");
	    String action = inInfo.getString("action");
	    
	
	    
	    EiInfo info = new EiInfo();      
	    EiBlock dataBlock = new EiBlock("result3"); 
	    dataBlock.set("title", "统计图Demo");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		dataBlock.set("yMax", "8");
		dataBlock.set("yMin", "0");
		dataBlock.set("startTime", TiChartUtil.dateFormatter("20130125103445", "minitue"));
	    dataBlock.set("endTime", TiChartUtil.dateFormatter("20130125204445", "minitue"));
	    
	    // All three inputs must be non-null; if any is missing, the default bounds set above stay
	    // in place. Indices 0 and 1 of the returned array are read, so getNewTimeSpan must return
	    // at least two entries.
	    if(currentStartTime != null && currentEndTime != null && action != null){
	    	String[] newTime = TiChartUtil.getNewTimeSpan(currentStartTime,currentEndTime, "minitue", 0L, action);
	    
	    	
	    	if(!action.equals("query")){
	    		// The shifted bounds are formatted at hour granularity before being written over
	    		// the defaults.
	    		dataBlock.set("startTime", TiChartUtil.dateFormatter(newTime[0], "hour"));		
	    		dataBlock.set("endTime", TiChartUtil.dateFormatter(newTime[1], "hour"));
	    		System.out.println(inInfo.get("startTime")+":"+newTime[0]);
	    		System.out.println(inInfo.get("endTime")+":"+newTime[1]);
	    	}
	    }
	    
	    
		
		// 5*60*1000L is 300000 milliseconds; with the 11 values generated below, that gives ten
		// five-minute gaps.
		dataBlock.set("pointInterval", 5*60*1000L); //PlotLine之间的间隔，这里表示，5分钟一个点
		dataBlock.set("granularity", "minitue");
		
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		dataBlock.addMeta(new EiColumn("pointInterval"));
		dataBlock.addMeta(new EiColumn("pointStart"));
		
		Map<String,String> map1 = new HashMap<String,String>();
		map1.put("name", "Item1"); 
		// Builds an array text of 11 numbers by appending each value followed by a comma.
		String result = "[";
			Random r =new Random();
			for(int i=0;i<11;i++){
				// nextFloat is in [0,1), so each value is the ceiling of a number from 0 to 100,
				// divided by 10, giving a one-decimal double between 0.0 and 10.0. For example,
				// 0.4623 becomes 46.23, ceil gives 47.0, and dividing yields 4.7, appended as
				// "4.7,".
				String temp =Math.ceil(r.nextFloat() *100)/10+",";
				result+=temp;
			}
			// Drops the final comma; the loop always runs 11 times, so there is always a comma to
			// remove.
			result=result.substring(0,result.length()-1);
			result+="]";
		map1.put("data", result);
		dataBlock.addRow(map1);
		
		Map<String,String> map2 = new HashMap<String,String>();
		map2.put("name", "Item2"); 
		result = "[";
		// A fresh generator is created for the second series, and the loop and trimming match the
		// first series.
		r =new Random();
		for(int i=0;i<11;i++){
				String temp =Math.ceil(r.nextFloat() *100)/10+",";
				result+=temp;
			}
			result=result.substring(0,result.length()-1);
			result+="]";
		map2.put("data", result);
		dataBlock.addRow(map2);
		
	  
	    info.addBlock(dataBlock);
	    return info; 
	}
	
	
	
/**
 * Follows the same flow as query3 at day granularity. The defaults, the time shifting and the
 * random series are built identically, but the default bounds and getNewTimeSpan use "day".
 */
public EiInfo query31(EiInfo inInfo) {
		   
		String currentStartTime = inInfo.getString("startTime");
	    String currentEndTime = inInfo.getString("endTime");
	    String action = inInfo.getString("action");
	    
	
	    
	    EiInfo info = new EiInfo();      
	    // Returns under block id result3, the same id query3 uses, so the two results differ only
	    // by which method was invoked.
	    EiBlock dataBlock = new EiBlock("result3"); 
	    dataBlock.set("title", "统计图Demo");
		dataBlock.set("subtitle", "模拟数据");
		dataBlock.set("xAxis", "时间(hour)");
		dataBlock.set("yAxis", "温度(°C)");
		dataBlock.set("yMax", "8");
		dataBlock.set("yMin", "0");
		dataBlock.set("startTime", TiChartUtil.dateFormatter("20130125103445", "day"));
	    dataBlock.set("endTime", TiChartUtil.dateFormatter("20130125204445", "day"));
	    
	    if(currentStartTime != null && currentEndTime != null && action != null){
	    	String[] newTime = TiChartUtil.getNewTimeSpan(currentStartTime,currentEndTime, "day", 0L, action);
	    
	    	
	    	if(!action.equals("query")){
	    		dataBlock.set("startTime", TiChartUtil.dateFormatter(newTime[0], "hour"));		
	    		dataBlock.set("endTime", TiChartUtil.dateFormatter(newTime[1], "hour"));
	    		System.out.println(inInfo.get("startTime")+":"+newTime[0]);
	    		System.out.println(inInfo.get("endTime")+":"+newTime[1]);
	    	}
	    }
	    
	    
		
		// 5*24*60*60 is evaluated as an int (432000) before the long multiply, giving 432000000
		// milliseconds, which is five days per point.
		dataBlock.set("pointInterval", 5*24*60*60*1000L); //PlotLine之间的间隔，这里表示，5天一个点
		dataBlock.set("granularity", "day");
		
		dataBlock.addMeta(new EiColumn("name"));
		dataBlock.addMeta(new EiColumn("data"));
		dataBlock.addMeta(new EiColumn("pointInterval"));
		dataBlock.addMeta(new EiColumn("pointStart"));
		
		Map<String,String> map1 = new HashMap<String,String>();
		map1.put("name", "Item1"); 
		String result = "[";
			Random r =new Random();
			for(int i=0;i<11;i++){
				String temp =Math.ceil(r.nextFloat() *100)/10+",";
				result+=temp;
			}
			result=result.substring(0,result.length()-1);
			result+="]";
		map1.put("data", result);
		dataBlock.addRow(map1);
		
		Map<String,String> map2 = new HashMap<String,String>();
		map2.put("name", "Item2"); 
		result = "[";
		r =new Random();
		for(int i=0;i<11;i++){
				String temp =Math.ceil(r.nextFloat() *100)/10+",";
				result+=temp;
			}
			result=result.substring(0,result.length()-1);
			result+="]";
		map2.put("data", result);
		dataBlock.addRow(map2);
		
	  
	    info.addBlock(dataBlock);
	    return info; 
	}
	
	/**
	 * Returns one series whose data is a list of [label, share] pairs; the four shares add up to
	 * 100.0.
	 */
	public EiInfo query4(EiInfo inInfo) {
		    
		    EiInfo info = new EiInfo();  
		    EiBlock dataBlock = new EiBlock("result4"); 
		    dataBlock.set("title", "饼图Demo");
		    dataBlock.set("subtitle", "浏览器占有率");
		    dataBlock.addMeta(new EiColumn("name"));
		    dataBlock.addMeta(new EiColumn("data"));
		    
		    Map<String,String> map1 = new HashMap<String,String>();
		    map1.put("name", "BrowserShare"); 
		    String result = "[['FireFox', 45.0],['IE', 26.8],['Chrome', 12.8],['Other', 15.4]]";
		    map1.put("data", result);
		    dataBlock.addRow(map1);
		    
		    info.addBlock(dataBlock);
		    return info; 
	}
	
	/**
	 * Returns the same series as query4 under block result5; only the title differs.
	 */
	public EiInfo query5(EiInfo inInfo) {
		    
		    EiInfo info = new EiInfo();  
		    EiBlock dataBlock = new EiBlock("result5"); 
		    dataBlock.set("title", "柱状图Demo");
		    dataBlock.set("subtitle", "浏览器占有率");
		    dataBlock.addMeta(new EiColumn("name"));
		    dataBlock.addMeta(new EiColumn("data"));
		    
		    Map<String,String> map1 = new HashMap<String,String>();
		    map1.put("name", "BrowserShare"); 
		    String result = "[['FireFox', 45.0],['IE', 26.8],['Chrome', 12.8],['Other', 15.4]]";
		    map1.put("data", result);
		    dataBlock.addRow(map1);
		    
		    info.addBlock(dataBlock);
		    return info; 
	}
	
	/**
	 * Sets a datetime x axis with explicit tick positions; the five tick expressions are the same
	 * as the x values of the five data pairs below.
	 */
	public EiInfo query6(EiInfo inInfo) {
		    
		    EiInfo info = new EiInfo();  
		    EiBlock dataBlock = new EiBlock("result6"); 
		    dataBlock.set("title", "柱状图Demo");
		    dataBlock.set("subtitle", "浏览器占有率");
		    dataBlock.set("x-type", "datetime");
		    dataBlock.set("tickPositions", "[Date.UTC(2005, 5, 30),Date.UTC(2005, 6, 31),Date.UTC(2005, 7, 31),Date.UTC(2005, 8, 30),Date.UTC(2005, 9, 31)]");
		   
		    dataBlock.addMeta(new EiColumn("name"));
		    dataBlock.addMeta(new EiColumn("data"));
		    
		    Map<String,String> map1 = new HashMap<String,String>();
		    map1.put("name", "BrowserShare"); 
		    // Each pair holds a Date.UTC expression as text in the x position. This series has
		    // five pairs, while query5 has four.
		    String result = "[[Date.UTC(2005, 5, 30), 45.0],[Date.UTC(2005, 6, 31), 26.8],[Date.UTC(2005, 7, 31), 12.8],[Date.UTC(2005, 8, 30), 15.4],[Date.UTC(2005, 9, 31),23.4]]";
		    map1.put("data", result);
		    dataBlock.addRow(map1);
		    
		    info.addBlock(dataBlock);
		    return info; 
		}

}
