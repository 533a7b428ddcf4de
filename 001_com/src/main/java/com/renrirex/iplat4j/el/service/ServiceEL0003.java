/*
 * Produces a table of request counts grouped by response-time band, with each band's share of a
 * total, and can pass that table to the chart service through a shared cache. initLoad returns an
 * empty result grid. defaultQuery reads band bounds from a code set, or falls back to fixed bands,
 * and calls query once per band; each call appends one row to the same result block. query
 * converts a band's bounds from seconds to milliseconds before running the count statements. store
 * tags the finished EiInfo with chart captions and caches it under "EiInfo" in
 * "iplat.temp.ELChart", where ServiceEL000301 reads it.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采集信息服务
 */
public class ServiceEL0003 extends ServiceEPBase {
	
	/**
	 * 定义初始Meta
	 */
	private EiBlockMeta getInfoMeta(){
		// Each result row holds a band label, the matching count and a percentage string.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("itemName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(25);
		eiColumn.setDescName("条目名");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("itemValue");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("次数");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("itemProportion");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("比例");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(EiConstant.resultBlock).addBlockMeta(getInfoMeta());
		// The single empty row gives the page a blank grid before any query runs.
		outInfo.getBlock(EiConstant.resultBlock).addRow();
		return outInfo;
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public EiInfo defaultQuery(EiInfo inInfo){
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		List<HashMap> interval = codeBiz.getCodeDefineEiBlock("iplat.defaultQueryForEL0003", "", "").getRows();
		Map map = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		ArrayList<String[]> pList = new ArrayList<String[]>();
		
		try{
			// The first row's itemEname holds bands as "lower,upper" pairs separated by "|". An
			// empty list, a null value or a pair that fails the pattern ends up in the catch
			// block, which adds the default bands.
			String pString = (String)interval.get(0).get("itemEname");
			for(String pair:pString.split("[|]")){
				// The pattern allows an empty bound on either side, so ",1" and "100," are
				// accepted as open-ended bands. The "." matches any single character, not only a
				// decimal point.
				if(pair.matches("(\\d)*.{0,1}(\\d)*,(\\d)*.{0,1}(\\d)*"))
					pList.add(pair.split(","));
				else
					throw new Exception();// 格式不符合要求直接转入默认值查询
			}
		}catch(Exception e){
			// Default bands in seconds: under 1, 1 to 3, 3 to 5, 5 to 100, and 100 and above.
			pList.add(new String[]{"","1"});
			pList.add(new String[]{"1","3"});
			pList.add(new String[]{"3","5"});
			pList.add(new String[]{"5","100"});
			pList.add(new String[]{"100",""});
		}finally{
			for(String[] obj:pList){
				// split drops trailing empty strings, so "100," yields only {"100"} and "," yields
				// an empty array. The length checks turn a missing bound into "", which query
				// treats as open-ended. Each pass rewrites both keys as strings because query
				// replaces them with millisecond Doubles.
				map.put("timeLower", obj.length<1?"":obj[0]);
				map.put("timeUpper", obj.length<2?"":obj[1]);
				inInfo=query(inInfo);
			}
		}
		
		return inInfo;
	}
	/**
	 * 将查询结果存入缓存，在变量Chart
	 */
	public EiInfo store(EiInfo inInfo){
		Map temp = CacheManager.getCache("iplat.temp.ELChart");
		// The three strings are read back as chart captions by genInitChartInfo in
		// ServiceEL000301.
		inInfo.set("ChartInfo", new String[]{"请求响应时间统计","时间间隔","次数"});	
		temp.put("EiInfo", inInfo);
		inInfo.setMsg("生成图表成功");
		return inInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		String label = "";
		// The block is created only when it is absent, so repeated calls from defaultQuery
		// accumulate one row per band.
		if (inInfo.get(EiConstant.resultBlock) == null) {
			inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(getInfoMeta());
		}
		// 获取参数
		Map map = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		
		// When both bounds are blank, no row is added and only the error message is set.
		if((map.get("timeLower")==null||"".equals(map.get("timeLower")))&&(map.get("timeUpper")==null||"".equals(map.get("timeUpper")))){
			inInfo.setMsgByKey("ep.0001",new String[]{"时间间隔不能都为空"});
			return inInfo;
		}
		else{
			// The label keeps the seconds text while the map gets milliseconds. For example, lower
			// "1" and upper "3" give the label "(1s~3s)", timeLower 1000.0 and timeUpper 3000.0.
			if(map.get("timeLower")==null||"".equals(map.get("timeLower"))){
				label = "("+map.get("timeUpper")+"s以内)";
				map.put("timeUpper", Double.parseDouble((String) map.get("timeUpper"))*1000);
			}
			else if(map.get("timeUpper")==null||"".equals(map.get("timeUpper"))){
				label = "("+map.get("timeLower")+"s以上)";
				map.put("timeLower", Double.parseDouble((String) map.get("timeLower"))*1000);
			}
			else{
				label = "("+map.get("timeLower")+"s~"+map.get("timeUpper")+"s)";
				map.put("timeUpper", Double.parseDouble((String) map.get("timeUpper"))*1000);
				map.put("timeLower", Double.parseDouble((String) map.get("timeLower"))*1000);
			}
		}
		
		// EL0003.query returns the count inside the band and EL0003.count returns the total the
		// share is taken against. Each is read from the first element of its result as an Integer.
		int num = (Integer)dao.query("EL0003.query",map).get(0);
		int totle = (Integer)dao.query("EL0003.count",map).get(0);
		// A zero total is replaced by 1, so the value stays finite instead of NaN or Infinity. For
		// example, num 5 and total 40 give 12.5, which is stored as "12.50%".
		double proportion = num/(double)(totle==0?1:totle)*100;
		DecimalFormat df = new DecimalFormat("0.00");    
		String prop=df.format(proportion);
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("itemName", "请求响应次数"+label);
		result.put("itemValue", num);
		result.put("itemProportion", prop+"%");
		inInfo.getBlock(EiConstant.resultBlock).addRow(result);
		
		inInfo.setMsgByKey("ep.1003",null);
		return inInfo;
	}
}
