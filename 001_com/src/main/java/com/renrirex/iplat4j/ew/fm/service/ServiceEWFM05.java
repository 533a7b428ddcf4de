/*
 * Serves a workflow task-list screen for the logged-in user. It builds a paged "result" block of
 * open tasks from the engine's extended history-task query, and lets the caller reassign, close,
 * add or handle the selected tasks. initLoad wraps queryTask and adds a fixed "taskType" code
 * block. queryTask reads filter fields named "inqu_status-0-..." and paging attributes from the
 * incoming "result" block, and limits processes to the quoted name list built by
 * queryProcessByCategory. reAssignTasks, closeTasks and addTask check UPDATE permission on the
 * task's process instance through the shared SecurityManager before acting. handleTasks closes
 * collaborator tasks directly and sends other tasks to executeSubmit in a new transaction through
 * SoaManager.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWFM05 extends ServiceEPBase {

    /**
     * SecurityManager instance shared by reAssignTasks, closeTasks and addTask for their
     * per-process-instance UPDATE permission checks.
     */
    private SecurityManager sm = SecurityManager.getInstance();
    /**
     * 默认构造函数
     */
    public ServiceEWFM05() {
        super();
    }

    /* (non-Javadoc)
     * @see
     * com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei
     * .EiInfo)
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // queryTask returns a new EiInfo that already carries a "result" block, so the check below
        // adds an empty block only when that block is absent.
        EiInfo outInfo  = this.queryTask(inInfo);
        EiBlock bfBlock = new EiBlock("result");
        if (outInfo.getBlock("result") == null) {
            outInfo.addBlock(bfBlock);
        }
        // A static two-row code list: "host" (主办) and "collaborator" (协办). These are the same
        // values passed as the taskType filter in queryTask, and the same values tested in
        // handleTasks when it decides to close a task.
        EiBlock taskTypeBlock = outInfo.addBlock("taskType");
        EiBlockMeta metadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("taskType");
        eiColumn.setDescName("任务类型");
        metadata.addMeta(eiColumn);
        eiColumn = new EiColumn("taskType_desc");
        eiColumn.setDescName("任务类型描述");
        metadata.addMeta(eiColumn);
        taskTypeBlock.setBlockMeta(metadata);
        Map row = new HashMap();
        row.put("taskType", "host");
        row.put("taskType_desc", "主办");
        taskTypeBlock.addRow(row);
        row = new HashMap();
        row.put("taskType", "collaborator");
        row.put("taskType_desc", "协办");
        taskTypeBlock.addRow(row);
        return outInfo;
    }

    /**
     * 获取当前用户任务
     * 
     * @param inInfo
     * @return
     */
    public EiInfo queryTask(EiInfo inInfo) {
        // 显示的任务列
        EiBlock eiBlock = new EiBlock("result");
        // Each column name declared below is also the key passed to setCell in the row loop, so
        // renaming a column means changing both places. Columns appear in the order they are added
        // to the block further down.
        EiColumn taskIdColumn = new EiColumn("dbid");
        taskIdColumn.setDescName("任务ID");

        EiColumn processDefNameColumn = new EiColumn("processDefName");
        processDefNameColumn.setDescName("流程编码");

        EiColumn processDefDisplayNameColumn = new EiColumn(
                "processDefDisplayName");
        processDefDisplayNameColumn.setDescName("流程名称");

        EiColumn activityNameColumn = new EiColumn("activityName");
        activityNameColumn.setDescName("活动编码");

        EiColumn activityDisplayNameColumn = new EiColumn(
                "activityDisplayName");
        activityDisplayNameColumn.setDescName("活动名称");

        EiColumn assigneeColumn = new EiColumn("assignee");
        assigneeColumn.setDescName("任务负责人");

        EiColumn stateColumn = new EiColumn("state");
        stateColumn.setDescName("任务状态");

        EiColumn startTimeColumn = new EiColumn("startTime");
        startTimeColumn.setDescName("开始时间");

        EiColumn endTimeColumn = new EiColumn("endTime");
        endTimeColumn.setDescName("结束时间");
        
        EiColumn durationColumn = new EiColumn("duration");
        durationColumn.setDescName("持续时间");

        EiColumn commentColumn = new EiColumn("comment");
        commentColumn.setDescName("意见");

        EiColumn taskTypeColumn = new EiColumn("taskType");
        taskTypeColumn.setDescName("任务类型");

        EiColumn formColumn = new EiColumn("form");
        formColumn.setDescName("表单");

        EiColumn completerColumn = new EiColumn("completer");
        completerColumn.setDescName("任务完成人");
        
        EiColumn ipAddressColumn = new EiColumn("ipAddress");
        ipAddressColumn.setDescName("审批人IP地址");
        
        EiColumn processInstanceIdColumn = new EiColumn("processInstanceId");
        processInstanceIdColumn.setType("N");
        processInstanceIdColumn.setDescName("流程实例编码");
        
        EiColumn warnCountsColumn = new EiColumn("warnCounts");
        warnCountsColumn.setType("N");
        warnCountsColumn.setDescName("告警次数");
        
        EiColumn readFlagColumn = new EiColumn("readFlag");
        readFlagColumn.setType("N");
        readFlagColumn.setDescName("阅读状态");
        
        EiColumn starterColumn = new EiColumn("starter");
        starterColumn.setType("N");
        starterColumn.setDescName("流程启动者");
        
        EiColumn starterNameColumn = new EiColumn("starterName");
        starterNameColumn.setType("N");
        starterNameColumn.setDescName("流程启动者名称");
        
        EiColumn starterOrgColumn = new EiColumn("starterOrg");
        starterOrgColumn.setType("N");
        starterOrgColumn.setDescName("流程启动者部门编码");
        
        EiColumn starterOrgNameColumn = new EiColumn("starterOrgName");
        starterOrgNameColumn.setType("N");
        starterOrgNameColumn.setDescName("流程启动者部门名称");
        
        EiColumn processSequenceIdColumn = new EiColumn("processSequenceId");
        processSequenceIdColumn.setType("N");
        processSequenceIdColumn.setDescName("流程号");
        
        EiColumn processTitleColumn = new EiColumn("processTitle");
        processTitleColumn.setType("N");
        processTitleColumn.setDescName("流程主题");
        
        // 任务分配给组时的组信息列
        EiColumn assigneeGroupIdColumn = new EiColumn("assigneeGroupId");
        assigneeGroupIdColumn.setDescName("assigneeGroupId");
        
        EiColumn assigneeGroupNameColumn = new EiColumn("assigneeGroupName");
        assigneeGroupNameColumn.setDescName("assigneeGroupName");
        
        EiColumn assigneeGroupTypeColumn = new EiColumn("assigneeGroupType");
        assigneeGroupTypeColumn.setDescName("assigneeGroupType");
        

        eiBlock.addMeta(taskIdColumn);
        eiBlock.addMeta(processDefNameColumn);
        eiBlock.addMeta(processDefDisplayNameColumn);
        eiBlock.addMeta(activityNameColumn);
        eiBlock.addMeta(activityDisplayNameColumn);
        eiBlock.addMeta(assigneeColumn);
        eiBlock.addMeta(stateColumn);
        eiBlock.addMeta(startTimeColumn);
        eiBlock.addMeta(endTimeColumn);
        eiBlock.addMeta(durationColumn);
        eiBlock.addMeta(commentColumn);
        eiBlock.addMeta(taskTypeColumn);
        eiBlock.addMeta(formColumn);
        eiBlock.addMeta(completerColumn);
        eiBlock.addMeta(ipAddressColumn);
        eiBlock.addMeta(processInstanceIdColumn);
        eiBlock.addMeta(warnCountsColumn);
        eiBlock.addMeta(readFlagColumn);
        eiBlock.addMeta(starterColumn);
        eiBlock.addMeta(starterNameColumn);
        eiBlock.addMeta(starterOrgColumn);
        eiBlock.addMeta(starterOrgNameColumn);
        eiBlock.addMeta(processSequenceIdColumn);
        eiBlock.addMeta(processTitleColumn);
        
        // 任务分配给组时的组信息列
        eiBlock.addMeta(assigneeGroupIdColumn);
        eiBlock.addMeta(assigneeGroupNameColumn);
        eiBlock.addMeta(assigneeGroupTypeColumn);

        // 查询条件
        String processDisplayName = (String) inInfo.get("inqu_status-0-processDisplayName");
        // Missing filter fields are replaced with "", so the query builder never receives null for
        // these criteria.
        if (processDisplayName == null) {
            processDisplayName = "";
        }
        String processSequenceId = (String) inInfo.get("inqu_status-0-processSequenceId");
        if (processSequenceId == null)
            processSequenceId = "";
        String processTitle = (String) inInfo.get("inqu_status-0-processTitle");
        if (processTitle == null)
            processTitle = "";
        String taskType = (String) inInfo.get("inqu_status-0-taskType");
        if (taskType == null)
            taskType = "";
        String readFlag = (String) inInfo.get("inqu_status-0-readFlag");
        if (readFlag == null)
            readFlag = "";
        String begTime = (String) inInfo.get("inqu_status-0-begTime");
        String endTime = (String) inInfo.get("inqu_status-0-endTime");
        if (begTime == null)
            begTime = "";
        if (endTime == null)
            endTime = "";

        // 翻页与参数设置
        int offset = 0;
        int limit = 10;
        EiBlock inEiBlock = inInfo.getBlock("result");
        if (inEiBlock != null) {
            Map map = inEiBlock.getAttr();
            if (map != null) {
                offset = Integer.parseInt(map.get("offset").toString());
                limit = Integer.parseInt(map.get("limit").toString());
            }
        }

        // 当前用户
        String assignee = UserSession.getLoginName();

        HistoryService historyService = ProcessEngineDelegation.getHistoryService();
        // Comma-separated list of single-quoted process names in the requested category, for
        // example "'a','b'". Only processes in this list are matched.
        String processNameList = queryProcessByCategory(inInfo);
 		// The row query and the count query below use the same filters, and only this one adds
 		// page(offset, limit). count is therefore the total across all pages, which the grid needs
 		// for paging. A filter added to one chain must also be added to the other, or the count
 		// and the rows will disagree. The state value carries its own single quotes, in the same
 		// quoted style as processNameList.
 		java.util.List<ExtendedHistoryTask> historyTaskList = historyService.createExetendedHistoryTaskQuery()
 				.processNameList(processNameList)
		        .processDisplayName(processDisplayName)
		        .processSequenceId(processSequenceId)
		        .processTitle(processTitle)
		        .taskType(taskType)
		        .startedAfter(DateHelper.String2Date(begTime))
		        .startedBefore(DateHelper.String2Date(endTime))
		        .assignee(assignee)
		        .readFlag(readFlag)
		        .page(offset, limit)
		        .state("'open'")
		        .list();
        int count = historyService.createExetendedHistoryTaskQuery()
                .processNameList(processNameList)
		        .processDisplayName(processDisplayName)
		        .processSequenceId(processSequenceId)
		        .processTitle(processTitle)
		        .taskType(taskType)
		        .startedAfter(DateHelper.String2Date(begTime))
		        .startedBefore(DateHelper.String2Date(endTime))
		        .assignee(assignee)
		        .readFlag(readFlag)
		        .state("'open'")
		        .count();

        // The row index i of each returned task becomes its row index in the result block.
        for (int i = 0; i < historyTaskList.size(); i++) {
            ExtendedHistoryTask historyTask    = historyTaskList.get(i);
            eiBlock.setCell(i, "dbid", historyTask.getId());
            eiBlock.setCell(i, "processDefName", historyTask.getProcessName());
            eiBlock.setCell(i, "processDefDisplayName", historyTask.getProcessDisplayName());
            eiBlock.setCell(i, "activityName", historyTask.getActivityName());
            eiBlock.setCell(i, "activityDisplayName", historyTask.getActivityDisplayName());
            // Login id and display name are joined with "-". An id of "u01" with a name of "Admin"
            // gives "u01-Admin", and a null part appears as the text "null".
            eiBlock.setCell(i, "assignee", historyTask.getAssignee()+"-"+historyTask.getAssigneeName());
            eiBlock.setCell(i, "completer", historyTask.getCompleter()+"-"+historyTask.getCompleterName());
            eiBlock.setCell(i, "state", historyTask.getState());
            eiBlock.setCell(i, "taskType", historyTask.getTaskType());
            eiBlock.setCell(i, "form", historyTask.getFormResourceName());
            eiBlock.setCell(i, "ipAddress", historyTask.getIpAddress());
            // startTime is formatted through DateUtils, while endTime is stored as the task
            // returns it.
            eiBlock.setCell(i, "startTime", DateUtils.toDateTimeStr19(historyTask.getStartTime()));
            eiBlock.setCell(i, "endTime", historyTask.getEndTime());
            eiBlock.setCell(i, "comment", historyTask.getComment());
            //取得流程实例拓展字段的信息
            eiBlock.setCell(i, "processInstanceId", historyTask.getProcessInstanceId());
            eiBlock.setCell(i, "warnCounts", historyTask.getWarnCounts());
            eiBlock.setCell(i, "readFlag", historyTask.getReadFlag());
            eiBlock.setCell(i, "starter", historyTask.getStarter());
            eiBlock.setCell(i, "starterName", historyTask.getStarterName());
            eiBlock.setCell(i, "starterOrg", historyTask.getStarterOrg());
            eiBlock.setCell(i, "starterOrgName", historyTask.getStarterOrgName());
            eiBlock.setCell(i, "processSequenceId", historyTask.getProcessSequenceId());
            eiBlock.setCell(i, "processTitle", historyTask.getProcessTitle());
            // Duration comes from DateUtils.dateDiff on 14-character timestamps. A task with an
            // end time uses the two-argument form; a task without one uses the single-argument
            // form. Any exception is printed and leaves duration as "", so the row is still
            // written.
            String duration   = "";
            try{
	            if(historyTask.getEndTime() != null)
	            	duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()), DateUtils.toDateTimeStr14(historyTask.getEndTime()));
	            else
	            	duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()));
            } catch(Exception e) {
            	e.printStackTrace();
            }
            eiBlock.setCell(i, "duration", duration);
            // 任务分配给组时的组信息
            eiBlock.setCell(i, "assigneeGroupId", historyTask.getAssigneeGroupId());
            
            eiBlock.setCell(i, "assigneeGroupName", historyTask.getAssigneeGroupName());
            
            eiBlock.setCell(i, "assigneeGroupType", historyTask.getAssigneeGroupType());
        }

        // count, offset and limit are stored as block attributes, so the caller can render paging
        // and send the same offset and limit back.
        eiBlock.set("count", count);

        eiBlock.set("offset", offset);
        eiBlock.set("limit", limit);
        // The returned EiInfo holds only the result block; no other fields from inInfo are carried
        // over.
        EiInfo outInfo = new EiInfo();
        outInfo.addBlock(eiBlock);
        return outInfo;
    }
    
    /**
     * A missing or empty categoryId becomes "" before the DAO lookup. Each definition name is
     * wrapped in single quotes and the names are joined with commas. No matching definitions gives
     * "".
     */
    public String queryProcessByCategory(EiInfo inInfo) {
    	ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
    	String categoryId = (String) inInfo.get("inqu_status-0-categoryId");
    	categoryId = StringUtils.defaultIfEmpty(categoryId, "");
    	
    	List<Tewwd00> pds = pdDao.getProcessDefsByCategoryId(categoryId);
    	
    	String nameList = "";
    	
    	for(int i = 0; i < pds.size(); i++) {
    		Tewwd00 pd = pds.get(i);
    		
    		nameList += "'" + pd.getName() + "'";
    		
    		// A comma is added only between items. With three definitions, commas follow i=0 and
    		// i=1 but not i=2, giving "'a','b','c'".
    		if(i + 1 < pds.size())
    			nameList += ",";
    	}
    	
    	return nameList;
    }

    /**
     * 重新分配任务
     * 
     * @param inInfo
     * @return
     */
    public EiInfo reAssignTasks(EiInfo inInfo) {
        // Null input returns null rather than an error EiInfo.
        if (inInfo == null)
            return null;
        try {
            // Each row of the "result" block supplies a numeric "dbid". A missing block or a
            // non-numeric id throws, and the catch below turns that into a status -1 reply.
            EiBlock block = inInfo.getBlock("result");
            TaskService service = ProcessEngineDelegation.getTaskService();
            String userName = inInfo.getString("reassignUser");
            String comment = inInfo.getString("comment");
            for (int i = 0; i < block.getRowCount(); i++) {
                String id = block.getCellStr(i, "dbid");
                long taskId = Long.parseLong(id);
                Task task = WorkflowManager.getTask(taskId);
                // Permission is checked task by task against its own process instance. The loop
                // stops at the first task the user may not update, after reassigning the tasks
                // before it.
                boolean isAuth = sm.isAllowed(SecurityManager.Action.UPDATE, SecurityManager.Target.INSTANCE, Long.valueOf(task.getProcessInstanceId()));
                if (!isAuth) {
                	throw new EasyflowException("当前用户没有重新分配任务的权限！");
                }
                service.reassignTask(taskId, userName, comment);
            }
            // On success the refreshed task list is returned. On failure only an empty EiInfo with
            // status -1 and the exception message comes back.
            return queryTask(inInfo);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();
            info.setStatus(-1);
            info.setMsg(e.getMessage());
            return info;
        }
    }

    /**
     * 关闭任务
     * 
     * @param inInfo
     * @return
     */
    public EiInfo closeTasks(EiInfo inInfo) {
        if (inInfo == null)
            return null;
        try {
            EiBlock block = inInfo.getBlock("result");
            TaskService service = ProcessEngineDelegation.getTaskService();
            for (int i = 0; i < block.getRowCount(); i++) {
                String id = block.getCellStr(i, "dbid");
                long taskId = Long.parseLong(id);
                Task task = WorkflowManager.getTask(taskId);
                boolean isAuth = sm.isAllowed(SecurityManager.Action.UPDATE, SecurityManager.Target.INSTANCE, Long.valueOf(task.getProcessInstanceId()));
                if (!isAuth) {
                	throw new EasyflowException("当前用户没有关闭任务的权限！");
                }
                // Unlike the collaborator path in handleTasks, this close passes no comment.
                service.closeTask(taskId);
            }
            return queryTask(inInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the list is queried again so the grid still refreshes, and status -1 with
            // the message is set on that result.
            EiInfo info = queryTask(inInfo);
            info.setStatus(-1);
            info.setMsg(e.getMessage());
            return info;
        }
    }

    /**
     * Works on a single task taken from the top-level "dbid", not from the result block. After the
     * same permission check it calls WorkflowManager.addTask for userName and returns the input as
     * received, without querying again.
     */
    public EiInfo addTask(EiInfo inInfo) {
        if (inInfo == null)
            return null;
        try {
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            String userName = inInfo.getString("userName");
            Task task = WorkflowManager.getTask(taskId);
            boolean isAuth = sm.isAllowed(SecurityManager.Action.UPDATE, SecurityManager.Target.INSTANCE, Long.valueOf(task.getProcessInstanceId()));
            if (!isAuth) {
            	throw new EasyflowException("当前用户没有添加任务的权限！");
            }
            WorkflowManager.addTask(taskId, userName);
            return inInfo;
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();
            info.setStatus(-1);
            info.setMsg(e.getMessage());
            return info;
        }
    }

    /**
     * 处理任务
     * 
     * @param inInfo
     * @return
     */
    public EiInfo handleTasks(EiInfo inInfo) {
        if (inInfo == null)
            return null;
        try {
            EiBlock block = inInfo.getBlock("result");
            String comment = inInfo.getString("handleComment");
            for (int i = 0; i < block.getRowCount(); i++) {
                String id = block.getCellStr(i, "dbid");
                long taskId = Long.parseLong(id);
                Task task = WorkflowManager.getTask(taskId);
                // A null or empty task type defaults to " ", so equals cannot fail on null. Only
                // "collaborator" takes the close path.
                if (StringUtils.defaultIfEmpty(task.getTaskType(), " ").equals("collaborator")){// 协办任务直接关闭
                    WorkflowManager.getTaskService().closeTask(taskId, comment);
                    // The method returns on the first collaborator row, so later rows are not
                    // processed and the list is not queried again. The caller gets inInfo carrying
                    // the "nextUserList" message.
                    inInfo.set("nextUserList", "关闭传阅成功!\n");
                    return inInfo;
                    
                } else {
                	// Other tasks are submitted through EWFM05.executeSubmit by
                	// SoaManager.callNewTx, once per task. inInfo is replaced by each call's
                	// result, while the loop keeps reading rows from the block it captured before
                	// the loop.
                	inInfo.set("comment", comment);
                	inInfo.set("taskId", taskId);
                	inInfo.set(EiConstant.serviceName, "EWFM05");
                	inInfo.set(EiConstant.methodName, "executeSubmit");
                	inInfo =  SoaManager.callNewTx(inInfo);
                }
            }
            // After the loop, the list is rebuilt from the inInfo returned by the last submit
            // call.
            return queryTask(inInfo);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = queryTask(inInfo);
            info.setStatus(-1);
            info.setMsg(e.getMessage());
            return info;
        }
    }
    
    public EiInfo executeSubmit(EiInfo inInfo) {
    	// taskId must be the Long that handleTasks put in. If it is absent, unboxing throws.
    	long taskId = (Long) inInfo.get("taskId");
    	String comment = inInfo.getString("comment");
    	WorkflowManager.getTask(taskId);
    	// The task is submitted as the session's user id with the comment copied over by
    	// handleTasks.
    	WorkflowManager.submit(taskId, (String)UserSession.getUserId(), null, comment, null);
    	return inInfo;
    }

}
