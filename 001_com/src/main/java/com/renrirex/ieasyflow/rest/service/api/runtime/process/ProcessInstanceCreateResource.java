/*
 * Handles a POST that either starts a new process instance or resubmits the start task of an
 * existing instance that has been sent back to its start node. After authentication, an instance
 * id of null or "0" starts a new process; any other id is parsed as a long, and its open personal
 * task must be a Start activity before it is submitted. The instance id is returned as a string
 * with a 201 status.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.process;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.form.FormData;
import com.renrirex.ieasyflow.rest.service.api.SecuredResource;

import java.util.List;
import java.util.Map;

import org.restlet.data.Status;
import org.restlet.resource.Post;

public class ProcessInstanceCreateResource extends SecuredResource {

  @Post
  public String submitProcess(ProcessInstanceCreateRequest request) {
	  if (authenticate() == false) {
		  // Failed authentication ends the request here, with nothing started or submitted.
		  return null;
	  }
	  String processDefinitionKey = request.getProcessDefinitionKey();
	  String processInstanceId = request.getProcessInstanceId();
	  String starterId = request.getStarterId();
	  String subject = request.getSubject();
	  Map<String,Object> variableMap = request.getVariables();
	  FormData formData = request.getFormData();
	  
	  //启动或重启流程
	  if (processInstanceId==null || processInstanceId.equals("0")) {
		  processInstanceId = startProcess(processDefinitionKey, starterId, subject, variableMap, formData);
	  }else{
		  // A non-numeric id makes Long.parseLong throw NumberFormatException.
		  submitStartTasks(Long.parseLong(processInstanceId),starterId,variableMap,formData);
	  }
	  
	  setStatus(Status.SUCCESS_CREATED);
	  
	  // On the restart path this is the id the caller sent in.
	  return processInstanceId;
  }
  
  /**
   * 提交起始任务以重启流程
   * @param processInstanceId
   */
  private void submitStartTasks(long processInstanceId,String starterId,Map<String,Object> variableMap,FormData formData) {
	  List<Task> tlist = WorkflowManager.getTaskService().findPersonalTaskByProcessInstanceId(processInstanceId);
	  Task activeTask = getActiveTask(tlist);
	  // An empty task list, or one with no "open" task, ends up here.
	  if(activeTask==null)
		  throw new EasyflowException("未找到该流程起始结点信息！流程实例ID:"+processInstanceId);
	  ActivityDefinition actDef = WorkflowManager.getActivity(activeTask.getId());
	  if(!actDef.getActivityType().equals("Start"))
		  throw new EasyflowException("该流程未回退到起始结点，不能重启！！流程实例ID:"+processInstanceId);
	  WorkflowManager.submit(activeTask.getId(), starterId, null, null, null, variableMap, formData);
  }
  
  private String startProcess(String processDefinitionKey,String starterId,String subject,Map<String,Object> variableMap,FormData formData) {
	  long processInstanceId = WorkflowManager.startProcess(processDefinitionKey, starterId, subject, variableMap, "", formData);
	  // Turns the engine's numeric id into text, e.g. 42 becomes "42".
	  return processInstanceId +"";
  }
  
  /**
   * Returns the first task whose state is "open", skipping tasks with a null state, or null if
   * none matches.
   */
  private Task getActiveTask(List<Task> tasks) {
	  String taskState = null;
	  for(Task task : tasks) {
		  taskState = task.getState();
		  if(taskState==null)
			  continue;
		  if(taskState.equals("open")) {
			  return task;
		  }
	  }
	  return null;
  }
}
