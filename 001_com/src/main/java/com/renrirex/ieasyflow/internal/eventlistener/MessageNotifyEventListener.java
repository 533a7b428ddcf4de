/*
 * Sends a workflow message when an activity event fires. The listener is built with a message type
 * id, a display name and a bean id. On each notify it resolves that bean from ServiceContainer as
 * a WorkflowMessageService. It then gathers the process, activity, user and open-task details of
 * the activity execution and hands them all to the service's execute call. Event sources that are
 * not activity executions are ignored, but only after the service lookup.
 */
package com.renrirex.ieasyflow.internal.eventlistener;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.ServiceContainer;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息提醒事件监听器
 *
 */
public class MessageNotifyEventListener implements EventListener{

  /**
   * Bean id resolved on every notify with nothing cached, so a value changed through the setter
   * applies from the next event.
   */
  private String messageServiceImplId=null;
  
  private String messageTypeId=null;
  
  /**
   * Used only to build the error text when the bean cannot be found.
   */
  private String messageTypeName=null ;
  
  public MessageNotifyEventListener(String messageTypeId,String messageTypeName,String messageServiceImplId) {
    this.messageTypeId=messageTypeId;
    this.messageTypeName=messageTypeName;
    this.messageServiceImplId=messageServiceImplId;
  }
  
  @Override
  public void notify(EventListenerExecution execution) throws Exception {
    AppContextService appContextService=ProcessEngineDelegation.getAppContextService();
    
    // The lookup runs before the execution type check, so a missing bean raises EasyflowException
    // for any event source.
    WorkflowMessageService  messageService = (WorkflowMessageService)ServiceContainer.getBean(messageServiceImplId);
    if(messageService==null)  {
      throw new EasyflowException("找不到["+messageTypeName+"]对应的消息服务实现!");
    }
    String curUserId=null;
    String curUserName=null;
    String processDefId =null;
    long processInstanceId=0;
    String activityName=null;
    long activityInstanceId=0;
    String executionId=null;
    List<Task> curTasks=null;

    if(execution instanceof ActivityExecution) {
      // The cast assumes each ActivityExecution reaching here is an ExecutionImpl, which supplies
      // the process instance dbid, definition id, key and history activity instance dbid.
      ExecutionImpl ae=(ExecutionImpl)execution;
      processInstanceId=ae.getProcessInstance().getDbid();
      WorkflowManager.getProcessInstance(processInstanceId).getProcessDefinitionName();
      processDefId=ae.getProcessDefinitionId();
      // The execution key is taken as the current user id and turned into a display name through
      // the AppContextService.
      curUserId = ae.getKey();
      curUserName=appContextService.getUserName(curUserId);
      activityName=ae.getActivityName();
      executionId=ae.getId();
      activityInstanceId=ae.getHistoryActivityInstanceDbid();
      // Tasks are matched on both the process instance and the history activity instance, so only
      // tasks this activity produced are passed on.
      curTasks = findPersonalTasks(processInstanceId, activityInstanceId);
      System.out.println("curTasks:"+curTasks);
      messageService.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks, curUserId, curUserName);
    }
  }
  
  
  private boolean wechatMessageNotifyForBSMS (String processDefKey){
          System.out.println("okkkkk-----------------------------");
          Map<String,String> parameter = new HashMap<String,String>();
          parameter.put("procDefName", processDefKey);
          int count = DaoAccess.count("tewpc01.query", parameter);
          if(count>0)return true;
          else return false;
  }
  
  /**
   * 查找当前活动所生成的任务
   */
  public List<Task> findPersonalTasks(long processInstanceId,long activityInstanceId) {
    // Filters to signaling tasks in the open state for the given process and activity instance;
    // the state is passed as a quoted string literal.
    return WorkflowManager.getTaskService().createTaskQuery()
        .processInstanceId(processInstanceId).activityInstanceId(activityInstanceId).signaling(true).taskState("'open'").list();
  }

  public String getMessageTypeName() {
    return messageTypeName;
  }

  public void setMessageTypeName(String messageTypeName) {
    this.messageTypeName = messageTypeName;
  }

  public String getMessageServiceImplId() {
    return messageServiceImplId;
  }

  public void setMessageServiceImplId(String messageServiceImplId) {
    this.messageServiceImplId = messageServiceImplId;
  }

  public String getMessageTypeId() {
    return messageTypeId;
  }

  public void setMessageTypeId(String messageTypeId) {
    this.messageTypeId = messageTypeId;
  }
}
