/*
 * Exposes workflow task management as EiInfo service methods: a paged history-task query, details
 * of one task, the activity list of a process definition, and single or batch delete, add,
 * reassign and close actions. Query methods read filters from "inqu_status-0-*" keys and paging
 * from the incoming "result" block, and answer with a new EiInfo holding a "result" block. Action
 * methods take task ids from "dbid" or from the "TaskIds" block and hand them to WorkflowManager
 * or the engine's TaskService. On success they return the input EiInfo; on any exception they
 * return a fresh EiInfo with status -1 and the exception message.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 任务管理.<br>
 */
public class ServiceEW0501 extends ServiceEPBase{
	
	//初始化加载
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		// Page load shows a single task, so the request needs a "TaskId"; without exactly one
		// match the result carries status -1.
		return getTaskDetails(inInfo);
	}
	
	
	public EiInfo queryTask(EiInfo inInfo) {
		// The ten columns declared here must match the cell names set in the loop below; each
		// descName is the label the grid shows.
		EiBlock eiBlock = new EiBlock("result");
		
		EiColumn eicol1 = new EiColumn("dbid");
		eicol1.setDescName("任务ID");
		EiColumn eicol2 = new EiColumn("processDefName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDefDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("activityName");
		eicol4.setDescName("活动编码");
		EiColumn eicol5 = new EiColumn("activityDisplayName");
		eicol5.setDescName("活动名称");
		EiColumn eicol6 = new EiColumn("assignee");
		eicol6.setDescName("任务负责人");
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("任务状态");
		EiColumn eicol8 = new EiColumn("startTime");
		eicol8.setDescName("开始时间");
		EiColumn eicol9 = new EiColumn("endTime");
		eicol9.setDescName("结束时间");
		EiColumn eicol10 = new EiColumn("duration");
		eicol10.setDescName("持续时间");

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

		// A missing filter becomes an empty string before it reaches the engine query, but
		// activityName is passed on as is, even when null.
		String processdefid = (String) inInfo.get("inqu_status-0-processdefid");
		if (processdefid == null) {
			processdefid = "";
		}
		String activityName = (String) inInfo
				.get("inqu_status-0-activityName");
		
		String state = (String) inInfo.get("inqu_status-0-state");
		// A non-blank state is wrapped as a quoted SQL literal with inner quotes doubled, so O'K
		// becomes 'O''K'; a null or blank state becomes "".
		if (state != null && state.trim().length() != 0) {
			 state = "'"+state.replace("'", "''")+"'";
		} else {
			state = "";
		}
		
		
		String assignee = (String) inInfo.get("inqu_status-0-assignee");
		if (assignee == null)
			assignee = "";
		
		String begTime = (String) inInfo.get("inqu_status-0-begTime");
		String endTime = (String) inInfo.get("inqu_status-0-endTime");
		if (begTime == null)
			begTime = "";
		if (endTime == null)
			endTime = "";
		
		// Defaults of offset 0 and limit 10 apply only when the request has no "result" block; if
		// the block is present, its "offset" and "limit" attributes are cast straight to Integer.
		int offset = 0;
		int limit = 10;
		EiBlock inEiBlock = inInfo.getBlock("result");
		if (inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();
		// 查询历史任务列表
		List<ExtendedHistoryTask> historyTaskList = historyService
				.createExetendedHistoryTaskQuery().processDefinitionId(processdefid)
				.activityName(activityName).state(state).assignee(assignee)
				.startedAfter(DateHelper.String2Date(begTime))
				.startedBefore(DateHelper.String2Date(endTime)).page(offset,
						limit).list();

		// Row index i is the position within the current page, not within the whole result, so the
		// rows start at 0 on every page.
		for (int i = 0; i < historyTaskList.size(); i++) {
			ExtendedHistoryTask historyTask = historyTaskList
					.get(i);

			eiBlock.setCell(i, "dbid", historyTask.getId());
			eiBlock.setCell(i, "processDefName", historyTask.getProcessName());
			eiBlock.setCell(i, "processDefDisplayName", historyTask
					.getProcessDisplayName());
			eiBlock.setCell(i, "activityName", historyTask.getActivityName());
			eiBlock.setCell(i, "activityDisplayName", historyTask
					.getActivityDisplayName());
			eiBlock.setCell(i, "assignee", historyTask.getAssignee());
			eiBlock.setCell(i, "state", historyTask.getState());
			eiBlock.setCell(i, "startTime", DateHelper
					.getDateString(historyTask.getStartTime()));
			eiBlock.setCell(i, "endTime", DateHelper.getDateString(historyTask
					.getEndTime()));
			// The duration column is given in minutes, converted by DateHelper.getMinutes.
			eiBlock.setCell(i, "duration", DateHelper.getMinutes(historyTask
					.getDuration()));
		}
		
		// The same filters are rebuilt without page() to count every match, giving the grid its
		// total; any filter added to the list query must also be added here, or the total and the
		// rows will disagree.
		int count = historyService
				.createExetendedHistoryTaskQuery().processDefinitionId(processdefid)
				.activityName(activityName).state(state).assignee(assignee)
				.startedAfter(DateHelper.String2Date(begTime))
				.startedBefore(DateHelper.String2Date(endTime))
				.count();
		
		// count, offset and limit go back as block attributes so the client pager can work out the
		// page numbers, e.g. count 25 with limit 10 gives three pages.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		System.out.println(EiInfoUtilWF.toXML(outInfo));
		return outInfo;
	}
	
	 /**
     * 删除历史任务
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo deleteTask(EiInfo inInfo){
    	if(inInfo == null)return null;
        try {
            // "dbid" must hold a decimal long; a missing or non-numeric value throws, and the
            // catch below turns that into status -1.
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            WorkflowManager.deleteTask(taskId);
        } catch (Exception e) {
        	e.printStackTrace();
        	 EiInfo info = new EiInfo();
      	   info.setStatus(-1);
      	   info.setMsg( e.getMessage());
      	   return info;
        }
        return inInfo;
    }
	
     /**
     * 添加流程当前任务
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo addTask(EiInfo inInfo){
    	if(inInfo == null)return null;
        try {
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            String userName = inInfo.getString("userName");
            // The task id and user name are passed to WorkflowManager.addTask unchanged; a null
            // userName is not checked here.
            WorkflowManager.addTask(taskId, userName);
        } catch (Exception e) {
        	e.printStackTrace();
        	 EiInfo info = new EiInfo();
      	   info.setStatus(-1);
      	   info.setMsg( e.getMessage());
      	   return info;
        }
        return inInfo;
    }
    
    /**
     * 重新分配任务
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo reAssignTask(EiInfo inInfo){
    	if(inInfo == null)return null;
        try {
        	long taskId = Long.parseLong((String) inInfo.get("dbid"));
            String userName = inInfo.getString("userName");
            TaskService service = ProcessEngineDelegation.getTaskService();
            // Reassignment goes through the engine's TaskService and not through WorkflowManager.
            service.reassignTask(taskId, userName);
        } catch (Exception e) {
        	e.printStackTrace();
        	 EiInfo info = new EiInfo();
      	   info.setStatus(-1);
      	   info.setMsg( e.getMessage());
      	   return info;
        }
        return inInfo;
    }
    
    
    /**
     * 强制完成任务
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo closeTask(EiInfo inInfo){
    	if(inInfo == null)return null;
        try {
        	long taskId = Long.parseLong((String) inInfo.get("dbid"));
            TaskService service = ProcessEngineDelegation.getTaskService();
            // Forces completion of the task through TaskService; any engine exception is reported
            // as status -1 with its message.
            service.closeTask(taskId);
            
        } catch (Exception e) {
        	e.printStackTrace();
       	 EiInfo info = new EiInfo();
     	   info.setStatus(-1);
     	   info.setMsg( e.getMessage());
     	   return info;
        }
        return inInfo;
    }
    
    /**
	 * 输入流程Id
	 * 返回  流程对应的活动信息（包括活动ID，活动名称）
	 * 
	 * */
	public EiInfo getActivityNames(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
		// The process definition id is read from the "ProcessDefinitionId" key, and a new DAO is
		// created on every call.
		String workFlowDefId =  (String)inInfo.get("ProcessDefinitionId");
		
		
		List actList = processdefDao.getActivityDefinitions(workFlowDefId);
		
		//set the act info into block and send it out
		
		EiBlock block = new EiBlock("result");
		EiColumn colId = new EiColumn("ActivityId");
		EiColumn colName = new EiColumn("ActivityName");
		block.addMeta(colId);
		block.addMeta(colName);
		
		for(int i=0;i<actList.size();i++){
			// Each element is cast to Tewwd01; its node definition id fills ActivityId and its
			// name fills ActivityName, so an empty list gives a block with columns but no rows.
			Tewwd01 item = (Tewwd01)actList.get(i);
			
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ActivityId", item.getFNodeDefId());
			row.put("ActivityName", item.getFName());
			block.addRow(row);
		}

		outInfo.setBlock(block);
		
		return outInfo;
		
	}
	
	/**
	 * 返回任务的详细信息
	 * */
	public  EiInfo getTaskDetails(EiInfo inInfo){
		//get the taskId
		String id = (String)inInfo.get("TaskId");
		
		try {
			NumberUtils.tolong(id);
		}catch (Exception e){
			
		}
		
		//get the specific task from the workflow engine
		//可以返回多个对象信息
		HistoryService hs= ProcessEngineDelegation.getHistoryService();
		// The query filters only by task id, yet it returns a list, so the size check below
		// decides whether any details are sent.
		List list = hs.createExetendedHistoryTaskQuery().taskId(NumberUtils.tolong(id)).list();
		
		// Details are returned only when exactly one task matches; zero or several matches give
		// status -1 with no message.
		if(list.size()==1){
			ExtendedHistoryTask task  = (ExtendedHistoryTask)list.get(0);
			
			EiInfo outInfo = new EiInfo();
			outInfo.set("id", task.getId());
			outInfo.set("processId", task.getProcessInstanceId());
			outInfo.set("processName", task.getProcessName());
			outInfo.set("processDisplayName", task.getProcessDisplayName());
			outInfo.set("actName",task.getActivityName());
			outInfo.set("actDisplayName", task.getActivityDisplayName());
			
			outInfo.set("assignee", task.getAssignee());
			outInfo.set("completer", task.getCompleter());
			
			outInfo.set("state", task.getState());
			
			outInfo.set("startTime", DateHelper.getDateString(task.getStartTime()));
			outInfo.set("endTime", DateHelper.getDateString(task.getEndTime()));
			outInfo.set("lastExecutor", task.getLastExecutor());
			outInfo.set("desc", task.getDescription());
			// The form resource name is sent as "workAddress" and the consigner as "delegate".
			outInfo.set("workAddress", task.getFormResourceName());
			outInfo.set("delegate", task.getConsigner());

			return outInfo;
		} else {
			
			EiInfo outInfo = new EiInfo();
			outInfo.setStatus(-1);
			
			return outInfo;	
		}
	}
	
	/**
	 * 删除任务（可以删除一个或者多个任务）
	 * */
	public EiInfo deleteTasks(EiInfo inInfo){
		if(inInfo == null)return null;
		try {
			//get the block first
			EiBlock block = inInfo.getBlock("TaskIds");
			// Rows of the "TaskIds" block are read through their "Id" column; a missing block or a
			// bad id throws, ending the loop, and the tasks in earlier rows have already been
			// passed to deleteTask when status -1 is returned.
			for(int i=0;i<block.getRowCount();i++){
				String id = block.getCellStr(i, "Id");
				long taskId = Long.parseLong(id);
				WorkflowManager.deleteTask(taskId);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg( e.getMessage());
			return info;
		}
		return inInfo;
	}

	/**
	 * 批量关闭
	 * */
	public EiInfo closeTasks(EiInfo inInfo){
		if(inInfo == null)return null;
		try {
			EiBlock block = inInfo.getBlock("TaskIds");
            // One TaskService is fetched before the loop and reused for every row; as in
            // deleteTasks, the first failure stops the loop after the earlier rows have been
            // closed.
            TaskService service = ProcessEngineDelegation.getTaskService();
			for(int i=0;i<block.getRowCount();i++){
				String id = block.getCellStr(i, "Id");
				long taskId = Long.parseLong(id);
				service.closeTask(taskId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg( e.getMessage());
			return info;
		}
		return inInfo;
	}

}
