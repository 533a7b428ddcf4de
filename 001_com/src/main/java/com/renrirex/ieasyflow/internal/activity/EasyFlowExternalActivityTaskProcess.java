/*
 * Creates and finishes the stored work items of a human workflow step. assign resolves the
 * participants, may auto-complete tasks for people who already handled this instance, and then
 * writes one history task and one live task for each remaining participant. complete, or
 * completeTask followed by completeHistoryTask, records a submission in both tables and closes the
 * leftover open rows once the step is over. Cancellation (task id -1) and transitions starting
 * with "InstantaneousTransition:Return" finish the whole step. Handling type 1 (countersign) waits
 * on every non-collaborator task, and type 0 ends at the first submission. Rows of one step are
 * linked by the execution's history activity instance id.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.dao.TaskDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;
import com.renrirex.ieasyflow.engine.activity.RuntimeParametersHelper;
import com.renrirex.ieasyflow.engine.activity.TimeoutSetting;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.engine.task.IAssignee;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.task.CustomizeActivityLastExecutor;
import com.renrirex.ieasyflow.internal.task.StandardAssignmentServiceImpl;
import com.renrirex.ieasyflow.pvm.history.model.HistoryTaskImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;
import com.renrirex.ieasyflow.pvm.util.StringUtil;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * User Activity Helper 
 * 
 *
 */
public abstract class EasyFlowExternalActivityTaskProcess implements IActivityTaskProcess {


	/**
	 * Looks for a form name in three places: the task definition, then the named process
	 * definition, then the history process instance. A blank task-definition form counts as
	 * missing, but the process-definition form only needs to be non-null and not "".
	 */
	private String getForm(Execution execution,TaskDefinitionImpl taskdef){
		//首先在TaskDefinition定义中查找
		String form = taskdef.getFormResourceName();
		if(form!=null && form.trim().length()>0){
			return form;
		}
		// The process definition is loaded twice: first from the DAO by definition id to get its
		// name, then through WorkflowManager by that name to read its form.
		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
		//再从ProcessDefinition定义里查找
		form = WorkflowManager.getProcessDefinition(dao.getProcessDefinitionByDefID(execution.getProcessDefinitionId()).getName()).getFormResourceName();
		if(form!=null&&!form.equals("")){
			return form;
		}
		
		//最后从ProcessInstance表里查找
		HistoryProcessInstance processInst = WorkflowManager.getHistoryService().getProcessInstance(execution.getProcessInstance().getDbid());
		form = processInst.getForm();
		if(form==null){
			form=" ";
		}
		return form;
	}

    /**
     * A "countersign queue" is deferred distribution with handling type 1. Only the task with sort
     * index 0 starts open, and submitting it passes the turn to the next one through
     * transferToNextCountsignTask.
     */
    private boolean isCountsignQueue(TaskDefinitionImpl taskDefinition){
        int handlingType = taskDefinition.getTaskHandlingType();
        if(taskDefinition.isDefferedDistribution() && handlingType == 1) {
            return true;
        }
        return false;
    }

    /*
     * 返回是否所有任务都已结束,true：是，false：否
     */
	@Override
	public boolean assign(ExecutionImpl execution,TaskDefinitionImpl taskDefinition){
		// An empty participant list is fatal here, so every later step can assume at least one
		// assignee. Auto-audited assignees are taken out of the list before the normal tasks are
		// written. For example, if type-0 auto-audit matches any assignee, every assignee is
		// removed, no open task is written, finished stays true, and the step ends right away.
		List<IAssignee> assigneeList = getAssignee(execution,taskDefinition);
		if(assigneeList==null||assigneeList.size()==0){
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_ACTIVITY_NOUSERS", "人工活动没有任务参与者!人工活动为：")+execution.getActivityName());
		}
		HistoryTaskDAO hisTaskDao = new HistoryTaskDAO();
		//取得任务组
		Map param = new HashMap();
		param.put("processInstId",execution.getProcessInstance().getDbid());
		String taskGroup = hisTaskDao.queryTaskGroup(param);
		ActivityBehaviour actb = execution.getActivity().getActivityBehaviour();
		//处理相邻环节自动处理
		if(actb instanceof ManualActivity){
			if(RuntimeParametersHelper.isAutoAuditForAdjoinActEnable(execution)){
				List<IAssignee> haList = handleAutoAudit(assigneeList,execution,taskDefinition,taskGroup,"AutoAuditForAdjoinActEnable");
				assigneeList.removeAll(haList);
			}
		}
		//处理本环节自动处理
		if(actb instanceof ManualActivity){
			 if(RuntimeParametersHelper.isAutoAuditEnable(execution)){
				List<IAssignee> haList = handleAutoAudit(assigneeList, execution, taskDefinition,taskGroup,"AutoAuditEnable");
				assigneeList.removeAll(haList);
			  } 
		}
		// finished turns false only when a host task is written (a null task type counts as host).
		// If every remaining assignee is a collaborator, the step is reported finished even though
		// those tasks were written.
		boolean finished = true;
		boolean isCountsignQueue = isCountsignQueue(taskDefinition);
        for(Iterator iterator = assigneeList.iterator();iterator.hasNext();){
			IAssignee assignee = (IAssignee)iterator.next();
			// The history task must be inserted first, because insertTask copies its id, state,
			// countersign index, group and task type into the live row.
			HistoryTaskImpl historyTask = insertHistoryTask(execution,assignee,taskDefinition,taskGroup);
			insertTask(execution, historyTask,taskDefinition);
			if(assignee.getTaskType() == null
				|| assignee.getTaskType().equals("host")) {
                finished = false;
            } 
		}
				//如果任务全部完成，更新part表
		if(finished){
			TaskDAO dao = new TaskDAO();
			dao.updatePartTask(execution.getHistoryActivityInstanceDbid(), "completed",Boolean.FALSE);
			//关闭没有完成的任务
			deleteHistoryTasks(execution.getHistoryActivityInstanceDbid().longValue());
		}
		return finished;
	}
	
	/*
	 * 是否有超过1个的人工环节的历史环节实例
	 */
	protected boolean isHasMultiHistoryActivityInstanceOnCurrentActivity(ExecutionImpl execution,TaskDefinitionImpl taskDefinition){
		// Counts the history instances of this activity name in this process instance. More than
		// one means the flow has come back to the step.
		List<Tewwf01> hais = getActivityInstanceByProcessInsId(execution.getProcessInstance().getDbid(),execution.getActivityName());
		if(hais != null && hais.size() > 1){
			return true;
		}
		return false;
	}
	/*
	 *通过流程实例id查询活动实例 
	 */
  public List<Tewwf01> getActivityInstanceByProcessInsId(long processInsId,String activityname){
    // Runs the "tewwf01.query" statement with the instance id as a Long and the activity name.
    Map<String, Object> parameter = new HashMap<String, Object>();
    parameter.put("processInsId", new Long(processInsId));
    parameter.put("activityname", activityname);
    return (List<Tewwf01>)DaoAccess.query("tewwf01.query",parameter);
  }

	
	/*
	 *退回或者跳转操作时自动处理人人是否是最近所处理过的活动的历史任务的人
	 */
	protected boolean isTargetActivityForReturnOrJumpToOperation(ExecutionImpl execution,TaskDefinitionImpl taskDefinition){
		//取得为本环节生成的最后一个历史任务
		HistoryActivityInstance hai = WorkflowManager.getLastActivityInstance(execution); 
		// Matches by substring, so any transition name containing "Return" or "JumpTo" counts,
		// wherever that text appears in the name.
		String transitionName = hai.getTransitionName();
		if(transitionName != null && (transitionName.contains("Return") || transitionName.contains("JumpTo"))){//判断为了处理回退和跳转时比较处理人是否是刚处理过的人
			return true;
		}
		return false;
	}
	/*
	 * 处理自动处理
	 */
	protected List<IAssignee> handleAutoAudit(List<IAssignee> assigneeList,ExecutionImpl execution,TaskDefinitionImpl taskDefinition,String taskGroup,String autoAuditType){
		//判断自动处理条件，保存自动类型信息到haList中
		List<IAssignee> haList = new ArrayList<IAssignee>();
		//上一个历史环节中有这一环节的任务或本历史环节中的任务组中有这个任务后，路由到这一项时，自动处理
		Map<IAssignee,HistoryTask> autoMap = new HashMap<IAssignee,HistoryTask>();
		// Returns the assignees it auto-completed, and the caller removes them from its list.
		// autoMap links each matched assignee to the history task whose comment and IP address get
		// copied.
		boolean hasAutoAuditTask = false;
		List<HistoryTask> hts = null;
		//处理重绕并且是相邻环节的情况,此时处理人策略不使用这一环节的最近执行人策略,而使用相邻环节的最近历史任务中的执行人策略
		if(isHasMultiHistoryActivityInstanceOnCurrentActivity(execution,taskDefinition) && ("AutoAuditEnable".equals(autoAuditType) || "AutoAuditForAdjoinActEnable".equals(autoAuditType))){
			autoAuditType = "AutoAuditForAdjoinActEnable";//使用相邻环节的最近历史任务中的执行人策略
		}
		//处理回退和跳转的情况
		if(isTargetActivityForReturnOrJumpToOperation(execution,taskDefinition)){
			autoAuditType = "OTHER";
		}
		// Current-step mode compares against every history task of the process instance, not only
		// tasks of this activity.
		if("AutoAuditEnable".equals(autoAuditType)){//处理当且环节的任务，取当前流程所有的历史任务
            HistoryTaskDAO htDao = new HistoryTaskDAO();
            hts = htDao.getHistoryTaskImplByProcessInstanceId(execution.getProcessInstance().getDbid());
		}
        //处理相邻环节，取人工历史活动实例中的历史任务
		if("AutoAuditForAdjoinActEnable".equals(autoAuditType)){
			// Neighbouring-step mode uses only the tasks of the last activity instance. A null
			// instance leaves hts null, so nothing matches.
			HistoryActivityInstance hisActIns = WorkflowManager.getLastActivityInstance(execution);
            if(hisActIns != null)
                hts = hisActIns.getHistoryTasks();
		}
        // Each assignee is paired with the first history task whose completer equals its assignee
        // value. The labelled continue stops at that first match, so a later task by the same
        // person is ignored.
        outer:for(IAssignee assignee : assigneeList){
			if(hts != null && hts.size() > 0){
				for(HistoryTask task : hts){
					if(task.getCompleter().equals(assignee.getAssignee())){//是刚处理过的人
						autoMap.put(assignee, task);
						continue outer;
					}
				}
			}
		}
		
		if(autoMap.size()>0) 
			hasAutoAuditTask = true;
		String hisTaskComment = " ";
		String hisIpAddress = " ";
		HistoryTask hisTask = null;
		HistoryTaskImpl autoHisTask = null;
		//处理自动处理任务
		if(hasAutoAuditTask && (taskDefinition.getTaskHandlingType() == 0)){//不会签时，自动处理所有环节所有人的任务
			haList.addAll(assigneeList);
			for(IAssignee assignee :assigneeList){
				hisTask = autoMap.get(assignee);
				hisTaskComment = hisTask == null ? " " : hisTask.getComment();
				hisIpAddress = hisTask == null ? " " :  hisTask.getIpAddress();
				autoHisTask = insertAutoHistoryTask(execution,assignee,taskDefinition,hisTaskComment,taskGroup,assignee.getAssignee(),hisIpAddress);
				insertAutoTask(execution, autoHisTask,taskDefinition);
			}
		}
		//处理自动处理任务
		if(hasAutoAuditTask && (taskDefinition.getTaskHandlingType() == 1)){//会签时，自动处理所有环节部分人的任务
			haList.addAll(autoMap.keySet());
			for(IAssignee assignee :autoMap.keySet()){
				hisTask = autoMap.get(assignee);
				hisTaskComment = hisTask == null ? " " : hisTask.getComment();
				hisIpAddress = hisTask == null ? " " :  hisTask.getIpAddress();
				autoHisTask = insertAutoHistoryTask(execution,assignee,taskDefinition,hisTaskComment,taskGroup,assignee.getAssignee(),hisIpAddress);
				insertAutoTask(execution, autoHisTask,taskDefinition);
			}
		}
		return haList;
	}
	/*
	 *生成自动处理历史任务
	 */
	protected HistoryTaskImpl insertAutoHistoryTask(ExecutionImpl execution,IAssignee assignee,TaskDefinitionImpl taskDefinition,String historyComment ,String taskGroup,String completer,String hisIpAddress){
		// Builds the history task like a normal one, then stamps it completed now. The completer
		// passed in is the assignee itself, and the comment and IP are copied from the matched
		// earlier task.
		HistoryTaskImpl historyTask = createHistoryTask(execution,assignee,taskDefinition);
		historyTask.setTaskGroup(taskGroup);		
		historyTask.setComment(historyComment);
		historyTask.setCompleter(completer);
		historyTask.setState("completed");
		historyTask.setEndTime(new Date());
		historyTask.setIpAddress(hisIpAddress);
		new HistoryTaskDAO().insertHistoryTask(historyTask);
		return historyTask;
	}
	/*
	 * 生成自动处理人任务
	 */
	protected void insertAutoTask(ExecutionImpl execution,HistoryTaskImpl historyTask,TaskDefinitionImpl taskDefinition){
		// The live row copies the history task, which starts as "open" or "allocated", so its
		// state has to be overwritten to completed here.
		Tewwi01 tewwi01 = createTask(execution,historyTask,taskDefinition);
		tewwi01.setState("completed");
		TaskDAO dao = new TaskDAO();
		dao.insertTask(tewwi01);
	}
	/*
	 * 返回任务参与者
	 */
	protected List<IAssignee> getAssignee(ExecutionImpl execution,TaskDefinitionImpl taskDefinition){
		// Users appointed on the execution take priority. The participant set is resolved only
		// when none are appointed, using the map from getProcessMap.
		List<User> userList = null;
		if( execution.getAppointedUsers()!= null &&  execution.getAppointedUsers().size()!=0){
			userList =execution.getAppointedUsers();
		}else{
			userList = taskDefinition.getParticipantSet().toUsers(getProcessMap(execution,taskDefinition));
		}
		List<IAssignee> assigneeList = new ArrayList<IAssignee>();
		for(User user :userList){
			String userId = user.getSubjectId();
			if(userId==null||userId.trim().length()==0){
				// A user with a null or blank subject id stops the whole assignment instead of
				// being skipped.
				throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_ACTIVITY_EMPTYUSERNAME", "活动的任务参与者标签为空!"));
			}
	        //deal with delegation
			String processName =  execution.getProcessDefinition().getName();
	        // Delegation is looked up per user, process name and activity name. With no deputy,
	        // the user stands for itself. The deputy and the original user id are both kept in the
	        // assignee.
	        String deputy = WorkflowManager.getDelegationService().getDeputy(userId, processName, execution.getActivityName());
	        // if no deputy is defined, set the user's deputy as itself
	        if(deputy == null){
	        	deputy = userId;
	        }

		    // add to list
			boolean needAdd = true;
			 if(needAdd){
				// Users tagged "collaborator" get an assignee built with that task type and no
				// sort index argument. All other users keep their own sort index.
				if(user.getTag()!=null && user.getTag().toString().equals("collaborator")) {
                    assigneeList.add(new StandardAssignee(deputy,userId,"collaborator",
                    		user.getGroupId(),user.getGroupName(),user.getGroupType()));
                } else {
                    assigneeList.add(new StandardAssignee(deputy,userId,user.getGroupId(),user.getGroupName(),user.getGroupType(),user.getSortIndex()));
                }
			 }
		}
		// 去掉重复的参与者
		for(Iterator<IAssignee> it = assigneeList.iterator(); it.hasNext();){
			IAssignee assignee = it.next();
			int count =0;
			for(IAssignee asn : assigneeList){
				if(asn.getAssignee().equals(assignee.getAssignee())){
					count++;
				}
			}
			if(count >1){
				it.remove();
			}
		}
		if(assigneeList == null || assigneeList.size()<=0){
			return assigneeList;
		}
		// Finds the smallest sort index. Because the test is <=, a tie goes to the last such
		// entry. For example, indexes [3, 1, 1] set the third entry to 0, and that 0 is what makes
		// its task "open" in a countersign queue.
		Long minIndex = assigneeList.get(0).getSortIndex();
		StandardAssignee minAssignee = (StandardAssignee)assigneeList.get(0);
		for(IAssignee assignee : assigneeList){
			if(assignee.getSortIndex()<=minIndex){
				minIndex = assignee.getSortIndex();
				minAssignee = (StandardAssignee)assignee;
			}
		}
		minAssignee.setSortIndex(new Long(0));
		return assigneeList;
	}

	/**
	 * Writes the history row with the task group and returns it, so insertTask can build the
	 * matching live row.
	 */
	protected HistoryTaskImpl insertHistoryTask(ExecutionImpl execution,IAssignee assignee,TaskDefinitionImpl taskDefinition,String taskGroup){
		HistoryTaskImpl historyTask = createHistoryTask(execution,assignee,taskDefinition);
		historyTask.setTaskGroup(taskGroup);		
		new HistoryTaskDAO().insertHistoryTask(historyTask);
		return historyTask;
	}
	
	
	/**
	 * When a target execution is set, all execution-derived fields (execution id, activity,
	 * history instance, process instance) come from it instead.
	 */
	protected HistoryTaskImpl createHistoryTask(ExecutionImpl execution,IAssignee assignee,TaskDefinitionImpl taskDefinition){
		if(null != execution.getTargetExecution()){
			execution = execution.getTargetExecution();
		}
		HistoryTaskImpl historyTask = new HistoryTaskImpl();
		// The id comes from the "TASK_ID" sequence, and createTask reuses it as the live task's
		// dbid, so both rows share one key.
		historyTask.setDbid(IdGenerator.getIdGenerator().getNextKey("TASK_ID"));
		historyTask.setComment(" ");
		historyTask.setCompleter(" ");
		historyTask.setConsigner(assignee.getConsigner());
		historyTask.setAssignee(assignee.getAssignee());
		historyTask.setDescription(taskDefinition.getDescription());
		historyTask.setDuration(new Long(0));
		historyTask.setEndTime(null);
		historyTask.setExecutionId(execution.getId());
		historyTask.setFormResourceName(getForm(execution,taskDefinition));
		historyTask.setHistoryActivityInstanceId(execution.getHistoryActivityInstanceDbid());
		historyTask.setPriority(0);
		historyTask.setStartTime(DateHelper.getCurrentDate());
		//如果是延期分配会签队列，那么只有第一个人的任务是open，其余都是allocated
		if(isCountsignQueue(taskDefinition)==false||assignee.getSortIndex()==0){
			historyTask.setState("open");
		}else{
			historyTask.setState("allocated");
		}
		historyTask.setCountsignIndex(assignee.getSortIndex());
        //任务描述为流程实例描述
		historyTask.setDescription(execution.getProcessInstance().getDesc());
		historyTask.setLastExecutor(execution.getKey() == null ? " " : execution.getKey());
		historyTask.setActivityName(execution.getActivityName());
		historyTask.setActivityDisplayName(execution.getActivity().getDisplayName());
		// Anything other than an explicit "collaborator" is stored as "host", including a null
		// task type. The completion logic relies on this to tell collaborators apart.
		if(assignee.getTaskType()!=null && assignee.getTaskType().equals("collaborator")) {
		    historyTask.setTaskType("collaborator");
        } else {
            historyTask.setTaskType("host");
        }
		historyTask.setRootProcessInstanceId(execution.getRootProcessInstanceId());
		historyTask.setExtend(execution.getProcessDefinition().getDisplayName());
		historyTask.setProcessInstanceId(execution.getProcessInstance().getDbid());
		// The history row takes the timeout and warning gaps whenever a timeout setting exists,
		// without checking isTimeoutEnable. The live row in createTask does check it.
		TimeoutSetting ts = taskDefinition.getTimeoutSetting();
		if(ts!=null){
			historyTask.setTimeoutGap(ts.getTimeoutGapByMilliSecond());
			historyTask.setWarnGap(ts.getWarnGapByMilliSecond());
		}else{
			historyTask.setTimeoutGap(new Long(0L));
			historyTask.setWarnGap(new Long(0L));
		}
		historyTask.setWarnCounts(new Long(0L));
		historyTask.setAssigneeGroupId(assignee.getAssigneeGroupId());
		historyTask.setAssigneeGroupName(assignee.getAssigneeGroupName());
		historyTask.setAssigneeGroupType(assignee.getAssigneeGroupType());
		return historyTask;
	}

	/**
	 * The caller must insert the history task first, because the live row takes its primary key
	 * from historyTask.getId().
	 */
	protected void insertTask(ExecutionImpl execution,HistoryTaskImpl historyTask,TaskDefinitionImpl taskDefinition){
		Tewwi01 tewwi01 = createTask(execution, historyTask,taskDefinition);
		TaskDAO dao = new TaskDAO();
		dao.insertTask(tewwi01);
	}
	
	protected Tewwi01 createTask(ExecutionImpl execution,HistoryTaskImpl historyTask,TaskDefinitionImpl taskDefinition){
		if (null != execution.getTargetExecution()) {
			execution = execution.getTargetExecution();
		}		
		Tewwi01 tewwi01 = new Tewwi01();
		// The live task reuses the history task's id, which is what lets taskid look up either
		// table.
		tewwi01.setDbid(historyTask.getId());
		if (!StringUtil.isNullOrEmpty(taskDefinition.getDescription()))
			tewwi01.setDesc(taskDefinition.getDescription());
		else{
			tewwi01.setDesc(" ");
		}

		tewwi01.setState(historyTask.getState());
        tewwi01.setCountsignIndex(historyTask.getCountsignIndex());
        tewwi01.setSusphiststate(" ");
		tewwi01.setAssignee(historyTask.getAssignee());
		tewwi01.setAssigneeType(new Long(1));
		tewwi01.setForm(getForm(execution,taskDefinition));
		tewwi01.setPriority(new Long(0));
		tewwi01.setStartTime(DateHelper.getCurrentDateString());
		tewwi01.setDuedate(" ");
		tewwi01.setProgress(new Long(0));
		tewwi01.setSignaling(new Integer(1));
		tewwi01.setExecutionId(execution.getId());
		tewwi01.setHisactinst(execution.getHistoryActivityInstanceDbid());
		tewwi01.setActivityName(execution.getActivityName());
		tewwi01.setHasvars(new Integer(0));
		tewwi01.setHisactinst(execution.getHistoryActivityInstanceDbid());
		tewwi01.setSupertask(execution.getProcessInstance().getDbid());
		tewwi01.setExecution(new Long(execution.getDbid()));
		tewwi01.setProcinst(new Long(execution.getProcessInstance().getDbid()));
		tewwi01.setConsigner(" ");
		tewwi01.setSwimlane(new Long(0));
		tewwi01.setConsigner(historyTask.getConsigner());
		//任务描述为流程实例描述
		tewwi01.setDesc(execution.getProcessInstance().getDesc());
		tewwi01.setActivityDisplayName(execution.getActivity().getDisplayName());
		tewwi01.setLastExecutor(historyTask.getLastExecutor());
		tewwi01.setTasktype(historyTask.getTaskType());
		tewwi01.setTaskGroup(historyTask.getTaskGroup());
		tewwi01.setRootProcinst(historyTask.getRootProcessInstanceId());
		tewwi01.setExtend(execution.getProcessDefinition().getDisplayName());
		TimeoutSetting ts = taskDefinition.getTimeoutSetting();
		// The live task gets real timeout and warning gaps only when timeouts are enabled.
		// Otherwise both are zero.
		if(ts!=null && ts.isTimeoutEnable()){
			tewwi01.setTimeoutGap(ts.getTimeoutGapByMilliSecond());
			tewwi01.setWarnGap(ts.getWarnGapByMilliSecond());
		}else{
			tewwi01.setTimeoutGap(new Long(0L));
			tewwi01.setWarnGap(new Long(0L));
		}
		tewwi01.setWarnCounts(new Long(0L));
		tewwi01.setAssigneeGroupId(historyTask.getAssigneeGroupId());
		tewwi01.setAssigneeGroupName(historyTask.getAssigneeGroupName());
		tewwi01.setAssigneeGroupType(historyTask.getAssigneeGroupType());
		return tewwi01;
	}
	
	

 	  
	/*
	是否该执行该历史任务的结束逻辑
	返回是否所有任务都已结束,true：是，false：否	*/

	@Override
	public boolean complete(ExecutionImpl execution, String comment,String transitionName, long taskid,String userName,TaskDefinitionImpl taskDefinition,Map extraParas) {
		// finished starts true and becomes false only on the countersign or collaborator path.
		// Cancellation, return and single-handler submissions report the step as finished.
		boolean finished = true;
		long activityInstanceId = execution.getHistoryActivityInstanceDbid();
		TaskDAO dao = new TaskDAO();
		// Cancel or return: every live task of the step is completed. The submitted history task
		// gets the user and comment, and other unfinished history tasks are closed.
		if(isCancelTask(execution,taskDefinition,taskid,transitionName) || isRejectTask(execution,taskDefinition,taskid,transitionName)){
			dao.updatePartTask(activityInstanceId,"completed",Boolean.FALSE);
			List<HistoryTask> historyTaskList = createCancelTask(execution,taskid,userName,comment);
			updateHistoryTask(historyTaskList);
		}else{
			HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
			HistoryTaskImpl historyTask = (HistoryTaskImpl) historyTaskDAO.getHistoryTask(taskid);
			// Submitting an already completed history task is rejected. Duration is end minus
			// start in milliseconds: a task started at 10:00:00 and submitted at 10:00:05 records
			// 5000.
			if(historyTask.getState().equals("completed")){
				throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_TASK_CANT_EXECUTE_COMPLETED", "不能再次提交已完成的任务!"));
			}
			historyTask.setComment(comment);
			historyTask.setCompleter(userName);
			Date startTime = historyTask.getStartTime();
			Date endTime = DateHelper.getCurrentDate();
			long duration = endTime.getTime() - startTime.getTime();
			historyTask.setDuration(duration);
			historyTask.setEndTime(endTime);
			historyTask.setState("completed");
			historyTaskDAO.updateHistoryTask(historyTask);
			//如果任务全部完成或者没有任务在WAIT状态，更新part表
		    TaskService taskService = ProcessEngineDelegation.getTaskService();
        	Task task = taskService.createTaskQuery().taskDbid(taskid).uniqueResult();
    		//单任务方式存在也需加执行任务类型判断
            boolean coTaskDelayEnd = RuntimeParametersHelper.endCoTaskAfterProcessEndEnable(execution);
            // Countersign steps, and collaborator tasks in any step, finish only their own live
            // task. The step then stays open while any other non-collaborator task is not
            // completed.
            if(taskDefinition.getTaskHandlingType() == 1 || (task.getTaskType()!=null && task.getTaskType().equals("collaborator"))){
				if(task == null) {
					throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_TASK_DONT_EXIST", "不存在该任务：")+taskid);
				}
            	dao.updateTaskState(task.getId(), "completed",Boolean.FALSE);
            	boolean isCountsignQueue = isCountsignQueue(taskDefinition);
            	// In a countersign queue, the next queued task is opened after this one completes.
            	if(isCountsignQueue){
            		taskService.transferToNextCountsignTask(task.getId());
            	}
    		    List<Task> taskList = taskService.createTaskQuery().activityInstanceId(activityInstanceId).list();
    		    for(Task t:taskList){
    		        //存在未完成的非协作任务时，本环节未结束
    		        if(!t.getState().equals("completed") && !t.getTaskType().equals("collaborator")){
    		            finished = false;
    		            break;
    		        }
    		    }    			
    		    if(finished){
					//关闭没有完成的任务
					deleteHistoryTasks(activityInstanceId);    	
    		    }
			}else{//不会签
			    // Single-handler submission ends the step. With delayed collaborator ending, only
			    // non-collaborator live tasks are completed, and the history cleanup below skips
			    // collaborator rows too.
			    if(coTaskDelayEnd){//延迟结束协作任务
                    dao.updateNoCoTasks(activityInstanceId, "completed",Boolean.FALSE);    			    
			    }else{
			        dao.updatePartTask(activityInstanceId, "completed",Boolean.FALSE);
			    }
			    deleteHistoryTasks(activityInstanceId, coTaskDelayEnd);
			}	    	
		}
		return finished;
	}    

	/**
	 * Closes every history task of the activity instance still in "open" state. "allocated" and
	 * "completed" rows are left as they are. Completer is set to " ", and duration runs up to now.
	 */
	private void deleteHistoryTasks(long activityInstanceId){
		//关闭没有完成的任务
		HistoryTaskDAO  historyTaskDAO = new HistoryTaskDAO();
		List<HistoryTask> historyTaskList = historyTaskDAO.getHistoryTasks(activityInstanceId);
		for(HistoryTask historyTask : historyTaskList){
			if(historyTask.getState().equals("open")){
				HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl)historyTask;
				historyTaskImpl.setEndTime(DateHelper.getCurrentDate());
				historyTaskImpl.setCompleter(" ");
				historyTaskImpl.setState("closed");
				Date startTime = historyTask.getStartTime();
				Date endTime = DateHelper.getCurrentDate();
				long duration = endTime.getTime()-startTime.getTime();
				historyTaskImpl.setDuration(duration);
				historyTaskDAO.updateHistoryTask(historyTaskImpl);
			}
		}		
	}
	
	/**
	 * Skips rows that are not "open", and collaborator rows when delayed ending is on. Unlike the
	 * one-argument form, it keeps an existing completer instead of blanking it.
	 */
	private void deleteHistoryTasks(long activityInstanceId, boolean coTaskDelayEnd){
		//关闭没有完成的任务
		HistoryTaskDAO  historyTaskDAO = new HistoryTaskDAO();
		List<HistoryTask> historyTaskList = historyTaskDAO.getHistoryTasks(activityInstanceId);
		for(HistoryTask historyTask : historyTaskList){
		    if((coTaskDelayEnd && historyTask.getTaskType().equals("collaborator")) || !historyTask.getState().equals("open")){
		        continue;
		    }
			HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl)historyTask;
			historyTaskImpl.setEndTime(DateHelper.getCurrentDate());
			if(historyTask.getCompleter() != null){
				historyTaskImpl.setCompleter(historyTask.getCompleter());		
			}else{
				historyTaskImpl.setCompleter(" ");			
			}				
			historyTaskImpl.setState("closed");
			Date startTime = historyTask.getStartTime();
			Date endTime = DateHelper.getCurrentDate();
			long duration = endTime.getTime()-startTime.getTime();
			historyTaskImpl.setDuration(duration);
			historyTaskDAO.updateHistoryTask(historyTaskImpl);
		}		
	}
	
    /**
     * Updates only the live task table. The matching history update is done separately by
     * completeHistoryTask.
     */
    protected void completeTask( ExecutionImpl execution,String comment,String transitionName,long taskid,String userName, TaskDefinitionImpl taskDefinition) {    
      
		TaskDAO dao = new TaskDAO();
		if(isCancelTask(execution,taskDefinition,taskid,transitionName)){
			dao.updatePartTask(execution.getHistoryActivityInstanceDbid(),"completed",Boolean.FALSE);
		}else if(isRejectTask(execution,taskDefinition,taskid,transitionName)){
			dao.updatePartTask(execution.getHistoryActivityInstanceDbid(),"completed",Boolean.FALSE);
		}else{
        // Countersign completes just this task and may open the next queued one. Any other
        // handling type completes every live task of the activity instance.
        if(taskDefinition.getTaskHandlingType() == 1){
            TaskService taskService = ProcessEngineDelegation.getTaskService();
            Task task = taskService.createTaskQuery().taskDbid(taskid).uniqueResult();
            if(task == null) {
                throw new EasyflowException("no task with taskid: "+taskid);
            }
            dao.updateTaskState(task.getId(), "completed",Boolean.FALSE);    
            boolean isCountsignQueue = isCountsignQueue(taskDefinition);       	
            if(isCountsignQueue){
            	taskService.transferToNextCountsignTask(task.getId());
            }    		    
        }else{
            dao.updatePartTask(execution.getHistoryActivityInstanceDbid(),"completed",Boolean.FALSE);
        }		
		}
	}




	/**
	 * History counterpart of completeTask. After recording the submission, it closes leftover open
	 * history tasks only when isActivityFinished says the step is done.
	 */
	protected void completeHistoryTask(ExecutionImpl execution,String comment,long taskid,String userName,String transitionName, TaskDefinitionImpl taskDefinition) {
		HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
		if(isCancelTask(execution,taskDefinition,taskid,transitionName)){
			List<HistoryTask> historyTaskList = createCancelTask(execution,taskid,userName,comment);
			updateHistoryTask(historyTaskList);
		}else if(isRejectTask(execution,taskDefinition,taskid,transitionName)){
			List<HistoryTask> historyTaskList = createCancelTask(execution,taskid,userName,comment);
			updateHistoryTask(historyTaskList);
		}else{
			HistoryTaskImpl historyTask = (HistoryTaskImpl) historyTaskDAO.getHistoryTask(taskid);
			if(historyTask.getState().equals("completed")){
				throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_TASK_CANT_EXECUTE_COMPLETED", "不能再次提交已完成的任务!"));
			}
			historyTask.setComment(comment);
			historyTask.setCompleter(userName);
			historyTask.setEndTime(DateHelper.getCurrentDate());
			historyTask.setState("completed");		
			Date startTime = historyTask.getStartTime();
			Date endTime = DateHelper.getCurrentDate();
			long duration = endTime.getTime()-startTime.getTime();
			historyTask.setDuration(duration);
			historyTaskDAO.updateHistoryTask(historyTask);
		}
		// Closing depends on the live task states, so completeTask is expected to run first.
		// Otherwise the just-submitted live task would not yet count as completed.
		if(isActivityFinished(execution,taskDefinition)){
			List<HistoryTask> historyTaskList = historyTaskDAO.getHistoryTasks(execution.getHistoryActivityInstanceDbid().longValue());
			for(HistoryTask historyTask : historyTaskList){
				if(historyTask.getState().equals("open")){
					HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl)historyTask;
					historyTaskImpl.setEndTime(DateHelper.getCurrentDate());
					historyTaskImpl.setCompleter(" ");
					historyTaskImpl.setState("closed");
					Date startTime = historyTask.getStartTime();
					Date endTime = DateHelper.getCurrentDate();
					long duration = endTime.getTime()-startTime.getTime();
					historyTaskImpl.setDuration(duration);
					historyTaskDAO.updateHistoryTask(historyTaskImpl);
				}
			}			
		}
	}	

	/**
	 * A task id of -1 marks cancellation of the whole step. The other parameters are unused here.
	 */
	protected boolean isCancelTask(ExecutionImpl execution,TaskDefinitionImpl taskDefinition,long taskid,String transitionName){
		if(taskid == -1){
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the activity instance's history tasks in memory only. updateHistoryTask must be
	 * called with the result to save them. Returns null when the DAO returns null.
	 */
	protected List<HistoryTask> createCancelTask(ExecutionImpl execution,long taskid,String realUserName,String comment){
		
		HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
		
		List<HistoryTask> historyTaskList = historyTaskDAO.getHistoryTasks(execution.getHistoryActivityInstanceDbid().longValue());
		if(historyTaskList == null){
			return historyTaskList;
		}
		for(HistoryTask historyTask : historyTaskList){
			HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl)historyTask;
			//如果已经在驳回的时候结束了任务，则这儿撤销时不再处理。
			if(!historyTaskImpl.getState().equals("completed")){
				if(historyTaskImpl.getId() == taskid){
					historyTaskImpl.setComment(comment);
					historyTaskImpl.setCompleter(realUserName);
					historyTaskImpl.setEndTime(DateHelper.getCurrentDate());
					historyTaskImpl.setState("completed");	
				}else{					
					historyTaskImpl.setCompleter(" ");
					historyTaskImpl.setEndTime(DateHelper.getCurrentDate());
					historyTaskImpl.setState("closed");		
				}
				Date startTime = historyTask.getStartTime();
				Date endTime = DateHelper.getCurrentDate();
				long duration = endTime.getTime()-startTime.getTime();
				historyTaskImpl.setDuration(duration);
			}
		}
		return historyTaskList;
	}

	/**
	 * Saves each task in the list one by one. A null list does nothing.
	 */
	protected void updateHistoryTask(List<HistoryTask> historyTaskList){

		HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
		
		if(historyTaskList == null){
			return;
		}
		for(HistoryTask historyTask : historyTaskList){
			HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl)historyTask;
			historyTaskDAO.updateHistoryTask(historyTaskImpl);
		}
	}

	/**
	 * A return is recognised only by this exact prefix; a null transitionName is not handled here.
	 */
	protected boolean isRejectTask(ExecutionImpl execution,TaskDefinitionImpl taskDefinition,long taskid,String transitionName){
		if(transitionName.startsWith("InstantaneousTransition:Return")){
			return true;
		}
		return false;
	}
	
    // necessary parameters
    @Override
    public Map<String, Object> getProcessMap(ExecutionImpl execution,TaskDefinitionImpl taskDefinition){
        // Builds the lookup map for participant resolution: process instance id and starter under
        // fixed keys, then all process variables. Because the variables are added last, a variable
        // with the same key replaces those entries.
        Map<String, Object> param = new HashMap<String, Object>();
        
        param.put(CustomizeActivityLastExecutor.processInstanceId, execution.getProcessInstance().getDbid());
        // the starter
        param.put(StandardAssignmentServiceImpl.processStarter,execution.getProcessInstance().getStarter());
        // process variables set by client
        param.putAll(execution.getVariables());

        return param;
    }
     
    /**
     * Activities whose behaviour is not an EasyflowExternalActivity are always treated as
     * finished.
     */
    public boolean isActivityFinished(ExecutionImpl execution,TaskDefinitionImpl taskDefinition){
		ActivityBehaviour ab = execution.getActivity().getActivityBehaviour();		
		if(EasyflowExternalActivity.class.isAssignableFrom(ab.getClass())){
		    TaskService taskService = ProcessEngineDelegation.getTaskService();
		    List<Task> taskList = taskService.createTaskQuery().activityInstanceId(execution.getHistoryActivityInstanceDbid()).list();	
		    // Countersign: finished only when every live task of the activity instance is
		    // completed. An empty task list also counts as finished.
		    if(taskDefinition.getTaskHandlingType() == 1){
		        for(Task t:taskList){
		            if(!t.getState().equals("completed")){
		                return false;
		            }
		        }
		        return true;		
		    } else if(taskDefinition.getTaskHandlingType() == 0){
		        for(Task t:taskList){
		            if(t.getState().equals("completed")){
		                return true;
		            }
		        }		        
		        return false;
		    }else{
		    	throw new RuntimeException(" unknown Task Handling Type");
		    }
		}
		return true;
	}
      
}
