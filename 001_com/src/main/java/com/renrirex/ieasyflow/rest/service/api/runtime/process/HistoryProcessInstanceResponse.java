/*
 * Builds a snapshot of one process instance for REST responses. The copying constructor copies the
 * scalar fields of a HistoryProcessInstance, fetches the instance's variables through
 * WorkflowManager, wraps each history activity instance, and recursively builds the same response
 * for each sub process instance, so a single call yields the whole instance tree. The other
 * members are plain accessors that callers such as ProcessInstanceResource read, mainly the state
 * and the id.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.process;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.rest.service.api.history.HistoryActivityInstanceResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryProcessInstanceResponse {
  protected long processInstanceId;
  protected int dbversion;
  protected String processDefinitionId;
  protected String processDefinitionName;
  protected String processDefinitionVersion;
  protected String processDefinitionDesc;
  protected String processDefinitionDisplayName;
  protected String state;
  protected String endActivityName;
  protected Date startTime;
  protected Date endTime;
  protected long duration;
  protected String starter;
  /**
   * These three text fields start as a single space, but only the no-arg constructor keeps that
   * value; the copying constructor overwrites them with whatever the source returns, which may be
   * null.
   */
  protected String starterName = " ";
  protected String workData = " ";
  protected String desc = " ";
  protected long activityInstanceInvoked;
  protected long parentProcessInstanceId;
  protected long rootProcessInstanceId;

  protected String sequenceId = null;
  protected Boolean sync;
  protected String form = null;
  protected String starterOrg = null;
  protected String starterOrgName = null;
  protected long timeoutGap;
  protected long warnGap;
  
  /**
   * Raw map that starts empty; the copying constructor replaces it with the map WorkflowManager
   * returns for this instance id.
   */
  protected Map variables = new HashMap();
  
  /**
   * Starts as an empty list, and the copying constructor only ever replaces it with another list,
   * so after either constructor it is non-null.
   */
  protected List<HistoryActivityInstanceResponse> historyActivityInstances = new ArrayList();
  
  /**
   * Unlike the activity list this has no initializer, so it stays null when the source has no sub
   * process instances, and clients then see null rather than an empty list.
   */
  protected List<HistoryProcessInstanceResponse> subHistoryProcessInstances;
  

  /**
   * Leaves every field at its default: numeric ids and gaps are 0, the three text fields hold a
   * single space, and the lists are as described on the fields.
   */
  public HistoryProcessInstanceResponse() {
	  
  }
  
  /**
   * The source must be non-null, since its getters are called at once; the constructor recurses
   * into sub process instances, so one call converts the entire subtree.
   */
  public HistoryProcessInstanceResponse(HistoryProcessInstance hpi) {
	  this.setActivityInstanceInvoked(hpi.getActivityInstanceInvoked());
	  this.setDbversion(hpi.getDbversion());
	  this.setDesc(hpi.getDesc());
	  this.setDuration(hpi.getDuration());
	  this.setEndActivityName(hpi.getEndActivityName());
	  this.setEndTime(hpi.getEndTime());
	  this.setForm(hpi.getForm());
	  this.setParentProcessInstanceId(hpi.getParentProcessInstanceId());
	  this.setProcessDefinitionDesc(hpi.getProcessDefinitionDesc());
	  this.setProcessDefinitionDisplayName(hpi.getProcessDefinitionDisplayName());
	  this.setProcessDefinitionId(hpi.getProcessDefinitionId());
	  this.setProcessDefinitionName(hpi.getProcessDefinitionName());
	  this.setProcessDefinitionVersion(hpi.getProcessDefinitionVersion());
	  this.setProcessInstanceId(hpi.getProcessInstanceId());
	  this.setParentProcessInstanceId(hpi.getParentProcessInstanceId());
	  this.setRootProcessInstanceId(hpi.getRootProcessInstanceId());
	  this.setSequenceId(hpi.getSequenceId());
	  this.setStarter(hpi.getStarter());
	  this.setStarterName(hpi.getStarterName());
	  this.setStarterOrg(hpi.getStarterOrg());
	  this.setStarterOrgName(hpi.getStarterOrgName());
	  this.setStartTime(hpi.getStartTime());
	  this.setState(hpi.getState());
	  this.setSync(hpi.getSync());
	  this.setTimeoutGap(hpi.getTimeoutGap());
	  this.setWarnGap(hpi.getWarnGap());
	  this.setWorkData(hpi.getWorkData());

	  // Variables come from a separate WorkflowManager lookup by id rather than from the source
	  // object, so a tree of three instances makes three such calls.
	  this.setVariables(WorkflowManager.getVariables(hpi.getProcessInstanceId()));
	  
	  // When the source returns null or an empty list, the field keeps its initial empty list.
	  List<HistoryActivityInstance> hais = hpi.getHistoryActivityInstances(false);
	  List<HistoryActivityInstanceResponse> hairs = new ArrayList();
	  if(hais != null && hais.size() > 0){
		  for(HistoryActivityInstance hai : hais){
			  hairs.add(new HistoryActivityInstanceResponse(hai));
		  }
		  this.setHistoryActivityInstances(hairs);
	  }
	  
	  // Each child response recurses in turn, so a parent with two children that each have one
	  // child builds five responses in total.
	  List<HistoryProcessInstance> shpis = hpi.getSubHistoryProcessInstance();
	  List<HistoryProcessInstanceResponse> shpirs = new ArrayList();
	  if(shpis != null && shpis.size() > 0){
		  for(HistoryProcessInstance shpi : shpis){
			  shpirs.add(new HistoryProcessInstanceResponse(shpi));
			  // The same list reference is assigned on every pass, so after the loop the field
			  // holds all converted children in source order.
			  this.setSubHistoryProcessInstances(shpirs);
		  }
		  
	  }
  }

public String getProcessDefinitionName() {
	return processDefinitionName;
}

public void setProcessDefinitionName(String processDefinitionName) {
	this.processDefinitionName = processDefinitionName;
}

public void setProcessInstanceId(long processInstanceId) {
	this.processInstanceId = processInstanceId;
}

public void setStartTime(Date startTime) {
	this.startTime = startTime;
}

public void setEndTime(Date endTime) {
	this.endTime = endTime;
}

public Date getEndTime() {
	return endTime;
}

public Date getStartTime() {
	return startTime;
}

public long getDuration() {
	return duration;
}

public long getProcessInstanceId() {
	return processInstanceId;
}

public String getState() {
	return state;
}

public void setState(String state) {
	this.state = state;
}

public String getProcessDefinitionId() {
	return processDefinitionId;
}

public void setProcessDefinitionId(String processDefinitionId) {
	this.processDefinitionId = processDefinitionId;
}

public String getEndActivityName() {
	return endActivityName;
}

public void setEndActivityName(String endActivityName) {
	this.endActivityName = endActivityName;
}

public String getDesc() {
	return desc;
}

public void setDesc(String desc) {
	this.desc = desc;
}

public String getStarter() {
	return starter;
}

public void setStarter(String starter) {
	this.starter = starter;
}

public Boolean getSync() {
	return sync;
}

public void setSync(Boolean sync) {
	this.sync = sync;
}

public String getWorkData() {
	return workData;
}

public void setWorkData(String workData) {
	this.workData = workData;
}

public long getActivityInstanceInvoked() {
	return activityInstanceInvoked;
}

public void setActivityInstanceInvoked(long activityInstanceInvoked) {
	this.activityInstanceInvoked = activityInstanceInvoked;
}

public long getParentProcessInstanceId() {
	return parentProcessInstanceId;
}

/**
 * Decides only from the parent id: a parent id of 0 gives false and any other value, e.g. 42,
 * gives true; rootProcessInstanceId is not consulted.
 */
public Boolean isSubProcess() {
	if (parentProcessInstanceId !=0) {
		return true;
	}else{
		return false;
	}
}

public String getProcessDefinitionDesc() {
	return processDefinitionDesc;
}

public String getProcessDefinitionDisplayName() {
	return processDefinitionDisplayName;
}

public String getProcessDefinitionVersion() {
	return processDefinitionVersion;
}

public void setParentProcessInstanceId(long parentProcessInstanceId) {
	this.parentProcessInstanceId = parentProcessInstanceId;
}

public void setProcessDefinitionDesc(String processDefinitionDesc) {
	this.processDefinitionDesc = processDefinitionDesc;
}

public void setProcessDefinitionDisplayName(String processDefinitionDisplayName) {
	this.processDefinitionDisplayName = processDefinitionDisplayName;
}

public void setProcessDefinitionVersion(String processDefinitionVersion) {
	this.processDefinitionVersion = processDefinitionVersion;
}

public void setDuration(long duration) {
	this.duration = duration;
}

public long getRootProcessInstanceId() {
	return rootProcessInstanceId;
}

public void setRootProcessInstanceId(long rootProcessInstanceId) {
	this.rootProcessInstanceId = rootProcessInstanceId;
}

/**
 * Returns the live list, so a caller that adds to it changes this response.
 */
public List<HistoryActivityInstanceResponse> getHistoryActivityInstances() {
	return historyActivityInstances;
}

public int getDbversion() {
	return dbversion;
}

public void setDbversion(int dbversion) {
	this.dbversion = dbversion;
}

public String getStarterName() {
	return starterName;
}

/**
 * Unlike the other setters it returns the argument it stored.
 */
public String setStarterName(String starterName) {
	this.starterName = starterName;
	return starterName;
}

public String getSequenceId() {
	return sequenceId;
}

public void setSequenceId(String sequenceId) {
	this.sequenceId = sequenceId;
}

public String getStarterOrg() {
	return starterOrg;
}

public void setStarterOrg(String starterOrg) {
	this.starterOrg = starterOrg;
}

public String getStarterOrgName() {
	return starterOrgName;
}

public void setStarterOrgName(String starterOrgName) {
	this.starterOrgName = starterOrgName;
}

public long getTimeoutGap() {
	return timeoutGap;
}

public void setTimeoutGap(long timeoutGap) {
	this.timeoutGap = timeoutGap;
}

public long getWarnGap() {
	return warnGap;
}

public void setWarnGap(long warnGap) {
	this.warnGap = warnGap;
}

public String getForm() {
	return form;
}

public void setForm(String form) {
	this.form = form;
}

/**
 * May return null, as explained on the field.
 */
public List<HistoryProcessInstanceResponse> getSubHistoryProcessInstances() {
	return subHistoryProcessInstances;
}

public Map getVariables() {
	return variables;
}

public void setVariables(Map variables) {
	this.variables = variables;
}

public void setSubHistoryProcessInstances(
		List<HistoryProcessInstanceResponse> subHistoryProcessInstances) {
	this.subHistoryProcessInstances = subHistoryProcessInstances;
}

public void setHistoryActivityInstances(
		List<HistoryActivityInstanceResponse> historyActivityInstances) {
	this.historyActivityInstances = historyActivityInstances;
}
  
}
