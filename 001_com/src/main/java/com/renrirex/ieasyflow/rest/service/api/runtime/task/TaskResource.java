/*
 * Handles a POST on a single task. The task id comes from the 'taskId' request attribute and the
 * body is bound to a TaskActionRequest. executeTaskAction picks one protected helper by the body's
 * action string. Each helper takes the fields it needs from the body, parses the id with
 * Long.parseLong and hands the work to a static WorkflowManager call. Only the add path yields a
 * value, which becomes the response.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.task;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.internal.form.FormData;

import java.util.List;
import java.util.Map;

import org.restlet.data.Status;
import org.restlet.resource.Post;
import org.restlet.resource.ResourceException;

/**
 * For single Task resource.
 */
public class TaskResource extends TaskBaseResource {

	/**
	 * Executes an action on a 任务. The action can be any of <em>submit, delete, add,
	 * return, returnsTo, undo</em> .
	 * 
	 * @return the id of the new task for the <em>add</em> action, otherwise 0.
	 * @throws ResourceException with CLIENT_ERROR_UNSUPPORTED_MEDIA_TYPE if the
	 *         request body is null.
	 * @throws EasyflowException if the action is not a valid one.
	 */
	@Post
	public long executeTaskAction(TaskActionRequest actionRequest) {
	// Stays 0 for every action except add, whose returned id replaces it.
	long json = 0;
		if (actionRequest == null) {
			throw new ResourceException(
					new Status(
							Status.CLIENT_ERROR_UNSUPPORTED_MEDIA_TYPE.getCode(),
							"A request body was expected when executing a task action.",
							null, null));
		}
		
		// Read from the route attributes, not the body, and kept as a string; each helper parses
		// it, so a non-numeric id surfaces there as a NumberFormatException.
		String taskId = getAttribute("taskId");
		// Actions match case-sensitively through String.equals, so "Submit" or a null action falls
		// through every branch to the final else and its EasyflowException.
		if ("submit".equals(actionRequest.getAction())) {
			submit(taskId, actionRequest);
		} else if ("delete".equals(actionRequest.getAction())) {
			delete(taskId, actionRequest);
		} else if ("add".equals(actionRequest.getAction())) {
			json = add(taskId, actionRequest);
			
		} else if ("return".equals(actionRequest.getAction())) {
			returns(taskId, actionRequest);
		} else if ("returnsTo".equals(actionRequest.getAction())) {
			returnTo(taskId, actionRequest);
		} else if ("undo".equals(actionRequest.getAction())) {
			undo(taskId, actionRequest);
		} else {
			throw new EasyflowException("Invalid action: '"
					+ actionRequest.getAction() + "'.");
		}
		
		return json;
	}

	/**
	 * Passes the user, transition label, comment, assignee list, variables and form data to the
	 * engine in one call, as they came in the body.
	 */
	protected void submit(String taskId, TaskActionRequest actionRequest) {
		String userId = actionRequest.getUserId();
		String transitionLabel=actionRequest.getTransitionLabel();
		String comment=actionRequest.getComment();
		List<User> assigneeList = actionRequest.getAssigneeList();
		Map<String, Object> variableMap=actionRequest.getVariableMap();
		FormData formData=actionRequest.getFormData();

		WorkflowManager.submit(Long.parseLong(taskId), userId, transitionLabel, comment, assigneeList, variableMap, formData);
	}

	protected void delete(String taskId, TaskActionRequest actionRequest) {
		WorkflowManager.deleteTask(Long.parseLong(taskId));
	}

	/**
	 * The long returned by WorkflowManager.addTask is passed back as is and becomes the POST
	 * response.
	 */
	protected long add(String taskId, TaskActionRequest actionRequest) {
		String userId = actionRequest.getUserId();
		
		long json  = WorkflowManager.addTask(Long.parseLong(taskId), userId);
		return json;
	}

	/**
	 * Sends the body's activity label to the engine as the target activity key, while returns
	 * sends no target at all.
	 */
	protected void returnTo(String taskId, TaskActionRequest actionRequest) {
		String userId = actionRequest.getUserId();
		String activityKey=actionRequest.getActivityLabel();
		String comment=actionRequest.getComment();
		WorkflowManager.returnsTo(Long.parseLong(taskId), activityKey, userId, comment);
	}
	
	protected void returns(String taskId, TaskActionRequest actionRequest) {
		String userId = actionRequest.getUserId();
		String comment=actionRequest.getComment();
		WorkflowManager.returns(Long.parseLong(taskId), userId, comment);
	}
	
	/**
	 * Like delete, uses only the task id; the body serves only to select the action.
	 */
	protected void undo(String taskId, TaskActionRequest actionRequest) {
		WorkflowManager.undo(Long.parseLong(taskId));
	}
}
