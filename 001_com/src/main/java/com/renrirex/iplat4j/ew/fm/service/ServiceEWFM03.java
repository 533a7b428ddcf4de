/*
 * Serves a workflow-instance management screen. It lists the process instances started under the
 * current login name, filtered by the inquiry fields and limited to the categories the user may
 * administer. It also suspends, resumes, ends or deletes instances after a permission check. query
 * reads the filters and paging, and queryByCategoryList resolves categories, runs a paged list and
 * a separate count against the history service, and builds the "result", "stateDesc" and
 * "dataBlock" blocks. deleteProcIns and endProcIns work through the rows of the request's "result"
 * block and then rerun query, so the caller gets a refreshed page.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWFM03 extends ServiceEPBase {

	/**
	 * One security manager for the whole service, used both to read the categories granted to a
	 * user and to check per-instance permissions before any change.
	 */
	private SecurityManager sm = SecurityManager.getInstance();
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		
		// Missing inquiry fields become "", which the trim().length() checks below treat as no
		// filter; begTime and endTime are handed to DateHelper.String2Date as they are.
		String sequenceId = StringUtils.defaultIfEmpty((String)inInfo.get("inqu_status-0-sequenceId"),"");
		String desc = StringUtils.defaultIfEmpty((String)inInfo.get("inqu_status-0-desc"),"");
		String processDefDisplayName = StringUtils.defaultIfEmpty((String)inInfo.get("inqu_status-0-processDefDisplayName"),"");
		// Only active instances are listed; the value is wrapped in single quotes, like each entry
		// of the category list built in queryByCategoryList.
		String state = "'active'";
		String begTime = StringUtils.defaultIfEmpty((String)inInfo.get("inqu_status-0-begTime"),"") ;
		String endTime = StringUtils.defaultIfEmpty((String)inInfo.get("inqu_status-0-endTime"),"") ;
		
		// The defaults (first page, 10 rows) apply only when the request has no "result" block; a
		// block that is present must carry both "offset" and "limit" as Integers, because they are
		// unboxed directly.
		int offset = 0;
		int limit = 10;

		EiBlock inEiBlock = inInfo.getBlock("result") ;
		if(inEiBlock != null){
			Map map = inEiBlock.getAttr();
			offset = (Integer)map.get("offset") ;
			limit = (Integer)map.get("limit") ;
		}

		return queryByCategoryList(processDefDisplayName,sequenceId,state,desc,begTime,endTime,offset,limit);
	}

	/**
	 * 根据流程定义分类列表查看用户有权限查看的流程实例
	 */
	private EiInfo queryByCategoryList(String processDefDisplayName,String sequenceId, String state, String desc, String begTime, String endTime, int offset, int limit) {
		// Columns are defined before any row is set, so the block is complete even when the page
		// is empty.
		EiBlock eiBlock = initProcessInstanceBlock();
		
		List<String> authorizedCategoryList = new ArrayList<String>();
		String userId = (String) UserSession.getUserId();
		SecurityBridge br = SecurityBridgeFactory.getBridge();

		// System or project administrators skip category filtering and categoryList stays null for
		// them; other users get their "T_CAT_AD" categories joined as quoted, comma-separated
		// values, e.g. [A, B] becomes 'A','B'.
		boolean isAdmin = br.isSystemAdmin(userId) || br.isProjectAdmin(userId);
		String categoryList = null;
		if( !isAdmin ){
			authorizedCategoryList = sm.getCategories(userId,"T_CAT_AD");
			if( authorizedCategoryList != null && authorizedCategoryList.size()>0){
				categoryList = "";
				for( int i = 0; i<authorizedCategoryList.size();i++){
					categoryList +=  "'" + authorizedCategoryList.get(i) + "'";
					if(i != authorizedCategoryList.size()-1){
						categoryList += ",";
					}
				}
			}
		}
		// A non-admin whose category list is null or empty gets an empty page at once, without
		// querying the history service.
		if(!isAdmin && categoryList == null){
			return getEiInfoWithZeroProcessInstance(offset,limit);
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
		
		// Each text filter is applied only if it has a non-whitespace character, and the untrimmed
		// value is passed on.
		if(sequenceId.trim().length() != 0){
			query = query.sequenceId(sequenceId);
		}
		
		if(desc.trim().length() != 0){
			query = query.desc(desc);
		}
		
		if(processDefDisplayName.trim().length()!= 0){
			query = query.processDefDisplayName(processDefDisplayName);
		}
		
		// Besides the category and state filters, instances must have been started under the
		// current login name.
		String starter = UserSession.getLoginName(); 
		List<HistoryProcessInstance> processInstanceList = query.inCategoryList(categoryList)
				.state(state).startedAfter(DateHelper.String2Date(begTime)).startedBefore(DateHelper.String2Date(endTime)).page(offset,limit).starter(starter)
				.list();

		// The count repeats the list's filters without page(offset,limit), so it gives the total
		// number of matches that the pager needs, not the size of this page.
		int count = query.inCategoryList(categoryList)
				.state(state).startedAfter(DateHelper.String2Date(begTime))
				.startedBefore(DateHelper.String2Date(endTime)).starter(starter).count();
		
		// Row i of the block is the i-th instance of the returned page, so rows start at 0 on
		// every page.
		for( int i = 0; i < processInstanceList.size() ; i++){
			HistoryProcessInstance proIns = processInstanceList.get(i);
			eiBlock.setCell(i,"dbid", proIns.getProcessInstanceId());
			eiBlock.setCell(i,"sequenceId", proIns.getSequenceId());
			eiBlock.setCell(i,"processDefName", proIns.getProcessDefinitionName());
			eiBlock.setCell(i,"processDefDisplayName", proIns.getProcessDefinitionDisplayName());
			String processVersion = proIns.getProcessDefinitionVersion();
			// A version such as "3" is shown as "V3"; with no version the cell is left unset.
			if( processVersion != null){
				eiBlock.setCell(i,"processVersion", "V"+processVersion);
			}
			eiBlock.setCell(i,"starter", proIns.getStarter() + "-" + proIns.getStarterName());
			eiBlock.setCell(i,"startTime", DateHelper.getDateString(proIns.getStartTime()));
			eiBlock.setCell(i,"endTime", DateHelper.getDateString(proIns.getEndTime()));
			eiBlock.setCell(i,"duration", DateHelper.getMinutes(proIns.getDuration()));
			// The minutes written to "duration" just above are replaced here by a DateUtils
			// difference string; a finished instance uses its start and end times, an open one the
			// single-argument dateDiff with only its start time. If either throws, the cell ends
			// up "".
			String duration = "";
			try
			{
			  if( proIns.getEndTime() != null){
				 duration = DateUtils.dateDiff( DateUtils.toDateTimeStr14(proIns.getStartTime()), DateUtils.toDateTimeStr14(proIns.getEndTime()));
			  }else{
				  duration = DateUtils.dateDiff( DateUtils.toDateTimeStr14(proIns.getStartTime()));
			  }
			}catch(Exception e){
				e.printStackTrace();
			}
			eiBlock.setCell(i,"duration", duration);
			eiBlock.setCell(i,"state", proIns.getState());
			eiBlock.setCell(i,"desc", proIns.getDesc());
		}
		// Count, offset and limit are attributes of the block itself, which is where query reads
		// offset and limit back on the next request.
		eiBlock.set("count",count);
		
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);	
		
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		// Both lookup blocks are attached to every list response, the empty one from
		// getEiInfoWithZeroProcessInstance included.
		initProcessInstanceStateBlock(outInfo.addBlock("stateDesc"));
		initProcessDefIDDataBlock(outInfo.addBlock("dataBlock"));
		
		return outInfo;
	}

	/**
	 * 初始化工作流实例数据块
	 */
	private EiBlock initProcessInstanceBlock() {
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
	 * Fills a lookup block of state codes and their display labels with three fixed rows (active,
	 * suspended, ended); the column metadata is set before the rows are added.
	 */
	public static void initProcessInstanceStateBlock(EiBlock stateBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("state");
		eiColumn.setDescName("状态");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state_desc");
		eiColumn.setDescName("状态描述");
		metadata.addMeta(eiColumn);

		stateBlock.setBlockMeta(metadata);

		// 激活
		Map row = new HashMap();
		row.put("state", "active");
		row.put("state_desc", "活动");
		stateBlock.addRow(row);

		// 挂起
		row = new HashMap();
		row.put("state", "suspended");
		row.put("state_desc", "挂起");
		stateBlock.addRow(row);

		// 结束
		row = new HashMap();
		row.put("state", "ended");
		row.put("state_desc", "结束");
		stateBlock.addRow(row);
	}
	
	
	/**
	 * Builds a lookup block from every definition returned by ProcessDefinitionDAO. "name" joins
	 * the display name and version, e.g. display name "Leave" with version 2 gives "Leave  版本2",
	 * while "info" holds the definition's plain name.
	 */
	public static void initProcessDefIDDataBlock(EiBlock pdiBlock) {
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();

		//metadata
		EiBlockMeta metas = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程定义ID");
		metas.addMeta(eiColumn);
		
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);
		
		eiColumn = new EiColumn("displayName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		
		eiColumn = new EiColumn("info");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		
		pdiBlock.setBlockMeta(metas);
		//data
		List<Tewwd00> pds = pdDao.getAllProcessDefinitions();
		for( int i = 0; i < pds.size(); i++){
			Tewwd00 pd = pds.get(i);
			pdiBlock.setCell(i,"id", pd.getProcessDefId());
			pdiBlock.setCell(i,"name", pd.getDisplayname()+"  版本"+pd.getVersion());
			pdiBlock.setCell(i,"displayName", pd.getDisplayname());
			pdiBlock.setCell(i,"info", pd.getName());
		}
	}
	
	//当没有记录时，返回EiInfo
	private EiInfo getEiInfoWithZeroProcessInstance(int offset, int limit){
		EiBlock eiBlock = initProcessInstanceBlock();
		
		// Echoing the requested offset and limit with count 0, and attaching the same lookup
		// blocks as the normal path, keeps the pager and drop-downs working on an empty result.
		eiBlock.set("count", 0);
		
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		
		
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		initProcessInstanceStateBlock(outInfo.addBlock("stateDesc"));
		initProcessDefIDDataBlock(outInfo.addBlock("dataBlock"));
		
		return outInfo;
	}
	
	/**
	 * Suspends one instance whose id comes as a numeric string under "ProcessInsId"; "Syn" equal
	 * to "true" passes true to WorkflowManager.suspend, and any other value passes false.
	 */
	public EiInfo suspendProcIns(EiInfo inInfo){
		if(inInfo == null){
			return null;
		}
		try{
			// A missing "Syn", an unparsable id, a denied permission or an engine failure all end
			// in the catch and return a new EiInfo with status -1 and the exception message; on
			// success the input itself is returned.
			String syn = inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String)inInfo.get("ProcessInsId"));
			
			// UPDATE permission on this instance is checked before the engine is touched.
			boolean isAuth = sm.isAllowed(Action.UPDATE, Target.INSTANCE,processInstanceId);
			if(!isAuth){
				throw new EasyflowException("当前用户没有挂起流程实例的权限！");
			}
			if(syn.equals("true")){
				WorkflowManager.suspend(processInstanceId, true);
			}else{
				WorkflowManager.suspend(processInstanceId, false);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
		
		return inInfo;
	}
	
	/**
	 * Resumes one instance; input keys, the permission check and the error handling are the same
	 * as in suspendProcIns.
	 */
	public EiInfo resumeProcIns(EiInfo inInfo){
		if(inInfo == null){
			return null;
		}
		try{
			String syn = inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String)inInfo.get("ProcessInsId"));
			
			boolean isAuth = sm.isAllowed(Action.UPDATE, Target.INSTANCE,processInstanceId);
			if(!isAuth){
				throw new EasyflowException("当前用户没有恢复流程实例的权限！");
			}
			if(syn.equals("true")){
				WorkflowManager.resume(processInstanceId, true);
			}else{
				WorkflowManager.resume(processInstanceId, false);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
		
		return inInfo;
	}
	
	public EiInfo getProcessDetails(EiInfo inInfo){
		String id = (String)inInfo.get("procInstId");
		try{
			NumberUtils.tolong(id);
		}catch(Exception e){
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		List list = historyService.createHistoryProcessInstanceQuery().processInstanceId(NumberUtils.tolong(id)).list();
		
		// Only exactly one matching instance fills the details; zero or several matches give an
		// empty EiInfo with status -1.
		if(list.size() == 1){
			HistoryProcessInstance process = (HistoryProcessInstance)list.get(0);
			EiInfo outInfo = new EiInfo();
			outInfo.set("sequenceId", process.getSequenceId()+"");
			outInfo.set("processId", process.getProcessInstanceId()+"");
			outInfo.set("processName", process.getProcessDefinitionName());
			outInfo.set("processDisplayName", process.getProcessDefinitionDisplayName());
			outInfo.set("starter", process.getStarter()+"-"+process.getStarterName());
			outInfo.set("begTime", DateHelper.getDateString(process.getStartTime()));
			outInfo.set("endTime", DateHelper.getDateString(process.getEndTime()));
			String duration = "";
			try
			{
			  if( process.getEndTime() != null){
				 duration = DateUtils.dateDiff( DateUtils.toDateTimeStr14(process.getStartTime()), DateUtils.toDateTimeStr14(process.getEndTime()));
			  }else{
				  duration = DateUtils.dateDiff( DateUtils.toDateTimeStr14(process.getStartTime()));
			  }
			}catch(Exception e){
				e.printStackTrace();
			}
			outInfo.set("duration", duration);
			String state = process.getState();
			// Engine state codes become the same labels that initProcessInstanceStateBlock uses;
			// any other state passes through unchanged.
			if(state.equals("active")){
				state = "活动";
			}
			if(state.equals("suspended")){
				state = "挂起";
			}
			if(state.equals("ended")){
				state = "结束";
			}
		
			outInfo.set("state", state);
			outInfo.set("desc", process.getDesc());
			outInfo.set("endActivity", process.getEndActivityName());
			// The parent id and invoking activity instance are turned into strings, e.g. 0 becomes
			// "0"; deleteProcIns treats a parent id of 0 as a top-level instance.
			outInfo.set("parentId", process.getParentProcessInstanceId()+"");
			outInfo.set("parentActId", process.getActivityInstanceInvoked()+"");
			String syn = process.getSync()?"同步":"异步";
			outInfo.set("syn", syn);
			// Integer division by 1000, e.g. 90500 gives 90.
			outInfo.set("timeoutGap", process.getTimeoutGap()/1000L);
			return outInfo;
		}
		
		EiInfo outInfo = new EiInfo();
		outInfo.setStatus(-1);
		return outInfo;
	}
	
	/**
	 * Deletes every instance named by the "dbid" column of the request's "result" block; each one
	 * needs DELETE permission and must have no parent instance.
	 */
	public EiInfo deleteProcIns(EiInfo inInfo){
		if(inInfo == null){
			return null;
		}
		try{
			EiBlock block = inInfo.getBlock("result");
			// Rows are handled in order and the first failure stops the loop; instances deleted on
			// earlier rows stay deleted, and the response is the refreshed list with status -1 and
			// the message.
			for(int i = 0;i<block.getRowCount();i++){
				String dbid = block.getCellStr(i, "dbid");
				long processInstanceId = Long.parseLong(dbid);
				boolean isAuth = sm.isAllowed(Action.DELETE, Target.INSTANCE,processInstanceId); 
				if(!isAuth){
					throw new EasyflowException("当前用户没有删除流程实例的权限！");
				}
			   HistoryProcessInstance hisProcInst = WorkflowManager.getProcessInstance(processInstanceId);
			   if(hisProcInst.getParentProcessInstanceId() != 0){
				   throw new EasyflowException("不能直接删除子流程或会签流程实例！");
			   }

			   WorkflowManager.deleteProcessInstance(processInstanceId, true);
			}
			// query runs on the same inInfo, reusing its inquiry fields and paging, so the caller
			// sees the list as it is after the deletions.
			return query(inInfo);
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = query(inInfo);
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
		
	}
	
	/**
	 * Ends every instance listed by "dbid" in the request's "result" block, after checking UPDATE
	 * permission for each.
	 */
	public EiInfo endProcIns(EiInfo inInfo){
		if(inInfo == null){
			return null;
		}
		try{
			EiBlock block = inInfo.getBlock("result");
			for(int i = 0;i<block.getRowCount();i++){
				String dbid = block.getCellStr(i, "dbid");
				long processInstanceId = Long.parseLong(dbid);
				boolean isAuth = sm.isAllowed(Action.UPDATE, Target.INSTANCE,processInstanceId);
				if(!isAuth){
					throw new EasyflowException("当前用户没有结束流程实例的权限！");
				}
				// "Syn" is read from the EiInfo, not from the row, so it is the same for every
				// row; unlike in suspendProcIns, a missing value counts as "true", and any value
				// other than "true" passes false.
				String syn = inInfo.getString("Syn");
				if(syn == null || syn.equals("true")){
				    WorkflowManager.end(processInstanceId,true);
				}else{
					WorkflowManager.end(processInstanceId,false);
				}
			}
			return query(inInfo);
		}catch(Exception e){
			e.printStackTrace();
			// On failure the list is queried again so the page still refreshes, and the status and
			// message are set on that result.
			EiInfo info = query(inInfo);
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}
}
