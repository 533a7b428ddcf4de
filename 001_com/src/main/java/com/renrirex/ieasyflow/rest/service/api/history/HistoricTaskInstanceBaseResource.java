/*
 * Builds a history task query from the request's filters, counts the matches and lists one page of
 * them.
 */
package com.renrirex.ieasyflow.rest.service.api.history;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryTaskQuery;
import com.renrirex.ieasyflow.rest.service.api.DataResponse;
import com.renrirex.ieasyflow.rest.service.api.SecuredResource;

import java.util.List;

/**
 * Base of the history task resources.
 */
public class HistoricTaskInstanceBaseResource extends SecuredResource {

	/** the history tasks matching the request, in the requested page */
	protected DataResponse getHistoryTasks(HistoricTaskInstanceQueryRequest request) {
		HistoryTaskQuery query = WorkflowManager.getHistoryService().createHistoryTaskQuery();
		// Only the filters that were set are applied; a null id or assignee leaves that criterion
		// open.
		if (request.getTaskId() != null) {
			query.taskId(request.getTaskId().longValue());
		}
		if (request.getAssignee() != null) {
			query.assignee(request.getAssignee());
		}
		if (request.getProcessInstanceId() != null) {
			query.processInstanceId(request.getProcessInstanceId().longValue());
		}
		// The count is taken before paging, so total covers all matches (e.g. 45) while a page
		// holds at most pageLimit rows.
		int total = query.count();
		// A pageLimit of 0 means no paging, and every match is listed.
		if (request.getPageLimit() != 0) {
			query.page(request.getPageOffset(), request.getPageLimit());
		}
		List<HistoryTask> historyTasks = query.list();
		DataResponse response = new DataResponse();
		response.setData(historyTasks);
		// Start and size repeat the requested page, not the number of rows returned.
		response.setStart(request.getPageOffset());
		response.setSize(request.getPageLimit());
		response.setTotal(total);
		return response;
	}
}
