package com.renrirex.ieasyflow.rest.service.api.runtime.task;

import com.renrirex.ieasyflow.rest.service.api.DataResponse;

import org.restlet.data.Form;
import org.restlet.resource.Get;

/**
 * Resource representing a collection of a user's 任务
 */
@SuppressWarnings("deprecation")
public class TaskCollectionResource extends TaskBaseResource {

	/**
	 * Returns a list of open 任务 matching the query parameters given in the URL
	 * (taskId, taskAssignee, processInstanceId, offset, limit).
	 */
	@Get
	public DataResponse getHistoryTasks() {
		// 获取参数
		Form urlQuery = getQuery();
		// Parameters left out of the URL are simply not set on the request.
		TaskQueryRequest queryRequest = new TaskQueryRequest();
		
		if (getQueryParameter("taskId", urlQuery) != null) {
			// Numeric parameters are parsed strictly. A non-numeric taskId, processInstanceId,
			// offset or limit throws NumberFormatException instead of being ignored.
			queryRequest.setTaskId(Long.parseLong(getQueryParameter("taskId", urlQuery)));
		}
		
		if (getQueryParameter("taskAssignee", urlQuery) != null) {
			queryRequest.setAssignee(getQueryParameter("taskAssignee", urlQuery));
		}
		
		if (getQueryParameter("processInstanceId", urlQuery) != null) {
			queryRequest.setProcessInstanceId(Long.parseLong(getQueryParameter("processInstanceId", urlQuery)));
		}
		
		if (getQueryParameter("offset", urlQuery) != null) {
			queryRequest.setPageOffset(Integer.parseInt(getQueryParameter("offset", urlQuery)));
		}
		
		if (getQueryParameter("limit", urlQuery) != null) {
			// A limit of 0 is treated by getTasks as no limit given.
			queryRequest.setPageLimit(Integer.parseInt(getQueryParameter("limit", urlQuery)));
		}
		
		return getTasks(queryRequest);
	}

	

}
