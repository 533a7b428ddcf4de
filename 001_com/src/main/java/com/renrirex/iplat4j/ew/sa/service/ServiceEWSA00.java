/*
 * Serves workflow statistics screens. Most public query methods follow the same path. They read a
 * date range and a paging block from the incoming EiInfo, and preQuery turns that block's rows
 * into a set of process definition IDs. They then ask one of three statistics beans for one page
 * of rows plus a total count. A matching private builder then defines the grid columns, reformats
 * values and returns the block that goes back to the client. The three beans are looked up once
 * per instance in the constructor and shared by every query method. queryTaskAvgTime and
 * queryProcessAvgTime work differently: they read workflow history directly and write average
 * durations into the caller's own result block.
 */
package com.renrirex.iplat4j.ew.sa.service;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.statistics.StatisticsInstanceQuery;
import com.renrirex.ieasyflow.engine.statistics.StatisticsRankQuery;
import com.renrirex.ieasyflow.engine.statistics.StatisticsTaskQuery;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 工作流统计分析EP类
 */
public class ServiceEWSA00 extends ServiceEPBase {

    /**
     * Bean for the flow-level statistics: throughput, KPI, efficiency, per-activity efficiency and
     * timed-out flows. It is set once by the constructor and only read afterwards.
     */
    private StatisticsInstanceQuery instQuery = null;
    /**
     * Bean for the four user rankings: backlog, average handling time, tasks handled and timed-out
     * tasks.
     */
    private StatisticsRankQuery rankQuery = null;
    /**
     * Bean for task throughput, task KPI, task efficiency and timed-out tasks.
     */
    private StatisticsTaskQuery taskQuery = null;

    /**
     * Resolves the three beans by name from the Spring application context, so that context must
     * be up before an instance is created. A missing name or a bean of another type fails here,
     * during construction, rather than on the first query.
     */
    public ServiceEWSA00(){
        instQuery = (StatisticsInstanceQuery)SpringContextAccess.getApplicationContext().getBean("StatisticsInstanceImpl");
        rankQuery = (StatisticsRankQuery)SpringContextAccess.getApplicationContext().getBean("StatisticsRankImpl");
        taskQuery = (StatisticsTaskQuery)SpringContextAccess.getApplicationContext().getBean("StatisticsTaskImpl");
    }

    /**
     * Does no initial loading: the request EiInfo is handed back as it arrived.
     */
    @Override
    public EiInfo initLoad(EiInfo info) {
        return info;
    }

    /**
     * Expands the rows of a request block into a set of process definition IDs. Every row must
     * carry "name" and "id" values. A row without them throws NullPointerException, which the
     * calling query method catches and reports as status -1. Because the result is a HashSet, an
     * ID reached both directly and through a category is kept only once, and iteration order is
     * not defined.
     */
    private Set<String> preQuery(EiBlock block){
        Set<String> ids = new HashSet<String>();
        for(int i = 0; i < block.getRowCount(); i ++){
            Map m = block.getRow(i);
            // A name of "__DIR__" marks the row as a category rather than a single process
            // definition, so its id is treated as a category id.
            if(m.get("name").toString().equals("__DIR__")){
                String id = m.get("id").toString();
                com.renrirex.ieasyflow.pvm.repository.SecurityManager sm = com.renrirex.ieasyflow.pvm.repository.SecurityManager.getInstance();
                // The category lookup is made for the logged-in user's login name with the
                // "T_CAT_AD" argument. Which definitions come back therefore depends on who is
                // calling, not only on the category.
                List<String> list = sm.getProcessDefIDsByCategory(id, UserSession.getLoginName(), "T_CAT_AD");
                ids.addAll(list);
            }
            else{
                // A row that is not a category contributes its own id as one process definition
                // ID.
                ids.add(m.get("id").toString());
            }
        }
        return ids;
    }



    private static final String DELIM = "*";

    /**
     * Wraps a value in single quotes after doubling any single quote inside it. For example, ab'c
     * becomes 'ab''c'. getFlowActivityEfficiency and queryProcessAvgTime use it to hand quoted
     * values to their queries.
     */
    private static String quoteLiteral(String value){
        return "'" + value.replace("'", "''") + "'";
    }
    /*
     * 流程吞吐量查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getFlowThroughput(EiInfo info){
        // Missing or empty dates become "" here. Most of the other query methods pass the raw
        // value on, which may be null.
        String startTime = StringUtils.defaultIfEmpty(info.getString("startDate"), "");
        String endTime = StringUtils.defaultIfEmpty(info.getString("endDate"), "");
        // If the request has no block by this name, block is null. The first use inside the try
        // then throws, so the caller still gets status -1 rather than an uncaught error.
        EiBlock block = info.getBlock("FlowThroughputBlock");
        try{
            Map map = block.getAttr();
            // Paging values arrive as strings in the block's attributes. A missing or non-numeric
            // offset or limit makes parseInt throw, and the request ends in the catch below.
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            // The set from preQuery is copied into a list for the query API, so the order of IDs
            // here is whatever the HashSet produced.
            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            // With no IDs the backend is not called at all: count stays 0 and the client gets an
            // empty block that still carries its column definitions.
            if(flowDefIDs.size() != 0){
                ret = instQuery.getFlowThroughput(flowDefIDs, startTime, endTime, offset, limit);
                count = instQuery.countFlowThroughput(flowDefIDs, startTime, endTime);
            }
            // The builder creates a fresh block under the same name as the request block. The
            // paging values are then echoed so the grid can show its position, for example offset
            // 20, limit 10 and count 37.
            EiBlock resultBlock = postFlowThroughputQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            // The message argument is the size of the returned page, not the total count. With
            // limit 10 and 37 matching rows, the message shows 10 while the block's count shows
            // 37.
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            // Errors are reported on the request EiInfo itself, so the client receives its own
            // input back with status -1 and a fixed message naming the query.
            info.setStatus(-1);
            info.setMsg("流程吞吐量查询失败!");
            return info;
        }
    }

    /*
     * 流程KPI达成情况查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getFlowKPI(EiInfo info){
        // Dates are passed on exactly as read, so a missing startDate or endDate reaches the query
        // as null.
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("FlowKPIBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Rows come back per process definition with a normal count and a timeout count,
                // which postFlowKPIQuery lays out as two columns.
                ret = instQuery.getFlowKPI(flowDefIDs, startTime, endTime, offset, limit);
                count = instQuery.countFlowKPI(flowDefIDs, startTime, endTime);
            }
            EiBlock resultBlock = postFlowKPIQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("流程KPI绩效查询失败!");
            return info;
        }
    }

    /*
     * 流程效率查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getFlowEfficiency(EiInfo info){
        // Same request handling as the other flow queries. The rows returned carry maximum,
        // minimum and average durations as BigDecimal values, which postFlowEfficiencyQuery
        // requires.
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("FlowEfficiencyBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                ret = instQuery.getFlowEfficiency(flowDefIDs, startTime, endTime, offset, limit);
                count = instQuery.countFlowEfficiency(flowDefIDs, startTime, endTime);
            }
            EiBlock resultBlock = postFlowEfficiencyQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("流程效率查询失败!");
            return info;
        }
    }

    /*
     * 流程各节点任务耗时查询
     * @params: [info]
     * @return: EiInfo
     */

    public EiInfo getFlowActivityEfficiency(EiInfo info){

        // Unlike the other flow queries, this one hands the backend a single string of quoted,
        // comma-separated IDs instead of a list.
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("FlowActivityEfficiencyBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Builds the ID string one quoted entry at a time. IDs a and b'c become
                // 'a','b''c', in the set's iteration order.
                String flowDef = "";
                for(String flowName:flowDefIDs){
                    flowDef += quoteLiteral(flowName)+",";
                }
                // Drops the trailing comma added after the last entry. This step only runs inside
                // the non-empty branch, so there is always at least one entry and one comma to
                // remove.
                flowDef = flowDef.substring(0,flowDef.length()-1);
                ret = instQuery.getFlowActivityEfficiency(flowDef, startTime, endTime, offset, limit);
                count = instQuery.countFlowActivityEfficiency(flowDef, startTime, endTime);
            }
            EiBlock resultBlock = postFlowActivityEfficiencyQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("流程各节点任务耗时查询失败!");
            return info;
        }
    }

    /*
     * 任务吞吐量查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTaskThroughput(EiInfo info){
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskThroughputBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Task throughput is asked per process definition. The second list argument is
                // always a new empty list in these task and rank queries.
                ret = taskQuery.getTaskThroughput(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = taskQuery.countTaskThroughput(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskThroughputQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("任务吞吐量查询失败!");
            return info;
        }
    }

    /*
     * 任务KPI达成情况查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTaskKPI(EiInfo info){
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskKPIBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // KPI rows per definition carry normal and timeout counts, the same shape as the
                // flow KPI.
                ret = taskQuery.getTaskKPI(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = taskQuery.countTaskKPI(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskKPIQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("任务KPI绩效查询失败!");
            return info;
        }
    }

    /*
     * 任务效率查询
     * @params: [info]
     * @return: EiInfo
     */

    public EiInfo getTaskEfficiency(EiInfo info){
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskEfficiencyBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Task efficiency rows carry BigDecimal max, min and average durations that
                // postTaskEfficiencyQuery converts; a row missing one of them fails the whole
                // request.
                ret = taskQuery.getTaskEfficiency(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = taskQuery.countTaskEfficiency(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskEfficiencyQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("任务效率查询失败!");
            return info;
        }
    }

    /*
     * 积压任务最多排名查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTaskOverStockRank(EiInfo info){
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskOverStockRankBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // The ranking rows are expected to carry name, displayName and cnt. The dense rank
                // number is worked out afterwards, in postTaskOverStockRankQuery, from the order
                // in which rows arrive.
                ret = rankQuery.getTaskOverStockRank(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = rankQuery.countTaskOverStockRank(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskOverStockRankQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("积压任务最多排名查询失败!");
            return info;
        }

    }
    /*
     * 任务平均办理时间排名
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTaskTimeConsumeRank(EiInfo info){

        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskTimeConsumeRankBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Rows must carry avgDuration as a BigDecimal, because the builder both formats it
                // and ranks by it.
                ret = rankQuery.getTaskTimeConsumeRank(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = rankQuery.countTaskTimeConsumeRank(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskTimeConsumeRankQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("任务平均办理时间排名查询失败!");
            return info;
        }
    }


    /*
     * 办理任务量最多排名
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTaskDealedRank(EiInfo info){

        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskDealedRankBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Ranks users by number of tasks handled. The rank column is computed afterwards
                // from cnt in arrival order.
                ret = rankQuery.getTaskDealedRank(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = rankQuery.countTaskDealedRank(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskDealedRankQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("办理任务量最多排名查询失败!");
            return info;
        }
    }

    /*
     * 任务超时排名
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTaskTimeOutRank(EiInfo info){
        String startTime = info.getString("startDate");
        String endTime = info.getString("endDate");
        EiBlock block = info.getBlock("TaskTimeOutRankBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                // Unlike the other three rankings, the result of this one gets no rank column;
                // postTaskTimeOutRankQuery passes the rows through as they are.
                ret = rankQuery.getTaskTimeOutRank(flowDefIDs, new ArrayList<String>(), startTime, endTime, offset, limit);
                count = rankQuery.countTaskTimeOutRank(flowDefIDs, new ArrayList<String>(), startTime, endTime);
            }
            EiBlock resultBlock = postTaskTimeOutRankQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("任务超时排名查询失败!");
            return info;
        }
    }


    /*
     * 超时流程查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTimeoutFlow(EiInfo info){
        // Like getFlowThroughput, this method turns missing dates into "" before querying.
        String startTime = StringUtils.defaultIfEmpty(info.getString("startDate"), "");
        String endTime = StringUtils.defaultIfEmpty(info.getString("endDate"), "");
        EiBlock block = info.getBlock("TimeoutFlowBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                ret = instQuery.getTimeoutFlow(flowDefIDs, startTime, endTime, offset, limit);
                count = instQuery.countTimeoutFlow(flowDefIDs, startTime, endTime);
            }
            EiBlock resultBlock = postTimeoutFlowQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("超时流程查询失败!");
            return info;
        }
    }

    /*
     * 超时任务查询
     * @params: [info]
     * @return: EiInfo
     */
    public EiInfo getTimeoutTask(EiInfo info){
        // Missing dates become "" here too. Rows returned are individual tasks, and
        // postTimeoutTaskQuery formats them with state labels and durations.
        String startTime = StringUtils.defaultIfEmpty(info.getString("startDate"), "");
        String endTime = StringUtils.defaultIfEmpty(info.getString("endDate"), "");
        EiBlock block = info.getBlock("TimeoutTaskBlock");
        try{
            Map map = block.getAttr();
            int offset = Integer.parseInt((String)map.get("offset"));
            int limit = Integer.parseInt((String)map.get("limit"));

            List<String> flowDefIDs = new ArrayList<String>();
            flowDefIDs.addAll(preQuery(block));
            List<Map> ret = new ArrayList<Map>();
            int count = 0;
            if(flowDefIDs.size() != 0){
                ret = taskQuery.getTimeoutTask(flowDefIDs, startTime, endTime, offset, limit);
                count = taskQuery.countTimeoutTask(flowDefIDs, startTime, endTime);
            }
            EiBlock resultBlock = postTimeoutTaskQuery(ret);
            resultBlock.set("limit", limit);
            resultBlock.set("offset", offset);
            resultBlock.set("count", count);
            EiInfo outInfo = new EiInfo();
            outInfo.addBlock(resultBlock);
            outInfo.setStatus(0);
            outInfo.setMsgByKey("ep.2000", new String[] {String.valueOf(ret.size())});
            return outInfo;
        }
        catch(Exception e){
            e.printStackTrace();
            info.setStatus(-1);
            info.setMsg("超时任务查询失败!");
            return info;
        }
    }



    /**
     * Defines the throughput grid: the definition id and state columns are hidden, and name,
     * display name, version and count are shown with fixed widths.
     */
    private EiBlock postFlowThroughputQuery(List<Map> ret){
        EiBlock block = new EiBlock("FlowThroughputBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fName");
        column.setDescName("流程名称");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("显示名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fState");
        column.setDescName("状态");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("cnt");
        column.setDescName("流程数量");
        column.setWidth(60);
        block.addMeta(column);
        // Each row map is changed in place before it is added, so the caller's list ends up
        // holding the same altered maps. A version "3" becomes "V3"; a missing version becomes
        // "Vnull".
        for(Map m : ret){
            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);
            block.addRow(m);
        }
        return block;
    }

    /**
     * Same layout as the throughput grid, except that the single count column is replaced by
     * normal and timeout count columns.
     */
    private EiBlock postFlowKPIQuery(List<Map> ret){
        EiBlock block = new EiBlock("FlowKPIBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fName");
        column.setDescName("流程名称");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("显示名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fState");
        column.setDescName("状态");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("normalCnt");
        column.setDescName("正常数量");
        column.setWidth(60);
        block.addMeta(column);
        column = new EiColumn("timeoutCnt");
        column.setDescName("超时数量");
        column.setWidth(60);
        block.addMeta(column);
        for(Map m : ret){
            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);
            block.addRow(m);
        }
        return block;
    }

    /**
     * Each duration appears twice: a hidden raw number that keeps the value sortable and usable by
     * scripts, and a visible text produced by DateUtils.dateDiff.
     */
    private EiBlock postFlowEfficiencyQuery(List<Map> ret){
        EiBlock block = new EiBlock("FlowEfficiencyBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fName");
        column.setDescName("流程名称");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("显示名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fState");
        column.setDescName("流程状态");
        column.setVisible(false);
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
        column.setDescName("流程数量");
        column.setWidth(60);
        block.addMeta(column);
        column = new EiColumn("activity");
        column.setDescName("各活动效率");
        column.setWidth(80);
        block.addMeta(column);
        for(Map m : ret){

            // The cast requires the backend to return durations as BigDecimal. A row with a
            // missing duration throws NullPointerException and a different numeric type throws
            // ClassCastException, and either one fails the request through the caller's catch.
            BigDecimal maxDuration = (BigDecimal)m.get("maxDuration");
            // The raw value is stored back as a long, so any fractional part of the BigDecimal is
            // dropped before formatting.
            m.put("maxDuration", maxDuration.longValue());
            m.put("maxDurationValue", DateUtils.dateDiff(maxDuration.longValue()));

            BigDecimal minDuration = (BigDecimal)m.get("minDuration");
            m.put("minDuration", minDuration.longValue());
            m.put("minDurationValue", DateUtils.dateDiff(minDuration.longValue()));

            BigDecimal avgDuration = (BigDecimal)m.get("avgDuration");
            m.put("avgDuration", avgDuration.longValue());
            m.put("avgDurationValue", DateUtils.dateDiff(avgDuration.longValue()));

            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);

            // Every row gets the same button markup in the activity column; the grid shows it as a
            // clickable control for drilling down into activity efficiency.
            m.put("activity","<input type='button' id='activity' value = '活动效率' >");
            block.addRow(m);
        }

        return block;
    }

    /**
     * Per-activity grid: it keys rows by fProceeName (spelled that way in the column definition)
     * and fActivityName. The rows returned by the query must use the same keys to fill these
     * columns.
     */
    private EiBlock postFlowActivityEfficiencyQuery(List<Map> ret){
        EiBlock block = new EiBlock("FlowActivityEfficiencyBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fProceeName");
        column.setDescName("流程编码");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("流程名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fActivityName");
        column.setDescName("活动编码");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fActDisplayName");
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
        column.setDescName("任务数量");
        column.setWidth(60);
        block.addMeta(column);
        for(Map m : ret){

            // Same conversion as the flow efficiency builder: each BigDecimal duration becomes a
            // long plus a formatted text.
            BigDecimal maxDuration = (BigDecimal)m.get("maxDuration");
            m.put("maxDuration", maxDuration.longValue());
            m.put("maxDurationValue", DateUtils.dateDiff(maxDuration.longValue()));

            BigDecimal minDuration = (BigDecimal)m.get("minDuration");
            m.put("minDuration", minDuration.longValue());
            m.put("minDurationValue", DateUtils.dateDiff(minDuration.longValue()));

            BigDecimal avgDuration = (BigDecimal)m.get("avgDuration");
            m.put("avgDuration", avgDuration.longValue());
            m.put("avgDurationValue", DateUtils.dateDiff(avgDuration.longValue()));

            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);

            block.addRow(m);
        }

        return block;
    }

    /**
     * Task throughput grid. The count column is given no width, unlike the other count columns in
     * this class.
     */
    private EiBlock postTaskThroughputQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskThroughputBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fName");
        column.setDescName("流程名称");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("显示名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fState");
        column.setDescName("状态");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("cnt");
        column.setDescName("任务数量");
        block.addMeta(column);
        for(Map m : ret){
            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);
            block.addRow(m);
        }
        return block;
    }

    private EiBlock postTaskKPIQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskKPIBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fName");
        column.setDescName("流程名称");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("显示名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fState");
        column.setDescName("状态");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("normalCnt");
        column.setDescName("正常数量");
        column.setWidth(60);
        block.addMeta(column);
        column = new EiColumn("timeoutCnt");
        column.setDescName("超时数量");
        column.setWidth(60);
        block.addMeta(column);
        for(Map m : ret){
            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);
            block.addRow(m);
        }
        return block;
    }

    /**
     * Task efficiency grid: the layout matches the flow efficiency grid without the button column,
     * and cnt is labelled as an activity count.
     */
    private EiBlock postTaskEfficiencyQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskEfficiencyBlock");
        EiColumn column = new EiColumn("fProcessDefId");
        column.setDescName("流程定义Id");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("fName");
        column.setDescName("流程名称");
        column.setWidth(160);
        block.addMeta(column);
        column = new EiColumn("fDisplayname");
        column.setDescName("显示名称");
        column.setWidth(180);
        block.addMeta(column);
        column = new EiColumn("fVersion");
        column.setDescName("版本");
        column.setWidth(40);
        block.addMeta(column);
        column = new EiColumn("fState");
        column.setDescName("状态");
        column.setVisible(false);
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
        for(Map m : ret){
            BigDecimal maxDuration = (BigDecimal)m.get("maxDuration");
            m.put("maxDuration", maxDuration.longValue());
            m.put("maxDurationValue", DateUtils.dateDiff(maxDuration.longValue()));

            BigDecimal minDuration = (BigDecimal)m.get("minDuration");
            m.put("minDuration", minDuration.longValue());
            m.put("minDurationValue", DateUtils.dateDiff(minDuration.longValue()));

            BigDecimal avgDuration = (BigDecimal)m.get("avgDuration");
            m.put("avgDuration", avgDuration.longValue());
            m.put("avgDurationValue", DateUtils.dateDiff(avgDuration.longValue()));

            String version = (String)m.get("fVersion");
            m.put("fVersion", "V" + version);
            block.addRow(m);
        }
        return block;
    }

    /**
     * Adds a dense rank to the backlog ranking. The number rises only when a row's count differs
     * from the one before it.
     */
    private EiBlock postTaskOverStockRankQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskOverStockRankBlock");
        EiColumn column = new EiColumn("denseRank");
        column.setDescName("排名");
        block.addMeta(column);
        column = new EiColumn("name");
        column.setDescName("用户Id");
        block.addMeta(column);
        column = new EiColumn("displayName");
        column.setDescName("用户姓名");
        block.addMeta(column);
        column = new EiColumn("cnt");
        column.setDescName("积压任务数量");
        block.addMeta(column);
        int rank = 0;
        int precnt = 0;
        int cnt = 0;
        // Trace: counts 9, 9, 7, 5, 5 give ranks 1, 1, 2, 3, 3. The ranks are only meaningful if
        // rows arrive ordered by count, because the loop compares each row only with the row just
        // before it.
        for(Map m : ret){
            cnt = Integer.parseInt(m.get("cnt").toString());
            if(cnt != precnt){
                rank += 1;
            }
            m.put("denseRank", rank);
            block.addRow(m);
            precnt = cnt;
        }
        return block;
    }

    /**
     * Ranks users by average handling time, keeping the raw average hidden and showing a formatted
     * version.
     */
    private EiBlock postTaskTimeConsumeRankQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskTimeConsumeRankBlock");
        EiColumn column = new EiColumn("denseRank");
        column.setDescName("排名");
        block.addMeta(column);
        column = new EiColumn("name");
        column.setDescName("用户Id");
        block.addMeta(column);
        column = new EiColumn("displayName");
        column.setDescName("用户姓名");
        block.addMeta(column);
        column = new EiColumn("avgDuration");
        column.setDescName("平均办理时间毫秒值");
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("avgDurationValue");
        column.setDescName("平均办理时间");
        column.setWidth(120);
        block.addMeta(column);
        int rank = 0;
        long precnt = 0;
        long cnt = 0;
        for(Map m : ret){
            BigDecimal avgDuration = (BigDecimal)m.get("avgDuration");
            m.put("avgDuration", avgDuration.longValue());
            m.put("avgDurationValue", DateUtils.dateDiff(avgDuration.longValue()));

            // The rank is compared on the long value just stored back into the map. Averages of
            // 1500.7 and 1500.2 both become 1500 and share a rank.
            cnt = Long.parseLong(m.get("avgDuration").toString());
            if(cnt != precnt){
                rank += 1;
            }
            m.put("denseRank", rank);
            block.addRow(m);
            precnt = cnt;
        }
        return block;
    }

    /**
     * Same dense-rank logic as the backlog ranking, applied to the count of tasks handled. For
     * example, 12, 12, 4 gives ranks 1, 1, 2.
     */
    private EiBlock postTaskDealedRankQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskDealedRankBlock");
        EiColumn column = new EiColumn("denseRank");
        column.setDescName("排名");
        block.addMeta(column);
        column = new EiColumn("name");
        column.setDescName("用户Id");
        block.addMeta(column);
        column = new EiColumn("displayName");
        column.setDescName("用户姓名");
        block.addMeta(column);
        column = new EiColumn("cnt");
        column.setDescName("处理任务数量");
        block.addMeta(column);
        int rank = 0;
        int precnt = 0;
        int cnt = 0;
        for(Map m : ret){
            cnt = Integer.parseInt(m.get("cnt").toString());
            if(cnt != precnt){
                rank += 1;
            }
            m.put("denseRank", rank);
            block.addRow(m);
            precnt = cnt;
        }
        return block;
    }

    /**
     * Timed-out-task ranking grid: rows are added exactly as the query returned them, with no rank
     * column and no value conversion.
     */
    private EiBlock postTaskTimeOutRankQuery(List<Map> ret){
        EiBlock block = new EiBlock("TaskTimeOutRankBlock");
        EiColumn column = null;
        column = new EiColumn("fAssignee");
        column.setDescName("用户Id");
        block.addMeta(column);
        column = new EiColumn("fAssigneeName");
        column.setDescName("用户姓名");
        block.addMeta(column);
        column = new EiColumn("cnt");
        column.setDescName("超时任务数量");
        block.addMeta(column);
        for(Map m : ret){
            block.addRow(m);
        }
        return block;
    }


    /**
     * Translates the engine's state codes into display labels. Any code not in this map ends up as
     * null in the state column.
     */
    private EiBlock postTimeoutFlowQuery(List<Map> ret){
        Map state = new HashMap();
        state.put("active", "活动");
        state.put("suspended", "挂起");
        state.put("ended", "结束");
        EiBlock block = new EiBlock("TimeoutFlowBlock");
        EiColumn column = new EiColumn("id");
        column.setDescName("实例编号");
        column.setWidth(60);
        block.addMeta(column);
        column = new EiColumn("desc");
        column.setDescName("流程主题");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("name");
        column.setDescName("流程名称");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("displayName");
        column.setDescName("显示名称");
        column.setWidth(180);

        block.addMeta(column);
        column = new EiColumn("version");
        column.setDescName("版本");
        column.setWidth(30);
        block.addMeta(column);
        column = new EiColumn("starterName");
        column.setDescName("发起人");
        column.setWidth(120);
        block.addMeta(column);
        column = new EiColumn("startTime");
        column.setDescName("开始时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("endTime");
        column.setDescName("结束时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("duration");
        column.setDescName("持续时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("expireTime");
        column.setDescName("到期时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("state");
        column.setDescName("状态");
        column.setWidth(60);
        block.addMeta(column);
        for(Map m : ret){
            String version = (String)m.get("version");
            m.put("version", "V" + version);
            // Start and end times arrive as strings and are parsed into Date objects here. They
            // are turned back into 14-character strings only to compute a duration.
            Date endTime = DateUtils.toDateTime((String)m.get("endTime"));
            Date startTime = DateUtils.toDateTime((String)m.get("startTime"));
            String duration = "";
            try{
                // A duration is computed only for instances that have an end time. Running
                // instances keep an empty duration, and a failure while formatting is printed and
                // also leaves it empty.
                if(endTime != null)
                    duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(startTime),DateUtils.toDateTimeStr14(endTime));

            }catch (Exception e){
                e.printStackTrace();
            }


            // The starter column becomes the starter id followed by "-" and the starter's name,
            // for example s1 and N give s1-N. Without a name, only the id remains.
            String append = (String)m.get("starterName") == null?"":("-" + (String)m.get("starterName"));
            m.put("starterName",((String)m.get("starter")+append));
            String stateString = (String)m.get("state");
            m.put("state", state.get(stateString));
            m.put("duration", duration);
            block.addRow(m);
        }
        return block;
    }

    /**
     * Task state codes have their own label map. A code outside open, completed and closed becomes
     * null.
     */
    private EiBlock postTimeoutTaskQuery(List<Map> ret){
        Map state = new HashMap();
        state.put("open", "活动");
        state.put("completed", "已完成");
        state.put("closed", "已关闭");
        EiBlock block = new EiBlock("TimeoutTaskBlock");
        EiColumn column = null;
        column = new EiColumn("name");
        column.setDescName("流程编码");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("desc");
        column.setDescName("流程主题");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("displayName");
        column.setDescName("流程名称");
        column.setWidth(150);
        column.setVisible(false);
        block.addMeta(column);
        column = new EiColumn("activityName");
        column.setDescName("活动编码");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("activityDisplayName");
        column.setDescName("活动名称");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("assignee");
        column.setDescName("负责人");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("state");
        column.setDescName("状态");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("startTime");
        column.setDescName("开始时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("endTime");
        column.setDescName("结束时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("duration");
        column.setDescName("持续时间");
        column.setWidth(150);
        block.addMeta(column);
        column = new EiColumn("expireTime");
        column.setDescName("到期时间");
        column.setWidth(150);
        block.addMeta(column);
        for(Map m : ret){
            // Same duration rule as for flows: tasks without an end time show an empty duration.
            Date endTime = DateUtils.toDateTime((String) m.get("endTime"));
            Date startTime = DateUtils.toDateTime((String) m.get("startTime"));
            String duration = "";
            try {
                if(endTime != null)
                    duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(startTime),DateUtils.toDateTimeStr14(endTime));
            }catch (Exception e){
                e.printStackTrace();
            }
            // The assignee is rewritten in place as id-name when a name exists, so the grid shows
            // both in one column.
            String append = (String)m.get("assigneeName") == null?"":("-" + (String)m.get("assigneeName"));
            m.put("assignee",((String)m.get("assignee")+append));
            String stateString = (String)m.get("state");
            m.put("state", state.get(stateString));
            m.put("duration", duration);
            block.addRow(m);
        }
        return block;
    }

    /**
     * Computes the average time of each activity of one process definition, writing one row per
     * activity into the caller's "result" block. Only completed tasks of ended process instances
     * count toward an average.
     */
    public EiInfo queryTaskAvgTime(EiInfo inInfo){
        EiBlock inEiBlock = inInfo.getBlock("result");
        EiColumn eicol1 = new EiColumn("activityName");
        eicol1.setDescName("活动名称");
        EiColumn eicol2 = new EiColumn("avgTime");
        eicol2.setDescName("平均时间");

        // The two columns are added to the request's own block. A request without a "result" block
        // throws NullPointerException here, because nothing catches it in this method.
        inEiBlock.addMeta(eicol1);
        inEiBlock.addMeta(eicol2);

        String processDefinitionId = null;
        if(inInfo.get("processDefinitionId") != null){
            processDefinitionId = inInfo.get("processDefinitionId").toString();
        }
        // Without a processDefinitionId the block only gains the column definitions and no rows
        // are written.
        if(processDefinitionId != null){
            String assignee = null;
            if(inInfo.get("assignee") != null){
                assignee = inInfo.get("assignee").toString();
            }
            Date startAfterTime = null;
            if(inInfo.get("startAfterTime") != null){
                // Dates must be in yyyy-MM-dd form; how DateHelper handles a string in any other
                // form is up to that helper.
                startAfterTime = DateHelper.String2Date(inInfo.get("startAfterTime").toString(), "yyyy-MM-dd");
            }
            Date startBeforeTime = null;
            if(inInfo.get("startBeforeTime") != null){
                startBeforeTime = DateHelper.String2Date(inInfo.get("startBeforeTime").toString(), "yyyy-MM-dd");
                // Moves the upper bound forward by one day (86,400,000 ms), so tasks started at
                // any time on the given end date are included.
                startBeforeTime.setTime(startBeforeTime.getTime()  + 24 * 3600 * 1000);
            }

            HistoryService historyService = ProcessEngineDelegation.getHistoryService();
            // Filters that are null are passed straight through, so an absent assignee or date is
            // handed to the query as null.
            List<ExtendedHistoryTask> resultList = historyService.createExetendedHistoryTaskQuery()
                    .processDefinitionId(processDefinitionId)
                    .assignee(assignee)
                    .startedAfter(startAfterTime)
                    .startedBefore(startBeforeTime)
                    .processInstanceState("ended")
                    .orderAsc("t.F_START_TIME")
                    .list();
            ProcessDefinitionDAO processDao = new ProcessDefinitionDAO();
            // Rows are written by the index of each activity in this list, so the definitions'
            // order decides the order of rows in the result block.
            List<Tewwd01> activityList = processDao.getActivityDefinitions(processDefinitionId);

            for(int i = 0; i < activityList.size(); i ++){
                // 活动编码
                String activityName = activityList.get(i).getFName();
                // 活动名称（显示名称）
                String activityDisplayName = activityList.get(i).getFDisplayname();
                int count = 0;
                long time = 0;
                // Each activity scans the whole task list, so the work grows with the number of
                // activities times the number of tasks.
                for(ExtendedHistoryTask historyTask : resultList){
                    if(historyTask.getActivityName().equals(activityName)
                            && historyTask.getState().equals("completed")){
                        count += 1;
                        time += historyTask.getDuration();
                    }
                }
                inEiBlock.setCell(i, "activityName", activityDisplayName);
                // An activity with no completed task gets an average of 0 rather than a division
                // by zero.
                if(count == 0){
                    inEiBlock.setCell(i, "avgTime", 0);
                }
                else{
                    // Integer division by 600 and then division by 100.0 divides by 60,000 and
                    // truncates to two decimals, which gives minutes when durations are in
                    // milliseconds. For example, a total of 200,000 over 2 tasks gives 200000 /
                    // 1200 = 166, which becomes 1.66.
                    double avg = (double)(time / (count * 60 * 10)) / 100.0;
                    inEiBlock.setCell(i, "avgTime", avg);
                }
            }
            return inInfo;
        }
        return inInfo;
    }

    /**
     * Counts process instances and their average duration by state within a date range. It writes
     * one row when a single state is requested and three rows (running, completed, suspended) when
     * "all" is requested.
     */
    public EiInfo queryProcessAvgTime(EiInfo inInfo) {
        // Writes the whole request as XML to standard output on every call.
        System.out.print(EiInfoUtil.toXML(inInfo));
        EiBlock inEiBlock = inInfo.getBlock("result");
        EiColumn eicol1 = new EiColumn("processState");
        eicol1.setDescName("流程状态");
        EiColumn eicol2 = new EiColumn("processCount");
        eicol2.setDescName("流程数量");
        EiColumn eicol3 = new EiColumn("avgTime");
        eicol3.setDescName("平均时间");
        inEiBlock.addMeta(eicol1);
        inEiBlock.addMeta(eicol2);
        inEiBlock.addMeta(eicol3);
        String processDefinitionId = null;
        if (inInfo.get("processDefinitionId") != null) {
            // "All" (capital A) means no definition filter, and so does a missing
            // processDefinitionId.
            if (!inInfo.get("processDefinitionId").toString().equals("All")) {
                processDefinitionId = inInfo.get("processDefinitionId").toString();
            }
        }
        String state = null;
        // State must be present; "all" (lowercase) means no state filter. Any other value is
        // passed to the query wrapped in quotes by quoteLiteral, while the label checks below
        // compare against the raw value.
        if (!inInfo.get("state").toString().equals("all")) {
            state = quoteLiteral(inInfo.get("state").toString());
        }
        Date begTime = null;
        if (inInfo.get("begTime") != null) {
            begTime = DateHelper.String2Date(inInfo.get("begTime").toString(), "yyyy-MM-dd");
        }
        Date endTime = null;
        if (inInfo.get("endTime") != null) {
            endTime = DateHelper.String2Date(inInfo.get("endTime").toString(), "yyyy-MM-dd");
            // As in queryTaskAvgTime, one day is added so the end date itself is included in the
            // range.
            endTime.setTime(endTime.getTime() + 24 * 3600 * 1000);
        }
        HistoryService historyService = ProcessEngineDelegation.getHistoryService();
        List<HistoryProcessInstance> resultList = historyService.createHistoryProcessInstanceQuery()
                .processDefinitionId(processDefinitionId)
                .state(state)
                .startedBefore(endTime)
                .startedAfter(begTime)
                .list();
        // A single requested state fills only row 0. If the state is none of active, ended or
        // suspended, the row gets a count and an average but no state label.
        if (state != null && resultList.size() != 0) {
            if (inInfo.get("state").toString().equals("active")) {
                inEiBlock.setCell(0, "processState", "运行");
            } else if (inInfo.get("state").toString().equals("ended")) {
                inEiBlock.setCell(0, "processState", "完成");
            } else if (inInfo.get("state").toString().equals("suspended")) {
                inEiBlock.setCell(0, "processState", "挂起");
            }
            inEiBlock.setCell(0, "processCount", resultList.size());
            long sum = 0;
            for (HistoryProcessInstance processIns : resultList) {
                sum += processIns.getDuration();
            }
            // Same truncation as the task averages: a total of 90,000 over 1 instance gives 90000
            // / 600 = 150, which becomes 1.5.
            double avg = (double) (sum / (resultList.size() * 60 * 10)) / 100.0;
            inEiBlock.setCell(0, "avgTime", avg);
            return inInfo;
        } else if (state == null && resultList.size() != 0) {
            inEiBlock.setCell(0, "processState", "运行");
            inEiBlock.setCell(1, "processState", "完成");
            inEiBlock.setCell(2, "processState", "挂起");
            int runningCount = 0;
            int completedCount = 0;
            int suspendedCount = 0;
            long runningsum = 0;
            long completedsum = 0;
            long suspendedsum = 0;
            for (HistoryProcessInstance processIns : resultList) {
                // Instances in any state other than these three are counted in no row, so the
                // three row counts can add up to less than the number of rows returned.
                if (processIns.getState().equals("active")) {
                    runningCount += 1;
                    runningsum += processIns.getDuration();
                } else if (processIns.getState().equals("ended")) {
                    completedCount += 1;
                    completedsum += processIns.getDuration();
                } else if (processIns.getState().equals("suspended")) {
                    suspendedCount += 1;
                    suspendedsum += processIns.getDuration();
                }
            }
            inEiBlock.setCell(0, "processCount", runningCount);
            inEiBlock.setCell(1, "processCount", completedCount);
            inEiBlock.setCell(2, "processCount", suspendedCount);
            // A state with no instances gets an average of 0, which avoids dividing by zero.
            if (runningCount != 0) {
                double avg = (double) (runningsum / (runningCount * 10 * 60)) / 100.0;
                inEiBlock.setCell(0, "avgTime", avg);
            } else {
                inEiBlock.setCell(0, "avgTime", 0);
            }

            if (completedCount != 0) {
                double avg = (double) (completedsum / (completedCount * 10 * 60)) / 100.0;
                inEiBlock.setCell(1, "avgTime", avg);
            } else {
                inEiBlock.setCell(1, "avgTime", 0);
            }

            if (suspendedCount != 0) {
                double avg = (double) (suspendedsum / (suspendedCount * 10 * 60)) / 100.0;
                inEiBlock.setCell(2, "avgTime", avg);
            } else {
                inEiBlock.setCell(2, "avgTime", 0);
            }
            return inInfo;
        }

        // An empty result, with or without a state filter, leaves the block with its column
        // definitions and no rows.
        return inInfo;
    }

    private EiInfo postFlowThroughputQuery(List<Map> ret, int offset, int limit, int count){
        EiBlock block = new EiBlock("FlowThroughputBlock");
        block.set("offset", offset);
        block.set("limit", limit);
        block.set("count", count);
        EiColumn eicol0 = new EiColumn("fProcessDefId");
        eicol0.setDescName("流程定义Id");
        EiColumn eicol1 = new EiColumn("fName");
        eicol1.setDescName("流程编码");
        EiColumn eicol2 = new EiColumn("fDisplayname");
        eicol2.setDescName("流程名称");
        EiColumn eicol3 = new EiColumn("fVersion");
        eicol3.setDescName("流程版本号");
        EiColumn eicol4 = new EiColumn("fState");
        eicol4.setDescName("流程状态");
        EiColumn eicol5 = new EiColumn("cnt");
        eicol5.setDescName("流程数量");
        block.addMeta(eicol0);
        block.addMeta(eicol1);
        block.addMeta(eicol2);
        block.addMeta(eicol3);
        block.addMeta(eicol4);
        block.addMeta(eicol5);
        for(Map m : ret){
            block.addRow(m);
        }
        EiInfo outInfo = new EiInfo();
        outInfo.addBlock(block);
        return outInfo;
    }
}
