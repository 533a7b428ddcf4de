/*
 * Reports per-activity task durations (longest, shortest, average) for one process definition and
 * date range, one page at a time for an EiInfo grid. The constructor pulls the statistics query
 * beans from the Spring context. getActivityEfficiencyOfFlow reads filters and paging, fetches the
 * page and total count from the instance query, and passes the rows to
 * postActivityEfficiencyOfFlow, which defines the grid columns and turns each raw duration into a
 * numeric and a formatted value.
 */
package com.renrirex.iplat4j.ew.sa.service;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.engine.statistics.StatisticsInstanceQuery;
import com.renrirex.ieasyflow.engine.statistics.StatisticsRankQuery;
import com.renrirex.ieasyflow.engine.statistics.StatisticsTaskQuery;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ServiceEWSA02 extends ServiceEPBase {

	private StatisticsInstanceQuery instQuery = null;
	private StatisticsRankQuery rankQuery = null;
	private StatisticsTaskQuery taskQuery = null;
	/**
	 * Bean lookups run once per service instance, so the Spring context must already exist when
	 * the service is constructed.
	 */
	public ServiceEWSA02(){
		instQuery = (StatisticsInstanceQuery) SpringContextAccess.getApplicationContext().getBean("StatisticsInstanceImpl");
		rankQuery = (StatisticsRankQuery) SpringContextAccess.getApplicationContext().getBean("StatisticsRankImpl");
		taskQuery = (StatisticsTaskQuery) SpringContextAccess.getApplicationContext().getBean("StatisticsTaskImpl");
	}
	public EiInfo initLoad(EiInfo info) {
		return info;
	}
	public EiInfo getActivityEfficiencyOfFlow(EiInfo info) {

		String startTime=info.getString("startDate");
		String endTime=info.getString("endDate");
		String flowDef=info.getString("flowDef");
		String fProcessDefId=info.getString("fProcessDefId");
		// A missing block means a first load: paging defaults to offset 0 and limit 10, stored as
		// strings.
		EiBlock block=null;
		if (info.getBlock("ActivityEfficiencyOfFlowBlock")!=null){
			block = info.getBlock("ActivityEfficiencyOfFlowBlock");
		}else{
			block = new EiBlock("ActivityEfficiencyOfFlowBlock");
			block.set("offset", "0");
			block.set("limit", "10");
		}
		try {
			Map map = block.getAttr();
			// Attributes go through toString before parsing, so both the default strings and
			// integers sent by the client are accepted.
			String stroffset = map.get("offset").toString();
			String strlimit = map.get("limit").toString();
			int offset = Integer.parseInt(stroffset);
			int limit = Integer.parseInt(strlimit);
			List<Map> ret = instQuery.getActivityEfficiencyOfFlow(flowDef, fProcessDefId, startTime, endTime, offset, limit);
			// The total count is filtered by process definition id and dates and fills the pager.
			int count = instQuery.countActivityEfficiencyOfFlow(fProcessDefId,startTime, endTime);
			EiBlock resultBlock = postActivityEfficiencyOfFlow(ret, flowDef);
			resultBlock.set("limit", limit);
			resultBlock.set("offset", offset);
			resultBlock.set("count", count);
			EiInfo outInfo = new EiInfo();
			outInfo.addBlock(resultBlock);// 返回查询结果
			outInfo.setStatus(0);
			// The ep.2000 message gets the number of rows on this page, not the total count.
			outInfo.setMsgByKey("ep.2000", new String[] { String
					.valueOf(ret.size()) });
			// Filters are echoed back so the page keeps them for the next request.
			outInfo.set("startDate",startTime );
			outInfo.set("endDate",endTime );
			outInfo.set("flowDef",flowDef );
			outInfo.set("fProcessDefId", fProcessDefId);
			return outInfo;
		} catch (Exception e) {
			// On any failure the incoming info comes back with status -1 and an error message
			// instead of a result block.
			e.printStackTrace();
			info.setStatus(-1);
			info.setMsg("流程各节点任务耗时查询失败!");
			return info;
		}
	}
	/**
	 * Modifies each row map from the instance query in place before adding it to the block.
	 */
	private EiBlock postActivityEfficiencyOfFlow(List<Map> ret, String flowDef) {
		EiBlock block = new EiBlock("ActivityEfficiencyOfFlowBlock");
		// Each duration keeps its raw value in a hidden column beside a visible formatted one.
		EiColumn column = new EiColumn("fProcessDefId");
		column.setDescName("流程定义Id");
		column.setVisible(false);
		block.addMeta(column);
		column = new EiColumn("flowDef");
		column.setDescName("流程编码");
		column.setWidth(160);
		block.addMeta(column);
		column = new EiColumn("fActName");
		column.setDescName("活动编码");
		column.setWidth(160);
		block.addMeta(column);
		column = new EiColumn("fDisplayName");
		column.setDescName("活动名称");
		column.setWidth(180);
		block.addMeta(column);
		column = new EiColumn("maxDuration");
		column.setDescName("最长耗时毫秒值");
		column.setVisible(false);
		block.addMeta(column);
		column = new EiColumn("maxDurationValue");
		column.setDescName("最长耗时");
		column.setWidth(120);
		block.addMeta(column);
		column = new EiColumn("minDuration");
		column.setDescName("最短耗时毫秒值");
		column.setVisible(false);
		block.addMeta(column);
		column = new EiColumn("minDurationValue");
		column.setDescName("最短耗时");
		column.setWidth(120);
		block.addMeta(column);
		
		column = new EiColumn("avgDuration");
		column.setDescName("平均耗时毫秒值");
		column.setVisible(false);
		block.addMeta(column);
		column = new EiColumn("avgDurationValue");
		column.setDescName("平均耗时");
		column.setWidth(120);
		block.addMeta(column);
		column = new EiColumn("cnt");
		column.setDescName("活动数量");
		column.setWidth(60);
		block.addMeta(column);
		
		for (Map m : ret) {
            // longValue drops any fraction of the BigDecimal, e.g. 1500.9 becomes 1500; a null
            // duration throws, which the caller turns into status -1.
            BigDecimal maxDuration = (BigDecimal)m.get("maxDuration");
            m.put("maxDuration", maxDuration.longValue());
            m.put("maxDurationValue", DateUtils.dateDiff(maxDuration.longValue()));

            BigDecimal minDuration = (BigDecimal)m.get("minDuration");
            m.put("minDuration", minDuration.longValue());
            m.put("minDurationValue", DateUtils.dateDiff(minDuration.longValue()));
            
            BigDecimal avgDuration = (BigDecimal)m.get("avgDuration");
            m.put("avgDuration", avgDuration.longValue());
            m.put("avgDurationValue", DateUtils.dateDiff(avgDuration.longValue()));
            // Every row is stamped with the requested flowDef to fill the flowDef column.
            m.put("flowDef", flowDef);
            block.addRow(m);
		}
		return block;
	}
	
}
