/*
 * Writes the execution's current activity, state, history activity instance, sub-process instance
 * and last executor back through ExecutionDAO, keyed by the execution id.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;

public class ExecutionUpdate extends HistoryEvent
{
  private static final long serialVersionUID = 1L;

  @SuppressWarnings("deprecation")
public void process() {
	  // A missing reference becomes 0 and a null or empty key becomes " ", matching the
	  // placeholders that ExecutionCreate inserts.
	  long subProcessInstanceId = execution.getSubProcessInstance()==null?0:execution.getSubProcessInstance().getDbid();
	  ExecutionDAO executionDAO = new ExecutionDAO(); 
	  String lastExecutor = " ";
	  if (execution.getKey()!=null && !execution.getKey().equals("")){
		  lastExecutor = execution.getKey();
	  }
	  long activityInstanceDbid = execution.getHistoryActivityInstanceDbid()==null ? 0 : execution.getHistoryActivityInstanceDbid();
	  executionDAO.updateExecution(
			  execution.getId(),
			  execution.getActivityName(),
			  execution.getState(),
			  activityInstanceDbid,
			  subProcessInstanceId,
			  lastExecutor
			  );
  }
}
