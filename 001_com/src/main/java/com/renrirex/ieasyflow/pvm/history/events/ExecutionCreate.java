/*
 * Builds one Tewwf04 row from the event's execution and inserts it through ExecutionDAO. Absent
 * strings become a single space and absent references become 0, so every column gets a value.
 * Related executions and instances are stored by their dbid, not as objects.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.iplat4j.common.ew.domain.Tewwf04;

/** inserts a record of the current execution, using " " or 0 for missing values. */
public class ExecutionCreate extends HistoryEvent {

  private static final long serialVersionUID = 1L;

  @SuppressWarnings("deprecation")
  public void process() {
	  Tewwf04 tewwf04 = new Tewwf04();
	  tewwf04.setDbid(execution.getDbid());
	  tewwf04.setDbversion(new Long(0));
	  tewwf04.setFclass("pvm");
	  if (execution.getActivityName()!=null)
		  tewwf04.setActivityname(execution.getActivityName());
	  else
		  tewwf04.setActivityname(" ");
	  tewwf04.setProcessDefId(execution.getProcessDefinitionId());
	  tewwf04.setHasvars(new Integer(0));
	  if (execution.getName()!=null)
		  tewwf04.setExecutionName(execution.getName());
	  else
		  tewwf04.setExecutionName(" ");
	  // The key is not stored at creation; ExecutionUpdate passes it later as the last executor.
	  tewwf04.setExecutionKey(" ");
	  tewwf04.setExecutionId(execution.getId());
	  if (execution.getState()!=null)
		  tewwf04.setState(execution.getState());
	  else
		  tewwf04.setState(" ");
	  // Starter and description are also replaced when they are blank after trimming, so "  " is
	  // stored as " ". The name and state checks above only test for null.
	  if (execution.getStarter()!=null&&!execution.getStarter().trim().equals(""))
		  tewwf04.setStarter(execution.getStarter());
	  else
		  tewwf04.setStarter(" ");
	  if (execution.getDesc()!=null&&!execution.getDesc().trim().equals(""))
		  tewwf04.setDes(execution.getDesc());
	  else
		  tewwf04.setDes(" ");
	  tewwf04.setSusphiststate(" ");
	  tewwf04.setPriority(new Long(0));
	  if (execution.getHistoryActivityInstanceDbid()!=null)
		  tewwf04.setHisactinst(execution.getHistoryActivityInstanceDbid());
	  else
		  tewwf04.setHisactinst(new Long(0));
	  // Parent, process instance, super-process execution and sub-process instance are each
	  // reduced to their dbid. For a top-level execution with no parent this stores 0.
	  if (execution.getParent()!=null)
		  tewwf04.setParent(new Long(execution.getParent().getDbid()));
	  else
		  tewwf04.setParent(new Long(0));
	  if (execution.getProcessInstance()!=null)
		  tewwf04.setInstance(new Long(execution.getProcessInstance().getDbid()));
	  else
		  tewwf04.setInstance(new Long(0));
	  if (execution.getSuperProcessExecution()!=null)
		  tewwf04.setSuperexec(new Long(execution.getSuperProcessExecution().getDbid()));
	  else
		  tewwf04.setSuperexec(new Long(0));
	  if (execution.getSubProcessInstance()!=null)
		  tewwf04.setSubprocinst(new Long(execution.getSubProcessInstance().getDbid()));
	  else
		  tewwf04.setSubprocinst(new Long(0));
	  // The async flag is encoded as 1 or 0 in the parentIdx column.
	  if (execution.isAsyncProcess())
		  tewwf04.setParentIdx(new Long(1));
	  else
		  tewwf04.setParentIdx(new Long(0));
	  tewwf04.setRootProcinst(execution.getRootProcessInstanceId());
	  ExecutionDAO dao = new ExecutionDAO();
	  dao.insertExecution(tewwf04);
  }
 
}
