/*
 * Serves one process instance identified by the processInstanceId path attribute. GET returns the
 * full HistoryProcessInstanceResponse tree, DELETE removes the instance, and POST applies a
 * suspend, resume or end action. POST first builds a response snapshot of the instance, then
 * passes it to one of three helpers that check its state string before calling WorkflowManager.
 * DELETE and POST call authenticate first and return early when it yields false.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.process;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.rest.service.api.SecuredResource;

import org.restlet.data.Status;
import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.ResourceException;

public class ProcessInstanceResource extends SecuredResource {

  @Get
  public HistoryProcessInstanceResponse getProcessInstanceFromRequest() {
	  
    // A missing attribute raises EasyflowException; non-numeric text fails in Long.parseLong with
    // NumberFormatException before any lookup.
    String processInstanceId = getAttribute("processInstanceId");
    if (processInstanceId == null) {
      throw new EasyflowException("The processInstanceId cannot be null");
    }
    
    HistoryProcessInstance processInstance = WorkflowManager.getProcessInstance(Long.parseLong(processInstanceId));

    // An unknown id makes the lookup return null, which produces a message such as "Could not find
    // a process instance with id '77'."
    if (processInstance == null)
    {
      throw new EasyflowException(
		  new StringBuilder("Could not find a process instance with id '").append(processInstanceId).append("'.")
    	  .toString());
    }
    
    return new HistoryProcessInstanceResponse(processInstance);
  }

  @Delete
  public void deleteProcessInstance() {
    // On a false result the method returns without deleting anything and without setting the 204
    // status.
    if (authenticate() == false) {
      return;
    }

    String processInstanceId = getAttribute("processInstanceId");
    WorkflowManager.deleteProcessInstance(Long.parseLong(processInstanceId), true);
    
    // Success answers 204 with no body.
    setStatus(Status.SUCCESS_NO_CONTENT);
  }

  @Post
  public void performProcessInstanceAction(ProcessInstanceActionRequest actionRequest) {
    if (authenticate() == false) {
      return;
    }

    String processInstanceId = getAttribute("processInstanceId");
    
    // Only the state and id of this snapshot are used below, yet the constructor still loads the
    // variables and all nested history.
    HistoryProcessInstanceResponse processInstance = new HistoryProcessInstanceResponse(WorkflowManager.getProcessInstance(Long.parseLong(processInstanceId)));
    
    // Comparing with the constant first means a null action matches none of the branches and ends
    // in the invalid-action exception, with 'null' in its message.
    if (ProcessInstanceActionRequest.ACTION_RESUME.equals(actionRequest.getAction())) {
    	activateProcessInstance(processInstance);
    } else if (ProcessInstanceActionRequest.ACTION_SUSPEND.equals(actionRequest.getAction())) {
    	suspendProcessInstance(processInstance);
    } else if (ProcessInstanceActionRequest.ACTION_END.equals(actionRequest.getAction())) {
    	endProcessInstance(processInstance);
    } else {
      throw new EasyflowException("Invalid action: '" + actionRequest.getAction() + "'.");
    }

    setStatus(Status.SUCCESS_NO_CONTENT);
  }

  /**
   * Only a "suspended" instance can be resumed; any other state, for example "ended", gets a 409
   * Conflict.
   */
  protected void activateProcessInstance(HistoryProcessInstanceResponse processInstance) {
    if (! "suspended".equals(processInstance.getState())) {
      throw new ResourceException(Status.CLIENT_ERROR_CONFLICT.getCode(), "Process instance with id '" + processInstance.getProcessInstanceId() + "' is already active.",null,null);
    }
    WorkflowManager.resume(processInstance.getProcessInstanceId(), true);
  }

  protected void suspendProcessInstance(HistoryProcessInstanceResponse processInstance) {
    // Only an "active" instance can be suspended; every other state gets a 409 Conflict.
    if (! "active".equals(processInstance.getState())) {
      throw new ResourceException(Status.CLIENT_ERROR_CONFLICT.getCode(), "Process instance with id '" + processInstance.getProcessInstanceId() + "' is already suspended.",null,null);
    }
    WorkflowManager.suspend(processInstance.getProcessInstanceId(), true);
  }

  protected void endProcessInstance(HistoryProcessInstanceResponse processInstance) {
    // Any state except "ended" may be ended, so a suspended instance can be ended directly.
    if ("ended".equals(processInstance.getState())) {
      throw new ResourceException(Status.CLIENT_ERROR_CONFLICT.getCode(), "Process instance with id '" + processInstance.getProcessInstanceId() + "' is already ended.",null,null);
    }
    WorkflowManager.end(processInstance.getProcessInstanceId(), true);
  }
}
