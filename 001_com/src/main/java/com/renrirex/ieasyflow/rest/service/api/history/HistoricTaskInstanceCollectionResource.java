/*
 * Turns URL query parameters into a historic task query and hands it to the inherited
 * getHistoryTasks, returning its DataResponse.
 */
package com.renrirex.ieasyflow.rest.service.api.history;

import com.renrirex.ieasyflow.rest.service.api.DataResponse;

import org.restlet.data.Form;
import org.restlet.resource.Get;

public class HistoricTaskInstanceCollectionResource extends HistoricTaskInstanceBaseResource {

  @Get
  public DataResponse getHistoryTasks() {
    Form urlQuery = getQuery();
    HistoricTaskInstanceQueryRequest queryRequest = new HistoricTaskInstanceQueryRequest();
    // Each parameter is applied only when present; taskId and processInstanceId parse as long and
    // offset and limit as int, so a non-numeric value throws NumberFormatException.
    if (getQueryParameter("taskId", urlQuery) != null) {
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
      queryRequest.setPageLimit(Integer.parseInt(getQueryParameter("limit", urlQuery)));
    }
    return getHistoryTasks(queryRequest);
  }
}
