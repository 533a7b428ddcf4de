/*
 * Computes the same band statistics as ServiceEL0003, except that query chooses its count
 * statements from a code set keyed by the query row's reqType. defaultQuery still reads band
 * bounds from "iplat.defaultQueryForEL0003" and calls query once per band. Each successful call
 * appends one row to the shared result block. store caches the result in "iplat.temp.ELChart" for
 * ServiceEL000301 under its own chart captions.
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

public class ServiceEL00031 extends ServiceEPBase{
	/**
	 * 定义初始Meta
	 */
	private EiBlockMeta getInfoMeta(){
		// The layout matches the other band service, so the chart overrides can read itemName and
		// itemValue the same way.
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
	
	
	@SuppressWarnings({ "unchecked", "rawtypes"})
	public EiInfo defaultQuery(EiInfo inInfo){
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// This reads the same code set as ServiceEL0003, so both pages share one band
		// configuration.
		List<HashMap> interval = codeBiz.getCodeDefineEiBlock("iplat.defaultQueryForEL0003", "", "").getRows();
		Map map = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		ArrayList<String[]> pList = new ArrayList<String[]>();
		
		try{
			String pString = (String)interval.get(0).get("itemEname");
			for(String pair:pString.split("[|]")){
				// Empty bounds are accepted as open-ended, and "." matches any character. A pair
				// that fails the pattern, an empty list or a null value sends control to the
				// default bands.
				if(pair.matches("(\\d)*.{0,1}(\\d)*,(\\d)*.{0,1}(\\d)*"))
					pList.add(pair.split(","));
				else
					throw new Exception();// 格式不符合要求直接转入默认值查询
			}
		}catch(Exception e){
			pList.add(new String[]{"","1"});
			pList.add(new String[]{"1","3"});
			pList.add(new String[]{"3","5"});
			pList.add(new String[]{"5","100"});
			pList.add(new String[]{"100",""});
		}finally{
			for(String[] obj:pList){
				// split drops trailing empty strings, so "100," gives {"100"}. The length checks
				// supply "" for a missing bound. Both keys are reset as strings each pass because
				// query overwrites them with millisecond Doubles.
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
		inInfo.set("ChartInfo", new String[]{"请求响应时间统计(除去平台相关)","时间间隔","次数"});
		temp.put("EiInfo", inInfo);
		inInfo.setMsg("生成图表成功");
		return inInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		String label = "";
		// The block is created only when absent, so successive band queries add rows to one block.
		if (inInfo.get(EiConstant.resultBlock) == null) {
			inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(getInfoMeta());
		}
		// 获取参数
		Map map = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		
		if((map.get("timeLower")==null||"".equals(map.get("timeLower")))&&(map.get("timeUpper")==null||"".equals(map.get("timeUpper")))){
			inInfo.setMsgByKey("ep.0001",new String[]{"时间间隔不能都为空"});
			return inInfo;
		}
		else{
			// For an upper bound only, such as "5", the label is "(5s以内)", timeUpper becomes
			// 5000.0 and timeLower stays blank.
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
		// 进行特殊查询匹配
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// Each row maps an itemCode to an itemEname holding one or two statement ids separated by
		// a comma.
		List<HashMap> mapRelation = codeBiz.getCodeDefineEiBlock("iplat.specialQueryForEL00031", "", "").getRows();
		Object reqType=map.get("reqType");
		int ptr=0;
		// The search stops at the first row whose itemCode equals reqType. If none matches, ptr
		// ends equal to the list size.
		for(;ptr<mapRelation.size();ptr++){
			if(mapRelation.get(ptr).get("itemCode").equals(reqType))// itemEname为sqlMap
				break;
		}
		// An unmatched reqType adds no row. The millisecond values have already been written back
		// into the query row at this point.
		if(ptr>=mapRelation.size())
			inInfo.setMsgByKey("ep.0001",new String[]{"没有指定SqlMap"});// 没有指定的SqlMap
		else{
			String SqlMap = (String)mapRelation.get(ptr).get("itemEname");
			String[] sqlArray=SqlMap.split(",");
			
			int num=0,totle=1;
			// With one id, that statement gives the count and EL00031.count gives the total. With
			// two ids, such as "a.count,a.total", the second one gives the total. Any other number
			// of ids is reported as a format error.
			if(sqlArray.length==1||sqlArray.length==2){
				num	= (Integer)dao.query(sqlArray[0],map).get(0);
				// 如果配置了两个sql，则组装查询meta和计数meta用逗号隔开
				totle = sqlArray.length==2?	
						(Integer)dao.query(sqlArray[1],map).get(0)	:
						(Integer)dao.query("EL00031.count",map).get(0);
						
				// A zero total becomes 1 to keep the value finite. For example, 3 of 12 gives
				// 25.0, stored as "25.00%".
				double proportion = num/(double)(totle==0?1:totle)*100;
				DecimalFormat df = new DecimalFormat("0.00");
				String prop=df.format(proportion);			
						
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("itemName", "请求响应次数"+label);
				result.put("itemValue", num);
				result.put("itemProportion", prop+"%");
				inInfo.getBlock(EiConstant.resultBlock).addRow(result);			
				inInfo.setMsgByKey("ep.1003",null);
				
			}
			else{
				inInfo.setMsgByKey("ep.0001",new String[]{"指定SqlMap格式错误"});
			}
		}
		return inInfo;
	}
}
