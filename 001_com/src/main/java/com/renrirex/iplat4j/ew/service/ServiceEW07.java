/*
 * Backs a job-monitor screen. queryJob loads every job through JobDAO and returns one page cut out
 * in memory. deleteJob removes the selected rows by dbid and then queries again, so the reply
 * carries the refreshed page. saveJobInfo updates one job after resolving the name of its lock
 * owner, and initJobStatusBlock supplies a fixed job-status lookup.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.JobDAO;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.iplat4j.common.ew.domain.Tewwf03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEW07 extends ServiceEPBase 
{
	/**
	 * Engine application-context service; saveJobInfo uses it to turn the lock-owner id into a
	 * name.
	 */
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) 
	{
		// The first load is just an unfiltered query.
		return queryJob(inInfo);
	}
	
	/**
	 * 查询监视器数据
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryJob(EiInfo inInfo)
	{
		System.out.print(EiInfoUtil.toXML(inInfo));
		
		//查询条件
		Map map = new HashMap();
		
		//条件查询
		JobDAO dao = new JobDAO();
		// The criteria map stays empty, so every job is loaded on each query.
		List<Tewwf03> resultlist = dao.query(map);
		//假分页
		int offset = 0;
		int limit = 10;
		EiBlock inEiBlock  = inInfo.getBlock("result");
		if(inEiBlock != null)
		{
			Map mapt = inEiBlock.getAttr();
	    	// Here the paging attributes are cast straight to Integer, so they must already be
	    	// Integer objects. The defaults 0 and 10 apply only when the request has no "result"
	    	// block.
	    	offset = (Integer)mapt.get("offset");
	    	limit = (Integer)mapt.get("limit");
		}
		String blockname = "result";
		EiBlock eiBlock = new EiBlock(blockname);
    	// Copies at most limit jobs starting at offset into rows numbered from 0. For example,
    	// offset 10, limit 10 and 14 jobs give output rows 0–3.
    	for(int i=offset; i < offset+limit && i< resultlist.size(); i++)
    	{
    		Tewwf03 tewwf03 = resultlist.get(i);
    		eiBlock.setCell(i-offset, "dbid", tewwf03.getDbid());
    		eiBlock.setCell(i-offset, "type", tewwf03.getType());
    		eiBlock.setCell(i-offset, "duedate", tewwf03.getDuedate());
    		eiBlock.setCell(i-offset, "state", tewwf03.getState());
    		eiBlock.setCell(i-offset, "delegation", tewwf03.getDelegation());
    		// Lock owner is shown as "id-name".
    		eiBlock.setCell(i-offset, "lockowner", tewwf03.getLockowner()+"-"+tewwf03.getLockownerName());
    		eiBlock.setCell(i-offset, "lockexptime", tewwf03.getLockexptime());
    	}
    	//页号
        eiBlock.set("count", resultlist.size());
        eiBlock.set("offset", offset);
        eiBlock.set("limit", limit);
		
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		
		outInfo.getBlock(blockname).addBlockMeta(new Tewwf03().eiMetadata);
		return outInfo;
	}
	/**
	 * 删除监视器数据
	 * @param inInfo
	 * @return
	 */
	public EiInfo deleteJob(EiInfo inInfo)
	{
		if(inInfo == null)
		{
			return null;
		}
		try {
		    // Rows deleted before a failing row stay deleted. The failure reply is itself a new
		    // query marked with status -1 and the message, so the grid is still refreshed.
		    EiBlock block = inInfo.getBlock("result"); 
		    for (int i=0; i < block.getRowCount(); i++) 
		    {
		    	String dbis_s = block.getCellStr(i, "dbid");
		    	long dbid = Long.parseLong(dbis_s);
		    	JobDAO dao = new JobDAO();
		    	dao.deleteJob(dbid);

		    }
	    } catch (Exception e) {
			e.printStackTrace();
			EiInfo info = queryJob(inInfo);
    		info.setStatus(-1);
    		info.setMsg(e.getMessage());
    		return info;
	    }
		return queryJob(inInfo);

	}
	
	/**
	 * 修改监视器数据
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveJobInfo(EiInfo inInfo)
	{
		// Takes the job from row 0 of "jobInfo", fills in the lock owner's name from its id and
		// writes it back unchanged otherwise.
		Tewwf03 tewwf03 = (Tewwf03)EiInfoUtil.getBean(inInfo, "jobInfo", 0, Tewwf03.class);
    	String lockownerName = appContextService.getUserName(tewwf03.getLockowner());
    	tewwf03.setLockownerName(lockownerName);
    	
		JobDAO dao = new JobDAO();
		dao.updateJob(tewwf03);
		return inInfo;
	}
	
	/**
	 * Fixed status lookup with the four codes acquired, error, suspended and waiting, each with a
	 * display label.
	 */
	public static void initJobStatusBlock(EiBlock stateBlock)
	{
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("status");
		eiColumn.setDescName("状态");
		metadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("status_desc");
		eiColumn.setDescName("状态描述");
		metadata.addMeta(eiColumn);
		
		stateBlock.setBlockMeta(metadata);
		
		Map row = new HashMap();
	    row.put("status", "acquired");
	    row.put("status_desc", "已获取");
	    stateBlock.addRow(row);
		row = new HashMap();
	    row.put("status", "error");
	    row.put("status_desc", "错误");
	    stateBlock.addRow(row);
	    row = new HashMap();
	    row.put("status", "suspended");
	    row.put("status_desc", "挂起");
	    stateBlock.addRow(row);
	    row = new HashMap();
	    row.put("status", "waiting");
	    row.put("status_desc", "等待");
	    stateBlock.addRow(row);
	}
}
