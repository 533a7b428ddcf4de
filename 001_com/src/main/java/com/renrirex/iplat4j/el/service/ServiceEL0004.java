/*
 * Lists visitor counts per department and can pass them to the chart service. query runs
 * EL0004.query with the query row as parameters and rebuilds the result block from the returned
 * rows, numbering each one. store caches the EiInfo with chart captions in "iplat.temp.ELChart".
 * ServiceEL000301 then reads itemName as category labels and itemValue as values.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采集信息服务
 */
public class ServiceEL0004 extends ServiceEPBase {
	
	/**
	 * 定义初始Meta
	 */
	private EiBlockMeta getInfoMeta(){
		// The four columns are a sequence number, department code, department name and visitor
		// count.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("itemId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(25);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("itemEname");
		eiColumn.setFieldLength(25);
		eiColumn.setDescName("部门编码");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("itemName");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("部门名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemValue");
		eiColumn.setType("N");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("访问人数");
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
	
	
	/**
	 * 将查询结果存入缓存，在变量Chart
	 */
	public EiInfo store(EiInfo inInfo){
		// Only a result with rows is cached, so an empty query leaves any earlier cached chart in
		// place. The success message is set either way.
		if(inInfo.getBlock(EiConstant.resultBlock)!=null&&inInfo.getBlock(EiConstant.resultBlock).getRows().size()!=0){
			Map temp = CacheManager.getCache("iplat.temp.ELChart");
			// 将EiInfo和和图表信息一并放入缓存
			inInfo.set("ChartInfo", new String[]{"按部门统计访问人数","部门","人数"});
			temp.put("EiInfo", inInfo);
		}
		inInfo.setMsg("生成图表成功");
		return inInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		String label = "";
		if (inInfo.get(EiConstant.resultBlock) == null) {
			inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(getInfoMeta());
		}
		// 清空原有block
		inInfo.addBlock(EiConstant.resultBlock).setRows(new ArrayList<HashMap<String,Object>>());
		
		// 获取参数
		Map map = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		// 根据查询条件在数据库中按照部门编码查找
		List<HashMap> itemList = 
			(List<HashMap>)dao.query("EL0004.query",map);
		// itemId is the zero-based position as a string: the first row gets "0" and the second
		// "1".
		int i=0;
		for(HashMap obj:itemList){
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("itemId", ""+(i++));
			result.put("itemEname", obj.get("itemEname"));
			result.put("itemName", obj.get("itemName"));
			result.put("itemValue", obj.get("itemValue"));
			inInfo.getBlock(EiConstant.resultBlock).addRow(result);
		}
		// ep.1001 is set when nothing matched; ep.2000 receives the row count as its argument.
		if(itemList.size()==0)
			inInfo.setMsgByKey("ep.1001", null);
		else
			inInfo.setMsgByKey("ep.2000", new String[]{itemList.size()+""});
		return inInfo;
	}
}
