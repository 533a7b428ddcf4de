/*
 * Backs a workflow task-administration page. It lists history tasks from the flow engine with
 * filters and paging, and runs task operations: delete, undo, add, circulate, reassign and close,
 * one at a time or in batches for delete and close. query wraps queryTask's result with a state
 * lookup block and a process-definition block. The batch methods run queryTask again on the same
 * input, so the caller gets a refreshed grid whether they succeed or fail. Each single-task
 * operation parses a string "dbid" into a long. On success it returns the input, and on any
 * exception it returns a new EiInfo with status -1 and the exception message.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEW05 extends ServiceEPBase {
	/**
	 * Engine security manager, consulted only by deleteTasks and closeTasks to check permission on
	 * each task's process instance before acting on it.
	 */
	private SecurityManager sm = SecurityManager.getInstance();
    /**
     * Id of the block into which query writes the fixed state-code table built by
     * initProcessInstanceStateBlock.
     */
    public static final String STATE_BLOCK_ID = "stateDesc";

	/**
	 * 功能描述：初始化流程实例状态数据块
	 * @param stateBlock，一个空的EiBlock
	 */
	public static void initProcessInstanceStateBlock(EiBlock stateBlock) {
        // Writes two columns, state and state_desc, then three fixed rows pairing each engine
        // state code with its label. The caller supplies the block and this method only fills it.
        EiBlockMeta metadata = new EiBlockMeta();
        EiColumn eiColumn = null;

        eiColumn = new EiColumn("state");
        eiColumn.setDescName("状态");
        metadata.addMeta(eiColumn);

        eiColumn = new EiColumn("state_desc");
        eiColumn.setDescName("状态描述");
        metadata.addMeta(eiColumn);

        stateBlock.setBlockMeta(metadata);

        // Rows go in the order open, completed, closed; these are the same three codes that
        // getStateDisplayName and getTaskDetails translate.
        Map<String, String> row = new HashMap<String, String>();
        row.put("state", "open");
        row.put("state_desc", "活动");
        stateBlock.addRow(row);

        row = new HashMap<String, String>();
        row.put("state", "completed");
        row.put("state_desc", "完成");
        stateBlock.addRow(row);

        row = new HashMap<String, String>();
        row.put("state", "closed");
        row.put("state_desc", "关闭");
        stateBlock.addRow(row);
	}

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
    	// The first page load goes through query, so it gets the same three blocks as a search.
    	return this.query(inInfo);
    }

    /**
     * 执行查询
     * @param inInfo
     * @return
     */
	@ Override
    public EiInfo query(EiInfo inInfo) {
		// queryTask returns a new EiInfo holding only the "result" block; the two lookup blocks
		// are added to that object afterwards.
		EiInfo outInfo = queryTask(inInfo);

    	//转换state状态字段
        initProcessInstanceStateBlock(outInfo.addBlock(STATE_BLOCK_ID));
		// Fills "dataBlock" with process definitions so the page can offer them as a filter
		// choice.
		initProcessDefIdBlock(outInfo.addBlock("dataBlock"));
		return outInfo;
    }
    public static void initProcessDefIdBlock(EiBlock pdiBlock) {
        // Writes one row per process definition returned by the DAO. The row holds the definition
        // id, the display name joined to the version, and the internal name. The total from
        // getSumProcessDefinitions goes into the "count" attribute, separate from the rows.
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

        int sum = pdDao.getSumProcessDefinitions();
        List<Tewwd00> pds = pdDao.getLimitProcessDefinitions(0,-999999);
        for(int i = 0; i < pds.size(); i++){
	    	    Tewwd00 pd = pds.get(i);
	    	    pdiBlock.setCell(i, "id", pd.getProcessDefId());
	    	    // Display text joins the display name, two spaces, the version label and the
	    	    // version number; a definition shown as "Leave" at version 3 becomes "Leave  版本3".
	    	    pdiBlock.setCell(i, "name", pd.getDisplayname() + "  版本" + pd.getVersion());
	    	    pdiBlock.setCell(i, "info", pd.getName());
	    	    
        	}
        // The attribute map carries only "count", unlike queryProcessInfo, which also sets limit,
        // offset and showCount.
        Map map = new HashMap();
        map.put("count", sum);
        pdiBlock.setAttr(map);
	}  
    /**
     * 执行查询
     * @param inInfo
     * @return
     */
    public EiInfo queryTask(EiInfo inInfo) {
        // Builds the "result" grid of 15 columns and reads the filters from flat "inqu_status-0-*"
        // keys. It queries the history service for one page of matching tasks and fills a row per
        // task. A second, unpaged query counts all matches so the pager can show the total.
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
        
        EiColumn eicol11 = new EiColumn("comment");
        eicol11.setDescName("意见");
        
        EiColumn eicol12 = new EiColumn("taskType");
        eicol12.setDescName("任务类型");
        
        EiColumn eicol13 = new EiColumn("form");
        eicol13.setDescName("表单");
        
        EiColumn eicol14 = new EiColumn("completer");
        eicol14.setDescName("任务完成人");

        EiColumn eicol15 = new EiColumn("ipAddress");
        eicol15.setDescName("审批人IP地址");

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
        eiBlock.addMeta(eicol12);
        eiBlock.addMeta(eicol13);
        eiBlock.addMeta(eicol14);
        eiBlock.addMeta(eicol15);

        // A missing process definition id becomes "", which is passed to the query builder in
        // place of null.
        String processdefid = (String) inInfo.get("inqu_status-0-processDefId");
        if(processdefid == null){
        	processdefid = "";
        }  
        
        // activityName gets no default, so a missing value reaches the query builder as null.
        String activityName = (String) inInfo.get("inqu_status-0-activityName");
        String state = (String) inInfo.get("inqu_status-0-state");
        // A blank or missing state becomes "", and any other value is wrapped in single quotes
        // before it reaches the query. For example, open becomes 'open'; the value is quoted
        // untrimmed, so " open" becomes "' open'".
        if(state == null || state.trim().length()==0)
        	state="";
        else state="'"+state+"'";
        String assignee = (String) inInfo.get("inqu_status-0-assignee");
        
        if(assignee == null){
        	assignee = "";
        }
        String assigneeName = (String) inInfo.get("inqu_status-0-assigneeName");
        
        if(assigneeName == null){
        	assigneeName = "";
        }
        // Times stay as strings here and are turned into dates by DateHelper.String2Date when the
        // query is built; absent values are passed as "".
        String begTime = (String) inInfo.get("inqu_status-0-begTime");
        String endTime = (String) inInfo.get("inqu_status-0-endTime");
        if(begTime == null){
        	begTime = "";
        }
        if( endTime == null){
        	endTime = "";
        }
        // Defaults are offset 0 and limit 10 when the request has no "result" block. When the
        // block exists, both attributes are unboxed from Integer, so a missing value throws
        // NullPointerException and a non-Integer value throws ClassCastException.
        int offset = 0;
        int limit = 10;
        EiBlock inEiBlock = inInfo.getBlock("result");
        if (inEiBlock != null) {
        	  Map map = inEiBlock.getAttr();
        	  offset = (Integer)map.get("offset");
        	  limit = (Integer)map.get("limit");
        	}
        
        HistoryService historyService = ProcessEngineDelegation.getHistoryService();
        // The filters are applied together with the page window (offset, limit), so only one page
        // of tasks comes back.
        List<ExtendedHistoryTask> historyTaskList = historyService.createExetendedHistoryTaskQuery().processDefinitionId(processdefid)
        .activityName(activityName)
        .state(state)
        .assignee(assignee)
        .assigneeName(assigneeName)
        .startedAfter(DateHelper.String2Date(begTime))
        .startedBefore(DateHelper.String2Date(endTime))
    	.page(offset, limit).list();
        // Rows are numbered from 0 within the page, not by their position among all matches.
        for (int i = 0; i < historyTaskList.size(); i++) {
            ExtendedHistoryTask historyTask = historyTaskList.get(i);
            eiBlock.setCell(i, "dbid", historyTask.getId());
            eiBlock.setCell(i, "processDefName", historyTask.getProcessName());
            eiBlock.setCell(i, "processDefDisplayName", historyTask.getProcessDisplayName());
            eiBlock.setCell(i, "activityName", historyTask.getActivityName());
            eiBlock.setCell(i, "activityDisplayName", historyTask.getActivityDisplayName());
            // Assignee and completer cells join the user id and user name with "-". Because of
            // string concatenation, a missing part appears as the text "null", for example
            // "null-null".
            eiBlock.setCell(i, "assignee", historyTask.getAssignee() + "-" + historyTask.getAssigneeName());
            eiBlock.setCell(i, "completer", historyTask.getCompleter() + "-" + historyTask.getCompleterName());
            eiBlock.setCell(i, "state", historyTask.getState());
            eiBlock.setCell(i, "taskType", historyTask.getTaskType());
            eiBlock.setCell(i, "form", historyTask.getFormResourceName());
            eiBlock.setCell(i, "ipAddress", historyTask.getIpAddress());
            eiBlock.setCell(i, "startTime", DateHelper.getDateString(historyTask.getStartTime()));
            eiBlock.setCell(i, "endTime", DateHelper.getDateString(historyTask.getEndTime()));
            eiBlock.setCell(i, "comment", historyTask.getComment());
            // An ended task gets the difference between its start and end times, both formatted as
            // 14-digit strings. An open task calls the single-argument dateDiff with its start
            // time. Any exception leaves the cell empty, so the row is still written.
            String duration = "";
            try{
            if(historyTask.getEndTime()!=null){
            	duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()), DateUtils.toDateTimeStr14(historyTask.getEndTime()));
            }else{
            	duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()));
            }}catch(Exception e){
            	
            	e.printStackTrace();
            }
            eiBlock.setCell(i, "duration", duration);
        }
        
        // Repeats the list query's filters without paging, so count is the total number of
        // matches; any filter added to the list query must also be added here or the pager total
        // drifts.
        int count = historyService.createExetendedHistoryTaskQuery().processDefinitionId(processdefid)
        .activityName(activityName)
        .state(state)
        .assignee(assignee)
        .assigneeName(assigneeName)
        .startedAfter(DateHelper.String2Date(begTime))
        .startedBefore(DateHelper.String2Date(endTime)).count();
        // count, offset and limit are stored on the block so the client pager can compute the page
        // number and page total.
        eiBlock.set("count", count);
        eiBlock.set("offset", offset);
        eiBlock.set("limit", limit);
        EiInfo outInfo = new EiInfo();
        outInfo.addBlock(eiBlock);
        // Prints the whole result as XML to standard output on every call.
        System.out.println(EiInfoUtilWF.toXML(outInfo));
        return outInfo;
    }
    /**
     * 活动状态名称转换函数
     * @param stateLabel
     * @return
     */
    private String getStateDisplayName(String stateLabel) {
        // Returns "" for any code other than completed, closed or open; a null stateLabel throws
        // NullPointerException from equals.
        String stateDisplayName = "";

        if (stateLabel.equals("completed")) {
            stateDisplayName = "完成";
        }

        if (stateLabel.equals("closed")) {
            stateDisplayName = "关闭";
        }

        if (stateLabel.equals("open")) {
            stateDisplayName = "活动";
        }

        return stateDisplayName;
    }

    /**
     * 接口：删除任务
     * @param inInfo 包含参数dbid, 任务ID
     * @return inInfo不修改
     */
    public EiInfo deleteTask(EiInfo inInfo) {
        // A null request yields null rather than an error EiInfo; the same check opens each of the
        // single-task and batch operations.
        if (inInfo == null) {
            return null;
        }

        try {
            // dbid must be a numeric string. A missing or non-numeric value throws inside the try,
            // and the caller gets a new EiInfo with status -1 instead of its input.
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            WorkflowManager.deleteTask(taskId);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();

            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }

        // On success the request comes back unchanged, with no status or message set.
        return inInfo;
    }
    
    /**
     * 任务回收
     * @param inInfo
     * @return
     */
    public EiInfo undoTask(EiInfo inInfo) {
        if (inInfo == null) {
            return null;
        }

        try {
        	// 取出任务ID
        	long taskId = Long.parseLong((String) inInfo.get("dbid"));
        	// getTask must find the task; the transition name of its history activity instance
        	// decides whether undo is allowed.
        	Task task = WorkflowManager.getTask(taskId);
        	// 获取转移类别，以此判断该活动是否提交或暂存数据，提交或暂存数据则不能回收该任务
			String transitionName = WorkflowManager.getHistoryService().getHistoryActivityInstanceByActInsId(task.getActivityInstanceId()).getTransitionName();
			// 人员选择方式
			String taskType = task.getTaskType();
			// 下一个环节是否已经开启
			boolean isActiveOfNextActInst = WorkflowManager.getNextActiveActivityInstance(taskId, transitionName) != null;
			// Undo needs a transition name that is not null, "" or a single space, and that
			// contains none of the markers "Return to", "Jump to", "Force end" or "Undo to". The
			// next activity instance must also be active and the task type must be "host". For
			// example, a host task that left through "submit" while the next step is open is
			// undone; one that left through "Return to X" is refused.
			if((transitionName != null && !" ".equals(transitionName) && !"".equals(transitionName) && !transitionName.contains("Return to") && !transitionName.contains("Jump to") 
					&& !transitionName.contains("Force end") && !transitionName.contains("Undo to") 
					&& isActiveOfNextActInst && "host".equals(taskType))){
        		WorkflowManager.undo(taskId);
        		// Here, unlike the other operations, the outcome is written onto the request
        		// itself: status 1 on success, or status -1 with a message when the conditions
        		// fail. Only a thrown exception produces a new EiInfo.
        		inInfo.setStatus(1);
                inInfo.setMsg("任务回收成功");
        	}else{
        		inInfo.setStatus(-1);
                inInfo.setMsg("该任务不满足可回收条件！");
        	}
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();

            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }

        return inInfo;
    }

    /**
     * 接口：新增任务
     * @param inInfo 包含参数dbid, 任务ID
     * @return inInfo不修改
     */
    public EiInfo addTask(EiInfo inInfo) {
        if (inInfo == null) {
            return null;
        }

        try {
            // userName is read as a string and passed to the engine with the task id; no check on
            // it is made here.
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            String userName = inInfo.getString("userName");
            WorkflowManager.addTask(taskId,userName);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();

            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }

        return inInfo;
    }
    
    /**
     * 接口：流转任务
     * @param inInfo 包含参数dbid, 任务ID
     * @return inInfo不修改
     */
    public EiInfo circulateTask(EiInfo inInfo) {
    	if (inInfo == null) {
    		return null;
    	}
    	
    	try {
    		long taskId = Long.parseLong((String) inInfo.get("dbid"));
    		String userName = inInfo.getString("userName");
    		// Same engine call as addTask with an extra true argument; that flag is the only
    		// difference between the two operations.
    		WorkflowManager.addTask(taskId,userName,true);
    	} catch (Exception e) {
    		e.printStackTrace();
    		EiInfo info = new EiInfo();
    		
    		info.setStatus(-1);
    		info.setMsg(e.getMessage());
    		
    		return info;
    	}
    	
    	return inInfo;
    }

    /**
     * 接口：转派任务
     * @param inInfo 包含参数dbid, 任务ID
     * @return inInfo不修改
     */
    public EiInfo reAssignTask(EiInfo inInfo) {
        if (inInfo == null) {
            return null;
        }

        try {
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            String userName = inInfo.getString("userName");
            String comment = inInfo.getString("comment");
            // Reassignment goes through TaskService rather than WorkflowManager and also passes
            // the caller's comment.
            TaskService service = ProcessEngineDelegation.getTaskService();
            service.reassignTask(taskId, userName,comment);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();

            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }

        return inInfo;
    }

    /**
     * 接口：关闭任务
     * @param inInfo 包含参数dbid, 任务ID
     * @return inInfo不修改
     */
    public EiInfo closeTask(EiInfo inInfo) {
        if (inInfo == null) {
            return null;
        }

        try {
            long taskId = Long.parseLong((String) inInfo.get("dbid"));
            // Closes a single task through TaskService; unlike closeTasks, no permission check is
            // made here.
            TaskService service = ProcessEngineDelegation.getTaskService();
            service.closeTask(taskId);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = new EiInfo();

            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }

        return inInfo;
    }

    /**
     * 接口：获取所有活动信息
     * @param inInfo 包含参数ProcessDefinitionId, 流程定义ID
     * @return 活动列表
     */
    public EiInfo getActivityNames(EiInfo inInfo) {
    	// Lists the activities of the process definition named by "ProcessDefinitionId". Each DAO
    	// item is cast to Tewwd01 and becomes a row with its node id, name and display name. A
    	// null request throws NullPointerException, since there is no null guard.
    	EiInfo outInfo = new EiInfo();
    	ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
    	String workFlowDefId =(String) inInfo.get("ProcessDefinitionId");	
    	List actList = processdefDao.getActivityDefinitions(workFlowDefId);
    	EiBlock block = new EiBlock("result");
        EiColumn colId = new EiColumn("ActivityId");
        EiColumn colName = new EiColumn("ActivityName");
        EiColumn colDisplayName = new EiColumn("ActivityDisplayName");
        block.addMeta(colId);
        block.addMeta(colName);
        block.addMeta(colDisplayName);
        for(int i = 0; i < actList.size(); i++){
        	Tewwd01 item = (Tewwd01)actList.get(i);
        	Map<String,Object> row = new HashMap<String,Object>();
        	row.put("ActivityId", item.getFNodeDefId());
        	row.put("ActivityName", item.getFName());
        	row.put("ActivityDisplayName", item.getFDisplayname());
        	block.addRow(row);
        }
        outInfo.setBlock(block);
        return outInfo;
    }
    /**
     * 接口：获取任务详情
     * @param inInfo 包含参数TaskId, 任务ID
     * @return 任务详情
     */
    public EiInfo getTaskDetails(EiInfo inInfo) {
    	// Returns one history task's details as flat values on the EiInfo rather than as a block.
    	String id = (String) inInfo.get("TaskId");
    	
        try{
        	NumberUtils.tolong(id);
        } catch(Exception e){     	
        }
        HistoryService historyService = ProcessEngineDelegation.getHistoryService();
        List list = historyService.createExetendedHistoryTaskQuery().taskId(NumberUtils.tolong(id)).list();
        // Detail is returned only when exactly one history task matches. Zero or several matches
        // give an EiInfo with status -1 and no message.
        if(list.size() == 1){
        	ExtendedHistoryTask task = (ExtendedHistoryTask)list.get(0);
        	EiInfo outInfo = new EiInfo();
        	outInfo.set("id", task.getId() + "");
        	outInfo.set("processId", task.getProcessInstanceId() + "");
        	outInfo.set("processName", task.getProcessName());
        	outInfo.set("processDisplayName", task.getProcessDisplayName());
        	outInfo.set("actName", task.getActivityName());
        	outInfo.set("actDisplayName", task.getActivityDisplayName());
        	outInfo.set("assignee", task.getAssignee() + "-" + task.getAssigneeName());
        	outInfo.set("completer", task.getCompleter() + "-" + task.getCompleterName());
        	// States are mapped to labels that differ slightly from the state table ("已完成" and
        	// "已关闭" against "完成" and "关闭"). Unknown codes pass through as they are, and a null
        	// state throws NullPointerException.
        	String state = task.getState();
        	if(state.equals("open")){
        		state = "活动";
        	}
        	if(state.equals("completed")){
        		state = "已完成";
        	}
        	if(state.equals("closed")){
        		state = "已关闭";
        	}        	
        	outInfo.set("state",state );
        	outInfo.set("comment",task.getComment());
        	outInfo.set("startTime", DateHelper.getDateString(task.getStartTime()));
        	outInfo.set("endTime", DateHelper.getDateString(task.getEndTime()));
        	outInfo.set("lastExecutor", task.getLastExecutorName());
        	outInfo.set("desc", task.getDescription());
        	// The form resource comes from the activity definition. If the lookup throws or
        	// returns null, workAddress is set to a single space.
        	ActivityDefinition actDef = null;
        	try{
        		actDef = WorkflowManager.getActivity(task.getProcessInstanceId(), task.getActivityName());
        	} catch (Exception e) {
        		actDef = null;
        	}
        	if(actDef != null){
        		outInfo.set("workAddress", actDef.getFormResourceName());
        	}else {
        		outInfo.set("workAddress", " ");
        	}
        	
        	outInfo.set("group", task.getTaskGroup());
        	outInfo.set("ipAddress", task.getIpAddress());
        	// delegate joins the consigner id and name with "-", the same way as assignee and
        	// completer.
        	outInfo.set("delegate", task.getConsigner() + "-" + task.getConsignerName());
        	// Duration is worked out as in queryTask; failures leave it as "".
        	String duration = "";
        	try{
            if(task.getEndTime()!=null){
            	duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(task.getStartTime()), DateUtils.toDateTimeStr14(task.getEndTime()));
            }else{
            	duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(task.getStartTime()));
            }}catch(Exception e){
            	
            	e.printStackTrace();
            }
        	outInfo.set("duration", duration);
        	return outInfo;
        } else {
	    	EiInfo outInfo = new EiInfo();
	    	outInfo.setStatus(-1);
	    	return outInfo;
        }
    }
    
    /**
     * 接口：删除任务
     * @param inInfo 包含参数dbid, 任务ID的多条数据块
     * @return 重新查询的任务列表
     */
    public EiInfo deleteTasks(EiInfo inInfo) {
        if (inInfo == null) {
            return null;
        }
         
        try {
        	// Processes every row of the incoming "result" block in order, checking DELETE
        	// permission on each task's process instance before deleting it. The first failure
        	// throws, which stops the loop, so rows after it are not handled. A missing "result"
        	// block also ends up in the catch.
        	EiBlock block = inInfo.getBlock("result");
        	for(int i = 0; i < block.getRowCount(); i++){
        		String id = block.getCellStr(i,"dbid");
        		long taskId = Long.parseLong(id);
        		Task task = WorkflowManager.getTask(taskId);
        		boolean isAuth = sm.isAllowed(Action.DELETE, Target.INSTANCE,task.getProcessInstanceId());
                if (!isAuth) {
                   throw new EasyflowException("当前用户没有删除任务的权限！");
                }
                WorkflowManager.deleteTask(taskId);
        	}
        	// Re-runs queryTask on the same request, so the refreshed grid keeps the caller's
        	// filters and the block's offset and limit.
        	return queryTask(inInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // The error reply is also a fresh query. If queryTask itself throws here, the
            // exception leaves this method uncaught.
            EiInfo info = queryTask(inInfo);

            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }
    }
    
    /**
     * 接口：关闭任务
     * @param inInfo 包含参数dbid,任务ID多条数据块
     * @return 重新查询的任务列表
     */
    public EiInfo closeTasks(EiInfo inInfo) {
        if (inInfo == null) {
            return null;
        }

        try {
        	// Same loop as deleteTasks but checks UPDATE permission and closes each task; a denied
        	// row stops processing of the rows after it.
        	EiBlock block = inInfo.getBlock("result");
            TaskService service = ProcessEngineDelegation.getTaskService();
            for(int i = 0; i < block.getRowCount(); i++){
            	String id = block.getCellStr(i,"dbid");
            	long taskId = Long.parseLong(id);
            	Task task = WorkflowManager.getTask(taskId);
            	boolean isAuth = sm.isAllowed(Action.UPDATE,Target.INSTANCE,task.getProcessInstanceId());
                if(!isAuth){
                	throw new EasyflowException("当前用户没有关闭任务的权限！");
                }     
            	service.closeTask(taskId);
            }
            return queryTask(inInfo);
        } catch (Exception e) {
            e.printStackTrace();
            EiInfo info = queryTask(inInfo);
            info.setStatus(-1);
            info.setMsg(e.getMessage());

            return info;
        }
    }
    
    public EiInfo queryProcessInfo(EiInfo inInfo) {
    	// Fills "dataBlock" with one page of process definitions for paging. It reuses the
    	// request's block when present, replacing its meta and overwriting its cells, or creates a
    	// new one.
    	EiInfo outInfo = new EiInfo();
    	EiBlock pdiBlock=inInfo.getBlock("dataBlock");
    	if (pdiBlock == null) pdiBlock = new EiBlock("dataBlock");
        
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

        // Paging values are read as strings. If the block exists but lacks "limit" or "offset",
        // String.valueOf yields "null" and Integer.valueOf then throws NumberFormatException.
        // Without a block, the defaults are limit 10 and offset 0.
        String limit=inInfo.getBlock("dataBlock")==null?"10":String.valueOf(inInfo.getBlock("dataBlock").getAttr().get("limit"));
        String offset=inInfo.getBlock("dataBlock")==null?"0":String.valueOf(inInfo.getBlock("dataBlock").getAttr().get("offset"));
        int sum = pdDao.getSumProcessDefinitions();
        // With offset "20" and limit "10", the DAO is asked for the page that starts at 20, and
        // rows are written from index 0.
        List<Tewwd00> pds = pdDao.getLimitProcessDefinitions(Integer.valueOf(offset),Integer.valueOf(limit));
        Map map=new HashMap();
        for(int i = 0; i < pds.size(); i++){
	    	    Tewwd00 pd = pds.get(i);
	    	    pdiBlock.setCell(i, "id", pd.getProcessDefId());
	    	    pdiBlock.setCell(i, "name", pd.getDisplayname() + "  版本" + pd.getVersion());
	    	    pdiBlock.setCell(i, "info", pd.getName());
        }
    	outInfo.addBlock(pdiBlock);
    	// limit and offset are stored as strings, alongside showCount true and the total
    	// definition count from getSumProcessDefinitions.
    	map.put("limit",limit);
    	map.put("offset", offset);
    	map.put("showCount", true);
    	map.put("count", sum);
    	// The block is fetched back by id from the reply, so it must carry the id "dataBlock" for
    	// this lookup to find it.
    	outInfo.getBlock("dataBlock").setAttr(map);
		return outInfo;
    }
}
