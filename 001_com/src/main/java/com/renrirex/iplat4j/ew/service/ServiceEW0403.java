/*
 * Lists process instances for the instance query page, with the current login name as assignee and
 * with paging. query reads the filters from inqu_status, turning empty strings into null, and the
 * offset and limit from the result block's attributes; queryProcessInstanceInCharge then runs one
 * named SQL statement twice, paged for the rows and unpaged for the total count. The reply carries
 * the result block plus a fixed block of instance states and a block of all process definitions
 * for the page's selection lists.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwf00a;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程引擎运行态实例模块查询服务类
 */

public class ServiceEW0403 extends ServiceEPBase{
	
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		// The first load runs the same search, so with no result block sent the page opens on rows
		// 0 to 9.
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		//获取查询条件信息
		String sequenceId = (String)inInfo.get("inqu_status-0-sequenceId");
		// Empty strings become null so the statement can treat a filter as not given; a missing
		// value stays null.
		if ("".equals(sequenceId)){
			sequenceId = null;
		}
		String desc = (String)inInfo.get("inqu_status-0-desc");
		if ("".equals(desc)){
			desc = null;
		}
		String processDefId = (String)inInfo.get("inqu_status-0-processDefId");
		if ("".equals(processDefId)){
			processDefId = null;
		}
		String state = (String)inInfo.get("inqu_status-0-state");
		// Blank or whitespace state is null; otherwise it is wrapped in single quotes with each
		// embedded quote doubled, e.g. active becomes 'active', and is passed as statelist.
		if (state==null || state.trim().length()==0)
			state = null;
		else{
			state = "'" + state.replace("'", "''") + "'";
		}
		String begTime = (String)inInfo.get("inqu_status-0-begTime");
		if ("".equals(begTime)){
			begTime = null;
		}
		String endTime = (String)inInfo.get("inqu_status-0-endTime");
		if ("".equals(endTime)){
			endTime = null;
		}
		//分页查询参数
		int offset = 0;
		// The defaults 0 and 10 apply only when no result block is sent; when one is, its offset
		// and limit attributes are read as Integer.
		int limit = 10;
		EiBlock inEiBlock = inInfo.getBlock("result");
		if (inEiBlock != null){
			Map map = inEiBlock.getAttr();
			offset = (Integer)map.get("offset");
			limit = (Integer)map.get("limit");
		}
		
		return queryProcessInstanceInCharge(sequenceId, processDefId, state, desc, begTime, endTime, offset, limit);
	}

	/**
	 * 查询流程实例
	 * @param sequenceId
	 * @param processDefId
	 * @param state
	 * @param desc
	 * @param begTime
	 * @param endTime
	 * @param offset
	 * @param limit
	 * @return
	 */
	private EiInfo queryProcessInstanceInCharge(String sequenceId,String processDefId,String state,String desc,
			String begTime,String endTime,int offset,int limit){
		// Filters are passed by name to tewwf00.queryProcessInstanceInCharge; begin and end times
		// are parsed and reformatted by DateHelper before being added.
		EiBlock eiBlock = initProcessInstanceBlock();//初始化返回的块结构
		String sqlId="tewwf00.queryProcessInstanceInCharge";//查询实例语句id
		Map<String,Object> parameters=new HashMap<String,Object>();//声明SQL参数集合
		parameters.put("processDefId", processDefId);
		parameters.put("sequenceId", sequenceId);
		parameters.put("statelist", state);
		parameters.put("desc", desc);
		String assignee=UserSession.getLoginName();
		parameters.put("assignee", assignee);
		if (begTime != null){
			parameters.put("startAfterTime", DateHelper.getDateString(DateHelper.String2Date(begTime)));
		}
		if (endTime != null){
			parameters.put("startBeforeTime", DateHelper.getDateString(DateHelper.String2Date(endTime)));
		}
		List<Tewwf00a> processInstanceList = DaoAccess.query(sqlId,parameters,offset,limit);//查询流程实例
		// The total for paging is the size of the full unpaged result of the same statement.
		int count = DaoAccess.query(sqlId, parameters).size();		
	
		// Row i of the block matches row i of the page. A null version leaves processVersion
		// unset, else it gets a V prefix, e.g. 3 gives V3; starter is shown as id-name and
		// duration in minutes.
		for(int i=0; i<processInstanceList.size(); i++){
			Tewwf00a proIns = processInstanceList.get(i);
			eiBlock.setCell(i, "dbid", proIns.getDbid());
			eiBlock.setCell(i, "sequenceId", proIns.getSequenceId());
			eiBlock.setCell(i, "processDefName", proIns.getProcessDefName());
			eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefDisplayName());
			String processVersion=proIns.getProcessDefVersion();
			if(processVersion!=null){
				eiBlock.setCell(i, "processVersion", "V"+processVersion);
			}
			eiBlock.setCell(i, "starter", proIns.getStarter()+"-"+proIns.getStarterName());
			eiBlock.setCell(i, "startTime", proIns.getStartTime());
			eiBlock.setCell(i, "endTime", proIns.getEndTime());
			eiBlock.setCell(i, "duration", DateHelper.getMinutes(proIns.getDuration()));
			eiBlock.setCell(i, "state", proIns.getState());
			eiBlock.setCell(i, "desc", proIns.getDesc());
		}
		// count, offset and limit are block attributes that the grid uses for paging.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		initProcessInstanceStateBlock(outInfo.addBlock("stateDesc"));
		initProcessDefIDDataBlock(outInfo.addBlock("dataBlock"));
		return outInfo;
	}
	
	/**
	 * 初始化返回的数据块结构
	 * @return
	 */
	private EiBlock initProcessInstanceBlock(){
		// Column metadata of the result block; the names must match the cell keys written in
		// queryProcessInstanceInCharge.
		EiBlock eiBlock = new EiBlock("result");
		
		EiColumn eicol1 = new EiColumn("dbid");
		eicol1.setDescName("流程实例ID");
		EiColumn eicol2 = new EiColumn("processDefName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDefDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("starter");
		eicol4.setDescName("流程启动者");
		EiColumn eicol5 = new EiColumn("startTime");
		eicol5.setDescName("开始时间");
		EiColumn eicol6 = new EiColumn("endTime");
		eicol6.setDescName("结束时间");
		EiColumn eicol7 = new EiColumn("duration");
		eicol7.setDescName("持续时间");
		EiColumn eicol8 = new EiColumn("state");
		eicol8.setDescName("流程状态");
		EiColumn eicol9 = new EiColumn("desc");
		eicol9.setDescName("描述信息");
		EiColumn eicol10 = new EiColumn("processVersion");
		eicol10.setDescName("流程版本");
		EiColumn eicol11 = new EiColumn("sequenceId");
		eicol11.setDescName("流程实例编号");
		
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
		eiBlock.addMeta(eicol10);
		eiBlock.addMeta(eicol11);
		
		return eiBlock;
	}
	
	/**
	 * 初始化流程状态
	 * @param stateBlock
	 */
	public static void initProcessInstanceStateBlock(EiBlock stateBlock){
		// Fixed code table of the three instance states, active, suspended and ended, each with
		// its display text.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("state");
		eiColumn.setDescName("状态");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state_desc");
		eiColumn.setDescName("状态描述");
		metadata.addMeta(eiColumn);
		stateBlock.setBlockMeta(metadata);
		
		Map row = new HashMap();
		row.put("state", "active");
		row.put("state_desc", "活动");
		stateBlock.addRow(row);
		
		row = new HashMap();
		row.put("state", "suspended");
		row.put("state_desc", "挂起");
		stateBlock.addRow(row);
		
		row = new HashMap();
		row.put("state", "ended");
		row.put("state_desc", "结束");
		stateBlock.addRow(row);
	}
	
	/**
	 * 获取流程的定义Id
	 * @param pdiBlock
	 */
	public static void initProcessDefIDDataBlock(EiBlock pdiBlock){
		// Fills one row per process definition: id is the definition id, name is the display name
		// followed by its version, and info is the process code; all three columns are declared
		// 255 long.
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		EiBlockMeta metas = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程定义ID");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("info");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		pdiBlock.setBlockMeta(metas);
		
		List<Tewwd00> pds = pdDao.getAllProcessDefinitions();
		for (int i = 0; i < pds.size(); ++i){
			Tewwd00 pd = pds.get(i);
			pdiBlock.setCell(i, "id", pd.getProcessDefId());
			pdiBlock.setCell(i, "name", pd.getDisplayname()+"  版本"+pd.getVersion());
			pdiBlock.setCell(i, "info", pd.getName());
		}
	}
}
