/*
 * Builds an hourly access table for one chosen date. query fetches per-hour counts from
 * "EL0008.query" into a map keyed by timespan. It then steps a Calendar one hour at a time from
 * 00:00 of the date and adds one row per hour, filling in zero where the map has no entry. The
 * message reports the number of generated rows rather than database rows.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEL0008 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceEL0008.class);

	private final static int DEFAULTLIMIT = 50;

	/**
	 * 初始化操作，生成初始查询条件区域结构
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	
	
	
	
	public EiInfo query(EiInfo inInfo) 
	{
		Map<Object,Object> dbMap = new HashMap<Object, Object>();
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("logtype", inInfo.getString("inqu_status-0-logtype"));
		// The date arrives as the selectdate field and is reformatted to yyyyMMdd for the
		// statement; logtype is passed through as is.
		params.put("selectdate", DateUtils.toDateStr(DateUtils.toDate(inInfo.getString("inqu_status-0-selectdate")),"yyyyMMdd"));
		List<Map<String, Object>> result = this.dao.query("EL0008.query", params);
		Map<String, Object> temp = null;
		for(int i=0;i<result.size();i++){
			temp = result.get(i);
			// Each database row is keyed by its timespan value, which must equal the yyyyMMddHH
			// string built below for its count to be found.
			dbMap.put(temp.get("timespan"), temp.get("accesscount"));
		}
		EiBlock resultBlock = inInfo.addBlock(EiConstant.resultBlock);
		resultBlock.addBlockMeta(BuildAccessEiMeta());
		Date selectDate = DateUtils.toDate(inInfo.getString("inqu_status-0-selectdate"));
		
		Date startClock = DateUtils.toDate(inInfo.getString("inqu_status-0-selectdate")+"00:00","yyyy-MM-ddHH:mm");
		// The date text is joined directly to "00:00" and "24:00" and parsed as "yyyy-MM-ddHH:mm",
		// so it must be in yyyy-MM-dd form; if 24:00 is read as the next midnight, the loop yields
		// 24 rows.
		Date endClock = DateUtils.toDate(inInfo.getString("inqu_status-0-selectdate")+"24:00","yyyy-MM-ddHH:mm");
		Calendar queryCalendar = Calendar.getInstance();
		queryCalendar.setTime(startClock);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endClock);
		int i=0;
		while(queryCalendar.before(endCalendar)){
			System.out.println(DateUtils.toDateStr(queryCalendar.getTime(),"yyyyMMddHH"));
			temp = new HashMap<String, Object>();
			temp.put("id", (i+1));
			String timespan = DateUtils.toDateStr(queryCalendar.getTime(),"yyyyMMddHH");
			String timespanDisplay = DateUtils.toDateStr(queryCalendar.getTime(),"HH:mm");
			// The end of each hour is built from the first three characters: "09:00" becomes
			// "09:00~09:59".
			timespanDisplay += "~"+timespanDisplay.substring(0,3)+"59";
			temp.put("timespan", timespanDisplay);
			// Hours with no matching database row get 0.
			temp.put("accesscount", dbMap.containsKey(timespan)?dbMap.get(timespan):0);
			resultBlock.addRow(temp);
			queryCalendar.add(Calendar.HOUR,1);
			i++;
		}
		// i counts the generated hourly rows, so ep.1001 appears only when the start is not before
		// the end.
		if(i==0){
			//未查询到数据
			inInfo.setMsgByKey("ep.1001", null);
		}else{
			//查询记录总数
			inInfo.setMsgByKey("ep.2000", new String[]{String.valueOf(i)});
		}
		return inInfo;
	}
	
	private EiBlockMeta BuildAccessEiMeta(){
		EiBlockMeta eiMetadata = new EiBlockMeta();
		
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("timespan");
		eiColumn.setDescName("时间段");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("accesscount");
		eiColumn.setDescName("访问量");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

}
