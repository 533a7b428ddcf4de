/*
 * Writes the history record for a newly created process instance. process builds a
 * HistoryProcessInstanceImpl from the event's execution and hands it, with the variables, to the
 * DAO insert.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.HistoryProcessInstanceDAO;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.pvm.history.model.HistoryProcessInstanceImpl;

import java.io.Serializable;
import java.util.Map;

/**
 * A new process is created
 *
 */
public class ProcessInstanceCreate extends HistoryEvent implements Serializable {

  private static final long serialVersionUID = 1L;

  protected long activityInstanceInvoked;
  protected Map<String, Object> variables;
  
  /**
   * Leaves activityInstanceInvoked at 0 and variables null, and process passes those values on as
   * they are.
   */
  public ProcessInstanceCreate() {
		
  }
  
  public ProcessInstanceCreate(long activityInstanceInvoked, Map<String, Object> variables) {
	  this.activityInstanceInvoked = activityInstanceInvoked;
	  this.variables = variables;
  }

  public void process() {
    HistoryProcessInstanceImpl historyProcessInstanceImpl = new HistoryProcessInstanceImpl(execution, activityInstanceInvoked);
    HistoryProcessInstanceDAO processInstanceDAO = new HistoryProcessInstanceDAO();
    processInstanceDAO.insertProcess(historyProcessInstanceImpl, variables);
  }
}
