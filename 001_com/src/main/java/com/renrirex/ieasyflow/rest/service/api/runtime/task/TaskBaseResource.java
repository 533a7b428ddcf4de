package com.renrirex.ieasyflow.rest.service.api.runtime.task;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.engine.task.TaskQuery;
import com.renrirex.ieasyflow.rest.service.api.DataResponse;
import com.renrirex.ieasyflow.rest.service.api.SecuredResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all task resources.
 */
public class TaskBaseResource extends SecuredResource {

	/**
	 * Returns a {@link DataResponse} containing a list of {@link TaskResponse} objects,
	 * filtered by the criteria obtained from the given request.
	 */
	public DataResponse getTasks(TaskQueryRequest request) {
		// Get all query parameters
		TaskQuery query = WorkflowManager.getTaskService().createTaskQuery();
		
		if (request.getProcessInstanceId() != null) {
			query.processInstanceId(request.getProcessInstanceId());
		}
		if (request.getAssignee() != null) {
			query.assignee(request.getAssignee());
		}
		if (request.getTaskId() != null) {
			query.taskDbid(request.getTaskId());
		}
		if (request.getProcessInstanceId() != null) {
			query.processInstanceId(request.getProcessInstanceId());
		}
		
		//增加分页
		if(request.getPageLimit()==0){
			// A zero limit is rewritten on the request itself, so the size reported in the
			// response below is -999999 as well.
			request.setPageLimit(-999999);
		}
		query.page(request.getPageOffset(), request.getPageLimit());
		
		// Only signaling tasks whose state matches the string 'open', including its single quotes,
		// are listed.
		List<Task> tasks = query.signaling(true).taskState("\'open\'").list();
		List<TaskResponse> trs = new ArrayList<TaskResponse>();
		DataResponse response = new DataResponse();
		// A null or empty result returns a bare response: no data, size, start or total is set.
		if (tasks == null || tasks.size()<=0) {
			return response;
		}else{
			for(Task task : tasks){
				TaskResponse tr = new TaskResponse(task);
				trs.add(tr);
			}
			
			response.setData(trs);
			
			response.setSize(request.getPageLimit());
			response.setStart(request.getPageOffset());
			// The total is counted by the same filtered query the page was listed from.
			response.setTotal(query.count());
			return response;
		}
	}

	/**
	 * Method that will try to fetch the {@link Task}, based on the 'taskId' request attribute.
	 * An {@link EasyflowException} will be thrown if the id is missing or the task doesn't exist.
	 */
	protected Task getTaskFromRequest() {
		String taskId = getAttribute("taskId");
		if (taskId == null) {
			throw new EasyflowException("The taskId cannot be null");
		}
			
		// A non-numeric taskId fails here with NumberFormatException rather than
		// EasyflowException.
		Task task = WorkflowManager.getTaskService().createTaskQuery()
				.taskDbid(Long.parseLong(taskId)).uniqueResult();
		
		if (task == null) {
			throw new EasyflowException("Could not find a task with id '"
					+ taskId);
		}
		return task;
	}
}
