/*
 * Manages workflow tasks that live in two stores and keeps their states in step. One store is the
 * live task table, reached through TaskDAO and TaskQueryImpl; the other is the history task table,
 * reached through HistoryTaskDAO and the history service. Adding a task copies an existing one for
 * a new assignee, under one freshly generated id used in whichever stores hold the original.
 * Closing, taking, suspending and resuming move tasks between the states open, allocated,
 * available, suspended and completed. Closing or deleting calls transferToNextCountsignTask, which
 * opens the next allocated task of a deferred countersign queue, and the read methods build a
 * fresh query filtered mostly to signaling tasks in state open.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.dao.TaskDAO;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.engine.task.TaskQuery;
import com.renrirex.ieasyflow.pvm.history.model.HistoryTaskImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.query.TaskQueryImpl;
import com.renrirex.ieasyflow.pvm.task.TaskImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * Implements TaskService; most state changes write both the live row and the history row that
 * share one task id, so both tables report the same state.
 */
public class TaskServiceImpl extends AbstractServiceImpl implements TaskService {

    @Override
    public void closeTask(long taskId){
    	// Closes with a fixed default comment; the two-argument overload then supplies the current
    	// session's user id as completer.
    	closeTask(taskId,"系统管理关闭任务");
    }
    
    /* (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#closeTask(long, java.lang.String)
     */
    @Override
    public void closeTask(long taskId, String comment){
    	// The completer is the id held in the current thread's UserSession, cast to String.
    	closeTask(taskId,comment,(String)UserSession.getUserId());
    }

    /* (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#closeTask(long, java.lang.String, java.lang.String)
     */
    @Override
    public void closeTask(long taskId, String comment, String completer){
    	// The live task may be absent; only the history row is required, so a task that exists
    	// only in history can still be closed.
    	Task task=this.createTaskQuery().taskDbid(taskId).uniqueResult();
    	HistoryService historyService = ProcessEngineDelegation.getHistoryService();
    	HistoryTask historyTask=historyService.createHistoryTaskQuery().taskId(taskId).uniqueResult();
    	
    	// Checked before the state check below, which reads the history task's state.
    	if(historyTask==null ){
    		throw new EasyflowException("no task or historyTask");
    	}
    	TaskDAO taskdao=new TaskDAO();
		HistoryTaskDAO historyTaskDao=new HistoryTaskDAO();
		
		// Only a history task in state open may be closed, so allocated or available tasks are
		// rejected before anything is written.
		checkTaskCanClose(historyTask);
		
    	// The live row is updated only when it exists; the history row is always updated below
    	// with completer, end time, comment and duration.
    	if(task!=null ){
    		taskdao.updateTaskState(taskId,"completed",false);
    	}

    	((HistoryTaskImpl)historyTask).setState("completed");
    	((HistoryTaskImpl)historyTask).setCompleter(completer);
    	
    	//设置任务结束时间
    	((HistoryTaskImpl)historyTask).setEndTime(DateHelper.getCurrentDate());
    	//用户增加的关闭活动原因
    	((HistoryTaskImpl)historyTask).setComment(comment);
    	//计算任务持续时间
    	Date startTime=historyTask.getStartTime();
    	// Duration is in milliseconds, from the recorded start to a fresh reading of the current
    	// date; a task started 10:00:00 and closed 10:30:00 gets 1,800,000.
    	Date endTime=DateHelper.getCurrentDate();
    	long duration=endTime.getTime()-startTime.getTime();
    	((HistoryTaskImpl)historyTask).setDuration(duration);
    	
    	// After this write comes the countersign transfer, which for a deferred serial queue opens
    	// the next allocated task in the same activity instance.
    	historyTaskDao.updateHistoryTask((HistoryTaskImpl)historyTask);
    	
        //会签任务关闭时触发下一个会签任务
    	transferToNextCountsignTask(taskId);
    }

    @Override
    public void reassignTask(long taskId, String userName) {
    	// Reassigns with a fixed default comment.
    	reassignTask(taskId, userName, "系统转派");
    }
    
    /* (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#reassignTask(long, java.lang.String, java.lang.String)
     */
    @Override
    public void reassignTask(long taskId, String userName, String comment) {
        // An empty comment becomes a single space, the same placeholder copyHistoryTask uses. The
        // copy is added before the original is closed: addTask accepts only open or allocated
        // originals, so closing first would leave the original completed and make the copy fail.
        comment=StringUtils.defaultIfEmpty(comment, " ");

    	//复制一条任务
    	this.addTask(taskId, userName);
        //关闭此待办
	   	this.closeTask(taskId, comment);
    }

    /* (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#addTask(long, java.lang.String)
     */
    @Override
    public long addTask(long taskId, String userName) {
    	// Looks up both the live task and its history row by the same id; either may be missing,
    	// but not both.
    	Task task=this.getTask(taskId);
    	TaskDAO taskdao=new TaskDAO();
    	HistoryTaskDAO historytaskDao=new HistoryTaskDAO();
    	HistoryTask historyTask=historytaskDao.getHistoryTask(taskId);
    	
    	long newID=0;
    	// One new id is shared by the history copy and the live copy, so the two new rows stay
    	// paired like the original.
    	newID=IdGenerator.getIdGenerator().getNextKey("TASK_ID");

    	if(historyTask==null  && task==null ){
    		throw new EasyflowException("no task or historyTask");
    	}

    	if(historyTask != null){
    		checkTaskCanAdd(historyTask);
    	    // Rejects the copy if the user already has any history task in the same activity
    	    // instance, whatever that task's state.
    	    List historyTaskList = historytaskDao.getHistoryTasksInActivityIns(historyTask.getHistoryActivityInstanceId(), userName);
        	if(historyTaskList.size()!=0){
        		  throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
        	}  
    		//如果任务存在则先执行复制
        	HistoryTaskImpl addedworkitem=copyHistoryTask(historyTask,userName,newID);
        	historytaskDao.insertHistoryTask(addedworkitem);
    	} 

    	if(task != null){
    	    //同一流程实例中同一活动的任务不能重复分配给同一个人
    		long processinsId=((TaskImpl)task).getProcessInstanceId();
    		// The live duplicate check lists the user's open signaling tasks in the same process
    		// instance and compares activity names. Example: if the user already holds an open
    		// 'approve' task there, copying another 'approve' task throws, while copying a
    		// 'review' task passes.
    		List taskList=this.findPersonalTaskByProcessInstanceId(processinsId, userName);
    		if(taskList.size()!=0){
    			for(int i = 0;i < taskList.size();i++){
    				TaskImpl task_exsited = (TaskImpl)taskList.get(i);
    				if(task_exsited.getActivityName().equals(task.getActivityName())){
    					throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
    				}
    			}
    		}
    		
    		    //复制新任务
    		    Tewwi01 tewwi01=copyTask(task,userName,newID);
    		    // The live copy keeps the original's state and task type as copyTask set them.
    		    taskdao.insertTask(tewwi01);
    	}
   	// Returns the new id even when only one of the two stores held the original.
   	return  newID;
    }
    
    /*
     * (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#addTask(long, java.lang.String, java.lang.String)
     */
    @Override
    public long addTask(long taskId, String userName, String comment) {
    	// Delegates with isCollaboratorTask false, so both copies become host tasks.
    	return addTask(taskId, userName, comment, false);
    }
    
    /*
     * (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#addTask(long, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public long addTask(long taskId, String userName, String comment, boolean isCollaboratorTask) {
        Task task=this.getTask(taskId);
        TaskDAO taskdao=new TaskDAO();
        HistoryTaskDAO historytaskDao=new HistoryTaskDAO();
        HistoryTask historyTask=historytaskDao.getHistoryTask(taskId);

        long newID=0;
        newID=IdGenerator.getIdGenerator().getNextKey("TASK_ID");

        if(historyTask==null  && task==null ){
            throw new EasyflowException("no task or historyTask");
        }

        if(historyTask != null){
            // Same state and duplicate checks as the two-argument addTask; the copies differ only
            // in comment and task type.
            checkTaskCanAdd(historyTask);
            List historyTaskList = historytaskDao.getHistoryTasksInActivityIns(historyTask.getHistoryActivityInstanceId(), userName);
            if(historyTaskList.size()!=0){
                  throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
            }  
            //如果任务存在则先执行复制
            HistoryTaskImpl addedworkitem=copyHistoryTask(historyTask,userName,newID);
            // 增加汇报意见字段
            addedworkitem.setComment(comment);
            
            // 根据是否协办设置任务类型
            if (isCollaboratorTask) {
                // The task type overrides the one copied from the original; takeTask later refuses
                // tasks typed collaborator.
                addedworkitem.setTaskType("collaborator");
            } else {
                addedworkitem.setTaskType("host");
            }
              
            historytaskDao.insertHistoryTask(addedworkitem);
        } 

        if(task != null){
            //同一流程实例中同一活动的任务不能重复分配给同一个人
            long processinsId=((TaskImpl)task).getProcessInstanceId();
            List taskList=this.findPersonalTaskByProcessInstanceId(processinsId, userName);
            if(taskList.size()!=0){
                for(int i = 0;i < taskList.size();i++){
                    TaskImpl task_exsited = (TaskImpl)taskList.get(i);
                    if(task_exsited.getActivityName().equals(task.getActivityName())){
                        throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
                    }
                }
            }
            
                //复制新任务
                Tewwi01 tewwi01=copyTask(task,userName,newID);

                // 根据是否协办设置任务类型
                if (isCollaboratorTask) {
                    // The live copy gets the same task type as the history copy, so both stores
                    // agree.
                    tewwi01.setTasktype("collaborator");
                } else {
                    tewwi01.setTasktype("host");
                }

                
                taskdao.insertTask(tewwi01);
        }
       return  newID;
    }
    
    /* (non-Javadoc)
     * @see com.renrirex.ieasyflow.engine.TaskService#addTask(long, java.lang.String, boolean)
     */
    @Override
    public long addTask(long taskId, String userName, boolean isCollaboratorTask) {
        Task task=this.getTask(taskId);
        TaskDAO taskdao=new TaskDAO();
        HistoryTaskDAO historytaskDao=new HistoryTaskDAO();
        HistoryTask historyTask=historytaskDao.getHistoryTask(taskId);

        long newID=0;
        newID=IdGenerator.getIdGenerator().getNextKey("TASK_ID");

        if(historyTask==null  && task==null ){
            throw new EasyflowException("no task or historyTask");
        }
        
        

        if(historyTask != null){
            // A collaborator copy skips the open-or-allocated check, so it can be made from an
            // original in any state; the same-user duplicate check still applies.
            if (!isCollaboratorTask) {
                checkTaskCanAdd(historyTask);
            }
            List historyTaskList = historytaskDao.getHistoryTasksInActivityIns(historyTask.getHistoryActivityInstanceId(), userName);
            if(historyTaskList.size()!=0){
                  throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
            }  
            //如果任务存在则先执行复制
            HistoryTaskImpl addedworkitem=copyHistoryTask(historyTask,userName,newID);
            
            // The state is forced to open rather than copied, so an allocated original yields an
            // open copy.
            addedworkitem.setState("open");   
            
            if (isCollaboratorTask) {
                addedworkitem.setTaskType("collaborator");
            } else {
                addedworkitem.setTaskType("host");
            }
            
            historytaskDao.insertHistoryTask(addedworkitem);
        } 

        if(task != null){
            //同一流程实例中同一活动的任务不能重复分配给同一个人
            long processinsId=((TaskImpl)task).getProcessInstanceId();
            List taskList=this.findPersonalTaskByProcessInstanceId(processinsId, userName);
            if(taskList.size()!=0){
                for(int i = 0;i < taskList.size();i++){
                    TaskImpl task_exsited = (TaskImpl)taskList.get(i);
                    if(task_exsited.getActivityName().equals(task.getActivityName())){
                        throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
                    }
                }
            }
            
                //复制新任务
                Tewwi01 tewwi01=copyTask(task,userName,newID);
                // Forced open here too, keeping the live row in step with the history row.
                tewwi01.setState("open");      
                

                if (isCollaboratorTask) {
                    tewwi01.setTasktype("collaborator");
                } else {
                    tewwi01.setTasktype("host");
                }
                
                taskdao.insertTask(tewwi01);
        }
       return  newID;
    }

    @Override
    public void deleteTask(long taskId) {
    	//在删除之前判定下是否是会签任务
    	transferToNextCountsignTask(taskId);
    	// The countersign transfer above must run while the live row still exists: it starts by
    	// querying the task by id and returns without waking anyone when the task is gone.
    	TaskDAO taskdao=new TaskDAO();
    	taskdao.deleteTask(taskId);
    	HistoryTaskDAO historytaskDao=new HistoryTaskDAO();
    	// The history row is removed as well, unlike closeTask, which keeps and updates it.
    	historytaskDao.deleteHistoryTask(taskId);
    }

    @Override
    public void takeTask(long taskId, String userName) {
        // Rejects a null, empty or blank user name before any lookup; the name is only validated
        // and is not written to the task.
        checkUserName(userName);
        
      Task task=getAndCheckTask(taskId);
      // Only open tasks can be taken; getAndCheckTask has already thrown if no live task exists.
      if(!task.getState().equals("open")){
	  throw new EasyflowException("only task in open state can be taken.");
      }

      if("collaborator".equals(task.getTaskType())){
	  throw new EasyflowException("collaborating task can be taken.");
      }

      ExecutionService executionService = WorkflowManager.getExecutionService();
      ExecutionImpl execution = (ExecutionImpl) executionService.findExecutionById(task.getExecutionId());
      // Taking is refused while the owning process definition is suspended or while the execution
      // is not active.
      if (execution.getProcessDefinition().isSuspended()) {
	  throw new EasyflowException("process definition " + execution.getProcessDefinition().getId() + " is suspended");
      }
      if (!execution.isActive()) {
	  throw new EasyflowException(execution.toString() + " is not active: " + execution.getState());
      }
      
      TaskDAO taskDao = new TaskDAO();
      HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
     
        // For handling type 0, the other tasks of the same activity instance move to allocated in
        // both stores, so they drop out of the open-state queries used by the personal task lists.
        if(WorkflowManager.getActivityDefinition(execution.getActivity()).getTaskHandlingType()==0){
        // 对串行活动只设置当前的待办
        TaskService taskService=ProcessEngineDelegation.getTaskService();
        List<Task> taskList=taskService.createTaskQuery().activityInstanceId(task.getActivityInstanceId()).list();
        for(Task t:taskList){
            if(t.getId()!=taskId){
                taskDao.updateTaskState(t.getId(),"allocated", false);
                HistoryTaskImpl historyTask=(HistoryTaskImpl)getHistoryTask(t.getId());
                historyTask.setState("allocated");
                historyTaskDao.updateHistoryTask(historyTask);
            }
        }  
    }

      // The taken task becomes available in both stores; undoTakeTask reverses this.
      taskDao.updateTaskState(taskId, "available", true); 
      HistoryTaskImpl historyTask=(HistoryTaskImpl)getHistoryTask(taskId);
      historyTask.setState("available");
      historyTaskDao.updateHistoryTask(historyTask);
    }
    
    @Override
    public void undoTakeTask(long taskId, String userName) {
        checkUserName(userName);
      Task task=getAndCheckTask(taskId);
      ExecutionService executionService = WorkflowManager.getExecutionService();
      ExecutionImpl execution = (ExecutionImpl) executionService.findExecutionById(task.getExecutionId());
      
      // Only available tasks, the state takeTask sets, can be released.
      if(!task.getState().equals("available")){
	  throw new EasyflowException("can not undo take task not in available state");
      }
 
      if (execution.getProcessDefinition().isSuspended()) {
	  throw new EasyflowException("process definition " + execution.getProcessDefinition().getId() + " is suspended");
      }
      if (!execution.isActive()) {
	  throw new EasyflowException(execution.toString() + " is not active: " + execution.getState());
      }
      
      TaskDAO taskDao = new TaskDAO();
      HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
     
        // For handling type 0, every task of the activity instance returns to open, including
        // those takeTask set to allocated; otherwise only this task does. Example: one taken task
        // and two allocated ones all become open again.
        if(WorkflowManager.getActivityDefinition(execution.getActivity()).getTaskHandlingType()==0){
        // 对串行活动还原所有的待办
        //还原所有串行活动实例下的任务状态
        taskDao.updatePartTask(task.getActivityInstanceId(),"open", true);
        historyTaskDao.updatePartTask(task.getActivityInstanceId(), "open");
        }else{
	    taskDao.updateTaskState(taskId, "open",true);
	    HistoryTaskImpl historyTask=(HistoryTaskImpl)getHistoryTask(taskId);
	    historyTask.setState("open");
	    historyTaskDao.updateHistoryTask(historyTask);
        }
    }


    
	@Override
	public void dealTaskForDelProcess(long processInstanceId) {
		//删除tewwi01中的待办
		TaskDAO taskDao = new TaskDAO();
		// Live tasks are removed by process instance in a single DAO call.
		taskDao.deleteTasksByProcessInstanceId(processInstanceId);
		//删除各活动实例下的历史任务
		HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
		
		HistoryActivityInstanceDAO  historyActivityInsDao = new HistoryActivityInstanceDAO();
		// History tasks are removed per activity instance that the history activity table lists
		// for this process instance.
		List<Tewwf01> activityIns = historyActivityInsDao.getActivityInstanceByProcessInsId(processInstanceId);
		for(Tewwf01 tewwf01:activityIns){
			historyTaskDao.deleteHistoryTasksByActivityInsId(tewwf01.getDbid());
		}
	}
	

	@Override
	public void dealTaskForSuspendProcess(long processInstanceId) {
		HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
		TaskDAO taskDao = new TaskDAO();
		// Lists every live task of the process instance through the execution filter, without the
		// signaling or state filters the inbox queries use.
		List<Task> taskList = createTaskQuery().execution(processInstanceId).list();
		if(taskList.size()>0){
			for(Task task:taskList){
				//将待办和代办状态都改成挂起，保留挂起前状态
				if(!task.getState().equals("completed")){
					// Completed tasks are skipped. The prior state, such as open or allocated, is
					// saved with the live row so that resume can restore it; the history row only
					// becomes suspended and keeps no prior state.
					String susphiststate = task.getState();
					taskDao.updateTaskState(task.getId(), "suspended", susphiststate);
					
					HistoryTaskImpl historyTask=(HistoryTaskImpl)getHistoryTask(task.getId());
					historyTask.setState("suspended");
					historyTaskDao.updateHistoryTask(historyTask);
				}
			}
		}
	}

	@Override
	public void dealTaskForResumeProcess(long processInstanceId) {
		HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
		TaskDAO taskDao = new TaskDAO();
		List<Task> taskList = createTaskQuery().execution(processInstanceId).list();
		if(taskList.size()>0){
			for(Task task:taskList){
				//将待办和代办状态都恢复成挂起前的状态
				if(task.getState().equals("suspended")){
					// The saved state comes from the live row only and is applied to the history
					// row as well. Example: a task that was open before suspension returns to open
					// in both stores.
					String susphiststate = ((TaskImpl) task).getSusphiststate();
					taskDao.updateTaskState(task.getId(), susphiststate, "suspended");
					
					HistoryTaskImpl historyTask=(HistoryTaskImpl)getHistoryTask(task.getId());
					historyTask.setState(susphiststate);
					historyTaskDao.updateHistoryTask(historyTask);
				}
			}
		}
	}

	@Override
	public void dealTaskForEndProcess(long processInstanceId) {
		TaskDAO taskDao = new TaskDAO();
		// Only live tasks are removed here; history rows are left in place.
		taskDao.deleteTasksInSameExecution(processInstanceId);
	}
	
	@Override
	public Task getTask(long taskId) {
        // Callers test the result for null to detect a missing live task.
        Task task=createTaskQuery()
                .taskDbid(taskId)
                .uniqueResult();
        return task;
    }

   /**
    * Reads the history row through the history service query; the state-changing methods cast it
    * to HistoryTaskImpl and write it back through HistoryTaskDAO.
    */
   public HistoryTask getHistoryTask(long taskId) {
	    HistoryService historyService = ProcessEngineDelegation.getHistoryService();
	    HistoryTask historyTask=historyService.createHistoryTaskQuery().taskId(taskId).uniqueResult();
        return historyTask;
    }
  @Override
  public TaskQuery createTaskQuery() {
    // A new query object per call, so filters set by one caller never carry over to another.
    return new TaskQueryImpl();
  }

  /*
   * (non-Javadoc)
   * @see com.renrirex.ieasyflow.engine.TaskService#findPersonalTasks(java.lang.String, int, int)
   */
  @Override
  public List<Task> findPersonalTasks(String userName, int offset, int limit) {
    checkUserName(userName);
    // Signaling tasks assigned to the user in state open, paged by offset and limit. The state
    // value carries its own single quotes, as every state filter in this class does.
    List<Task> taskList=createTaskQuery().signaling(true).assignee(userName).taskState("'open'").page(offset, limit).list();
    return taskList;
  }
  
  @Override
	public List<Task> findPersonalTasks(String userName, String taskGroup,
			int offset, int limit) {
		checkUserName(userName);
	    // Same filter, narrowed to one task group.
	    List<Task> taskList=createTaskQuery().signaling(true).assignee(userName).taskState("'open'").taskGroup(taskGroup).page(offset, limit).list();
	    return taskList;
	}

  /*
   * (non-Javadoc)
   * @see com.renrirex.ieasyflow.engine.TaskService#findPersonalTasksByOrgId(java.lang.String, java.lang.String, int, int)
   */
  @Override
  public List<Task> findPersonalTasksByOrgId(String userName, String orgId,int offset, int limit) {
	      checkUserName(userName);
	    // Same filter, narrowed to one organisation id.
	    List<Task> taskList=createTaskQuery().signaling(true).assignee(userName).orgId(orgId).taskState("'open'").page(offset, limit).list();
	    return taskList;
	  }
  
  @Override
  public List<Task> findPersonalTasksByOrgId(String userName, String orgId) {
	    checkUserName(userName);
	    List<Task> taskList=createTaskQuery().signaling(true).assignee(userName).orgId(orgId).taskState("'open'").list();
	    return taskList;
  }

  /*
   * (non-Javadoc)
   * @see com.renrirex.ieasyflow.engine.TaskService#findPersonalTasksByAssigneeGroup(java.lang.String, java.lang.String, int, int)
   */
  @Override
  public List<Task> findPersonalTasksByAssigneeGroup(String assigneeGroupId,String assigneeGroupType, int offset, int limit) {
      // Group lookups apply no user-name check and no signaling or state filter, so they also
      // return tasks that are not open.
      List<Task> taskList=createTaskQuery().assigneeGroupId(assigneeGroupId).assigneeGroupType(assigneeGroupType).page(offset, limit).list();
      return taskList;
    }

  /*
   * (non-Javadoc)
   * @see com.renrirex.ieasyflow.engine.TaskService#findPersonalTasksByAssigneeGroup(java.lang.String, java.lang.String)
   */
  @Override
  public List<Task> findPersonalTasksByAssigneeGroup(String assigneeGroupId,String assigneeGroupType) {
      List<Task> taskList=createTaskQuery().assigneeGroupId(assigneeGroupId).assigneeGroupType(assigneeGroupType).list();
      return taskList;
  }
  
  @Override
  public List<Task> findPersonalTasks(String userName) {
      checkUserName(userName);
      List<Task> taskList=createTaskQuery().signaling(true).assignee(userName).taskState("'open'").list();
      return taskList;
  }
  
  @Override
	public List<Task> findPersonalTasks(String userName, String taskGroup) {
		checkUserName(userName);
		List<Task> taskList=createTaskQuery().signaling(true).assignee(userName).taskGroup(taskGroup).taskState("'open'").list();
		return taskList;
	}

  @Override
  public List<Task> findPersonalTaskByProcessInstanceId(long processinst,String userName) {
      checkUserName(userName);
      // Used by the addTask duplicate checks: the open signaling tasks of this user in one process
      // instance.
      List<Task> taskList=createTaskQuery().processInstanceId(processinst).assignee(userName).signaling(true).taskState("'open'").list();
      return taskList;
  }

  @Override
  public List<Task> findPersonalTaskByProcessInstanceId(long processinst,String userName,int offset, int limit) {
      checkUserName(userName);
      List<Task> taskList=createTaskQuery().processInstanceId(processinst).assignee(userName).signaling(true).taskState("'open'").page(offset, limit).list();
      return taskList;
  }

  @Override
  public List<Task> findPersonalTaskByExecution(String executionId) {
      // No user filter: every open signaling task of the execution.
      List<Task> taskList=createTaskQuery().executionId(executionId).signaling(true).taskState("'open'").list();
      return taskList;
  }
  
  @Override
  public List<Task> findPersonalTaskByExecution(String executionId,int offset, int limit) {
        
      List<Task> taskList=createTaskQuery().executionId(executionId).signaling(true).taskState("'open'").page(offset, limit).list();
      return taskList;
  }
 

    /**
     * Builds a new history task for another assignee. The original assignee becomes the consigner,
     * the start time is now, the duration is 0 and there is no end time. State, type, activity and
     * countersign index are copied. Comment and completer are a single space rather than null.
     */
    private static HistoryTaskImpl copyHistoryTask(HistoryTask historyTask, String userName, long newID) {
        HistoryTaskImpl historyTaskImpl=new HistoryTaskImpl();
        historyTaskImpl.setAssignee(userName);
        // 保证不为空
        historyTaskImpl.setComment(" ");
        // 保证不为空
        historyTaskImpl.setCompleter(" ");
        historyTaskImpl.setConsigner(historyTask.getAssignee());
        historyTaskImpl.setConsignerName(historyTask.getAssigneeName());
        historyTaskImpl.setDbid(newID);
        historyTaskImpl.setDescription(historyTask.getDescription());
        historyTaskImpl.setDuration(0);
        historyTaskImpl.setStartTime(new Date());
        historyTaskImpl.setEndTime(null);
        historyTaskImpl.setExecutionId(historyTask.getExecutionId());
        historyTaskImpl.setFormResourceName(historyTask.getFormResourceName());
        historyTaskImpl.setHistoryActivityInstanceId(historyTask.getHistoryActivityInstanceId());
        historyTaskImpl.setPriority(historyTask.getPriority());
        historyTaskImpl.setState(historyTask.getState());
        historyTaskImpl.setLastExecutor(historyTask.getLastExecutor());
        historyTaskImpl.setActivityName(historyTask.getActivityName());
        historyTaskImpl.setActivityDisplayName(historyTask.getActivityDisplayName());  
        historyTaskImpl.setTaskType(historyTask.getTaskType());
        historyTaskImpl.setTaskGroup(historyTask.getTaskGroup());
        historyTaskImpl.setRootProcessInstanceId(historyTask.getRootProcessInstanceId());
        historyTaskImpl.setProcessInstanceId(historyTask.getProcessInstanceId());
        historyTaskImpl.setExtend(historyTask.getExtend());
        historyTaskImpl.setTimeoutGap(historyTask.getTimeoutGap());
        historyTaskImpl.setWarnGap(historyTask.getWarnGap());
        historyTaskImpl.setCountsignIndex(historyTask.getCountsignIndex());

        return historyTaskImpl;
    }
   
    /**
     * Reads the original live row again by id instead of using the Task passed in, so fields such
     * as swimlane, form and saved suspension state come from the stored row.
     */
    private static Tewwi01 copyTask(Task task,String userName,long newID){
		TaskDAO  taskdao =new TaskDAO();
		Tewwi01 tewwi01=taskdao.getTaskByDbId(task.getId());
		
		Tewwi01 newone=new Tewwi01();
		newone.setActivityName(tewwi01.getActivityName());
		newone.setAssignee(userName);
		newone.setAssigneeType(tewwi01.getAssigneeType());
		newone.setDesc(tewwi01.getDesc());
		newone.setDbid(newID);
		newone.setDuedate(" ");
		newone.setExecution(tewwi01.getExecution());
		newone.setExecutionId(tewwi01.getExecutionId());
		newone.setHasvars(tewwi01.getHasvars());
		newone.setSwimlane(tewwi01.getSwimlane());
		newone.setPriority(tewwi01.getPriority());
		newone.setProcinst(tewwi01.getProcinst());
		newone.setProgress(tewwi01.getProgress());
		newone.setStartTime(DateHelper.getCurrentDateString());
		newone.setState(tewwi01.getState());
		newone.setSupertask(tewwi01.getSupertask());
		newone.setSusphiststate(tewwi01.getSusphiststate());
		newone.setForm(tewwi01.getForm());
		  
		// The original assignee becomes the consigner; the copy is set to signaling 1, a blank due
		// date and a warning count of zero.
		newone.setConsigner(tewwi01.getAssignee());
		newone.setConsignerName(tewwi01.getAssigneeName());
		newone.setSignaling(1);
		newone.setHisactinst(tewwi01.getHisactinst());
		newone.setActivityDisplayName(tewwi01.getActivityDisplayName());
		newone.setLastExecutor(tewwi01.getLastExecutor());
		newone.setWarnCounts(new Long(0));
		newone.setTasktype(tewwi01.getTasktype());
		newone.setTaskGroup(tewwi01.getTaskGroup());
		newone.setRootProcinst(tewwi01.getRootProcinst());
		newone.setSupertask(tewwi01.getSupertask());
                newone.setExtend(tewwi01.getExtend());
		newone.setTimeoutGap(tewwi01.getTimeoutGap());
		newone.setWarnGap(tewwi01.getWarnGap());
		newone.setCountsignIndex(tewwi01.getCountsignIndex());
		return newone;
    }

	@Override
	public int countTasks(String userName) {
		TaskDAO  taskdao =new TaskDAO();
		return taskdao.countTasks(userName);
	}
	
	@Override
	public int countTasks(long processInstanceId, String userName) {
		TaskDAO  taskdao =new TaskDAO();
		return taskdao.countTasks(processInstanceId,userName);
	}

	@Override
	public List<Task> findPersonalTaskByProcessInstanceId(long processinstanceId) {
		List<Task> taskList=createTaskQuery().processInstanceId(processinstanceId).signaling(true).taskState("'open'").list();
	    return taskList;
	}

   private static void checkUserName(String userName){
	    // A name made only of spaces is empty after trim, so for example "  " throws.
	    if(userName == null || userName.trim().length() == 0){
	      throw new IllegalArgumentException("Invalid parameters! userName can't be null or empty.");
	    }
	  }

   private Task getAndCheckTask(long taskId){
	    Task task=getTask(taskId);
	    // Turns a missing live task into an EasyflowException, so callers can use the result
	    // without a null test.
	    if(task == null){
	      throw new EasyflowException("can not get task");
	    }
	    return task;
	  }
   

private void checkTaskCanClose(HistoryTask historyTask){
    // Closing needs history state open; an available task, one already taken, cannot be closed.
    if(!historyTask.getState().equals("open")){
      throw new EasyflowException("不能关闭非运行状态的任务!");
    }
}

private void checkTaskCanReassign(HistoryTask historyTask){
    // Refuses completed, suspended and closed tasks; any other state passes.
    if(historyTask.getState().equals("completed") ||
       historyTask.getState().equals("suspended")||
       historyTask.getState().equals("closed")){
      throw new EasyflowException("can not reassign task in completed, suspended or closed status");
    }
}

private void checkTaskCanAdd(HistoryTask historyTask){
	// Copies may be made only from open or allocated tasks; every other state is refused.
	if(!historyTask.getState().equals("open") &&!historyTask.getState().equals("allocated")){
      throw new EasyflowException("can not add task in close, available, suspend or completed state");
	}
}

/**
 * 判断当前任务是否为会签的串行模式队列
 * @param taskDefinition 当前任务定义
 * @return 是否为会签队列
 */
 private boolean isCountsignQueue(ActivityDefinition taskDefinition){
    // A queue needs both deferred distribution and handling type 1; type 1 without deferred
    // distribution, or any other type, gives false.
    int handlingType = taskDefinition.getTaskHandlingType();
    // 只有任务定义中待办的分发方式为滞后分发和串行时才需要生成新的会签串行任务状态
    if(taskDefinition.isDefferedDistribution()&&
            handlingType==1){
        return true;         
    }
    return false;
}

@Override
public Long transferToNextCountsignTask(Long taskId) {
    //判断是否是会签任务
    Task curTask=createTaskQuery().taskDbid(taskId).uniqueResult();
    // A task with no live row wakes nothing, and null is returned.
    if(curTask==null){
        return null;
    }
    // The activity definition is found from the task id; unless it describes a deferred
    // countersign queue, the method changes no task.
    ActivityDefinition ad=WorkflowManager.getActivity(curTask.getId());
    // 不是会签队列 直接返回
    if(!isCountsignQueue(ad)){
        return null;
    }
    
    // Candidates are the signaling tasks of the same activity instance, in any state.
    List<Task> nts=createTaskQuery().activityInstanceId(curTask.getActivityInstanceId()).signaling(true).list();
    
    Task nextTask=null;
    // 如果是会签则唤醒除当前释放的任务外序号最小的任务
    if(nts!=null&&nts.size()>0){
        // 如果已经存在open的任务，则不需要唤醒下一任务
        for(Task nt:nts){
           // If another task of the instance is already open, the queue already has a current
           // holder, so its id is returned and nothing changes.
           if(nt.getState().equals("open")&&nt.getId()!=taskId){
               return nt.getId();
           } 
        }
        // The seed taken from the first allocated task may belong to the current task; it is
        // replaced in the loop below, because the first eligible task is chosen while nextTask is
        // still null.
        Long minIndex=null;
        
        for(Task nt:nts){
            if(nt.getState().equals("allocated")){
                minIndex= nt.getCountsignIndex();
                break;
            }
        }
        
        // Picks the allocated task with the smallest countsign index, other than the current one. Ties go to
        // the later task in the list because the comparison is <=. Example: current task has index
        // 1 and allocated tasks have indexes 3 and 2; minIndex starts at 3 and ends at 2, so the
        // task with index 2 is chosen.
        for(Task nt:nts){
            if (nt.getId()!=curTask.getId() && "allocated".equals(nt.getState())) {
                // 当前循环index不大于minIndex时 设置nt至nextTask
                if (nextTask==null || nt.getCountsignIndex()<=minIndex) {
                    minIndex = nt.getCountsignIndex();
                    nextTask=nt;
                }
            }
         }
    }
    // 如果存在下一个待办则需要将此变为open状态
    if(nextTask!=null){

        TaskDAO taskDao = new TaskDAO();
        // The chosen task opens in both stores and its id is returned; a null return means no task
        // was woken.
        taskDao.updateTaskState(nextTask.getId(),"open", true);
        HistoryTaskDAO historyTaskDAO=new HistoryTaskDAO();
        HistoryTaskImpl hisTask=(HistoryTaskImpl)historyTaskDAO.getHistoryTask(nextTask.getId());
        hisTask.setState("open");
        historyTaskDAO.updateHistoryTask(hisTask);
        return nextTask.getId();
    } 
    return null;
}

  /* (non-Javadoc)
   * @see com.renrirex.ieasyflow.engine.TaskService#addTask(long, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public long addTask(long taskId, String userName,String manualActType, String activityName,
                      String activityDisplayName, String comment) {
        Task task=this.getTask(taskId);
        TaskDAO taskdao=new TaskDAO();
        HistoryTaskDAO historytaskDao=new HistoryTaskDAO();
        HistoryTask historyTask=historytaskDao.getHistoryTask(taskId);

        long newID=0;
        newID=IdGenerator.getIdGenerator().getNextKey("TASK_ID");

        if(historyTask==null  && task==null ){
            throw new EasyflowException("no task or historyTask");
        }

        if(historyTask != null){
            checkTaskCanAdd(historyTask);
            List historyTaskList = historytaskDao.getHistoryTasksInActivityIns(historyTask.getHistoryActivityInstanceId(), userName);
            if(historyTaskList.size()!=0){
                  throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
            }  
            //如果任务存在则先执行复制
            HistoryTaskImpl addedworkitem=copyHistoryTask(historyTask,userName,newID);
            // 增加汇报意见字段
            addedworkitem.setComment(comment);
            
            // 设置手工活动类型，未指定时为主办
            if (manualActType != null) {
                // A given manual activity type is stored as is; null falls back to host.
                addedworkitem.setTaskType(manualActType);
            } else {
                addedworkitem.setTaskType("host");
            }
            // undertake类型时记录主任务id及活动信息
            if("undertake".equals(manualActType)) {
              // An undertake copy links to the original through hostTaskId and takes the supplied
              // activity name and display name instead of the copied ones; getUndertakeTasks finds
              // these copies by that id.
              addedworkitem.setHostTaskId(taskId);
              addedworkitem.setActivityName(activityName);
              addedworkitem.setActivityDisplayName(activityDisplayName);
            }
            
            historytaskDao.insertHistoryTask(addedworkitem);
        } 

        if(task != null){
            //同一流程实例中同一活动的任务不能重复分配给同一个人
            long processinsId=((TaskImpl)task).getProcessInstanceId();
            // The live duplicate check compares against the original's activity name, not the
            // activityName argument, because task still refers to the original.
            List taskList=this.findPersonalTaskByProcessInstanceId(processinsId, userName);
            if(taskList.size()!=0){
                for(int i = 0;i < taskList.size();i++){
                    TaskImpl task_exsited = (TaskImpl)taskList.get(i);
                    if(task_exsited.getActivityName().equals(task.getActivityName())){
                        throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Task_CanntCopyTaskToSameOwnerError","不能将同一活动下的任务多次分配给同一个人!"));
                    }
                }
            }
                //复制新任务
                Tewwi01 tewwi01=copyTask(task,userName,newID);

                // 设置手工活动类型，未指定时为主办
                if (manualActType != null) {
                    tewwi01.setTasktype(manualActType);
                } else {
                    tewwi01.setTasktype("host");
                }
                
              // undertake类型时记录主任务id及活动信息
              if("undertake".equals(manualActType)) {
                // Sets the same undertake link and activity names on the live row, so both stores
                // agree.
                tewwi01.setHostTaskId(taskId);
                tewwi01.setActivityName(activityName);
                tewwi01.setActivityDisplayName(activityDisplayName);
              }
               
                taskdao.insertTask(tewwi01);
        }
       return  newID;
    }

    @Override
    public List<Task> getUndertakeTasks(Long hostTaskId) {
      // Open signaling undertake copies that point at the given host task.
      List<Task> taskList=createTaskQuery().signaling(true).hostTaskId(hostTaskId).taskState("'open'").list();
      return taskList;
    }
    
}
