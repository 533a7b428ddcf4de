/*
 * Records the start of an activity by inserting a new active activity-instance history row, taking
 * its data from the execution this event carries.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.pvm.history.model.HistoryActivityInstanceImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

/**
 *  活动启动历史事件
 *
 */
public class ActivityStart extends HistoryEvent {
  private static final long serialVersionUID = 1L;

  /**
   * @see com.renrirex.ieasyflow.pvm.history.HistoryEvent#process()
   */
  public void process() {
	  
	  //并行节点和Task嵌套节点的处理：若存在目标Execution，则改用目标Execution
	  if(execution.getTargetExecution()!=null){
		  // This replaces the inherited execution field itself, so the id assigned below and any
		  // later use of this event refer to the target execution.
		  execution = execution.getTargetExecution(); 
	  }	  

	  // The id comes from the generator under the key NODE_INS. It is stored on the execution
	  // first because the record below reads it back from there.
	  execution.setHistoryActivityInstanceDbid(new Long(IdGenerator.getIdGenerator().getNextKey("NODE_INS")));
	  
	  HistoryActivityInstanceImpl activityInstance = new HistoryActivityInstanceImpl();
	  activityInstance.setActivityInstanceId(execution.getHistoryActivityInstanceDbid());
	  activityInstance.setProcessInstanceId(execution.getProcessInstance().getDbid());
	  activityInstance.setState("active");
	  activityInstance.setType(execution.getActivity().getType());
	  activityInstance.setExecutionId(execution.getId());
	  activityInstance.setActivityDefId(execution.getActivity().getDbid());
	  activityInstance.setActivityName(execution.getActivity().getName());
	  // The start time comes from the execution rather than the clock. A fresh record has no end
	  // time, zero duration and a single-space transition name instead of null.
	  activityInstance.setStartTime(execution.getHistoryActivityStart());
	  activityInstance.setEndTime(null);
	  activityInstance.setDuration(new Long(0));
      activityInstance.setTransitionName(" ");   //default value " "
	  
	  HistoryActivityInstanceDAO activityinsDao = new HistoryActivityInstanceDAO();
	  activityinsDao.insertActivityInstance(activityInstance);

  }

}
