/*
 * Holds the history record of one process instance, filled either from a live ExecutionImpl
 * through the two-argument constructor or field by field through setters. The constructor takes a
 * snapshot of identity, timeout gaps, starter, parent and root ids and sync mode, and marks the
 * record active. getHistoryActivityInstances loads the instance's activity history from the
 * history service on first use. It inserts a synthetic Manual-undertake entry after each activity
 * that has undertake tasks, and may trigger task loading for each entry.
 * getSubHistoryProcessInstance queries child process records by this instance's id on every call.
 */
package com.renrirex.ieasyflow.pvm.history.model;

import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.TimeoutSetting;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.util.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryProcessInstanceImpl implements HistoryProcessInstance,Serializable {
	
	private static final long serialVersionUID = 1L;
	
	protected int dbversion;
	protected long processInstanceId;
	protected String processDefinitionId;
	protected String processDefinitionName;
	protected String processDefinitionVersion;
	protected String processDeStringXmls;
	protected String processDefinitionDesc;
	protected String processDefinitionDisplayName;
	protected String key;
	protected String state;
	protected String endActivityName;
	protected Date startTime;
	protected Date endTime;
	protected long duration;
	protected String starter;
	/**
	 * starterName, workData and desc default to a single space rather than null; the executing
	 * constructor replaces desc with the execution's description.
	 */
	protected String starterName=" ";
	protected String workData=" ";
	protected String desc = " ";
	protected long activityInstanceInvoked;
  	protected Boolean sync;
  	/**
  	 * Zero means the instance has no parent process, and isSubProcess relies on that value.
  	 */
  	protected long parentProcessInstanceId;   
    protected long rootProcessInstanceId;   //流程树：根流程ID
    
    
    private String sequenceId = null;
    private String  form = null;
    private String starterOrg = null;
    private String starterOrgName = null;  
    /**
     * Both gaps are in milliseconds and stay 0 when the process definition has no timeout setting.
     */
    private long timeoutGap;
    private long warnGap;
  	
    
  	//活动实例列表，为空时按需加载
  	protected List<HistoryActivityInstance> historyActivityInstances = new ArrayList<HistoryActivityInstance>();
  	
  	
  	public String getProcessDefinitionName() {
		return processDefinitionName;
	}


	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}

	/**
	 * Leaves every field at its default, for callers that fill the record through setters.
	 */
	public HistoryProcessInstanceImpl() {
  	}
  	
	


	public void setProcessInstanceId(long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}


	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}


	/**
    * 使用给定的 processInstance 构造一个HistoryProcessInstanceImpl对象
    * @param processInstance ProcessInstance 
    */
   public HistoryProcessInstanceImpl(ExecutionImpl processInstance, long activityInstanceInvoked) {
  	 	processInstanceId = processInstance.getDbid();
  	 	processDefinitionId = processInstance.getProcessDefinitionId();
  	 	TimeoutSetting ts = processInstance.getProcessDefinition().getTimeoutSetting();
  	 	if ( ts != null) {
	 	 	this.timeoutGap = ts.getTimeoutGapByMilliSecond();
	 	 	this.warnGap =ts.getWarnGapByMilliSecond();
  	 	}
  	 	String s = processInstance.getStarter();
  	 	// A null or blank starter is stored as a single space, so starter is never null on this
  	 	// path.
  	 	if (s!=null && s.trim().length()!=0)
  	 		this.starter = s;
  	 	else
  	 		starter = " ";
  	 	// The start time is the current date at construction, not taken from the execution. The
  	 	// record starts active, with no end time, zero duration and a blank end activity name.
  	 	startTime = DateHelper.getCurrentDate();
  	 	endTime = null;
  	 	duration = 0;
	  	state = "active";
  	 	endActivityName = " ";
  	 	workData = " ";
  	 	desc = processInstance.getDesc();
  	 	this.activityInstanceInvoked = activityInstanceInvoked;
  	 	// The definition's version string must parse as an int, for example "3" gives 3. A
  	 	// non-numeric version makes the constructor throw NumberFormatException.
  	 	dbversion = Integer.parseInt(processInstance.getProcessDefinition().getVersion());
  	 	//父流程ID
  	 	ExecutionImpl superExecutionImpl = processInstance.getSuperProcessExecution();
  	 	// With no super execution the parent id is 0; otherwise it is the dbid of the process
  	 	// instance that owns the super execution, not the dbid of the super execution itself.
  	 	if(superExecutionImpl==null){
  	 		parentProcessInstanceId = 0;
  	 		
  	 	}else{
  	 		parentProcessInstanceId = superExecutionImpl.getProcessInstance().getDbid();
  	 	}
  	 	// sync is the inverse of the process instance's async flag and is always assigned here, so
  	 	// it is non-null for records built from an execution.
  	 	if(processInstance.getProcessInstance().isAsyncProcess()){
  	 		sync = false;
  	 	}else{
  	 		sync = true;
  	 	}
  	 	rootProcessInstanceId = processInstance.getRootProcessInstanceId();
  	 	
  	 	
  	 	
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
	public String getKey() {
		return key;
	}
	public String getState() {
		return state;
	}
	
	public void setState(String state){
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
	public void setEndActivityName(String endActivityName){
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
	
	public Boolean getSync(){
		return sync;
	}
	public void setSync(Boolean sync){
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
	/**
	 * Same as getHistoryActivityInstances(true), so a first load also triggers task loading for
	 * each entry.
	 */
	public List<HistoryActivityInstance> getHistoryActivityInstances() {		
		return getHistoryActivityInstances(true);
	}
	
	public void setHistoryActivityInstances(List<HistoryActivityInstance> historyActivityInstances) {
		this.historyActivityInstances = historyActivityInstances;
	}
	
	public long getParentProcessInstanceId(){
		return parentProcessInstanceId;
	}
	
	/**
	 * True exactly when a nonzero parent id was set, either by the constructor or by
	 * setParentProcessInstanceId.
	 */
	public Boolean isSubProcess(){
		if(parentProcessInstanceId != 0){
			return true;
		}
		return false;
	}
	
	public String getProcessDeStringXmls() {
		return processDeStringXmls;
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


	public void setProcessDeStringXmls(String processDeStringXmls) {
		this.processDeStringXmls = processDeStringXmls;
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
	 * Loading runs only while the cached list is null or empty, so an instance with no activity
	 * history queries the service on every call. Once the list is filled it is returned as is, so
	 * a later call with loadTask true does not load the tasks that an earlier false call skipped.
	 */
	public List<HistoryActivityInstance> getHistoryActivityInstances(boolean loadTask){
		if(historyActivityInstances == null || historyActivityInstances.size() == 0){
		  List<HistoryActivityInstance> aList = ProcessEngineDelegation.getHistoryService().getHistoryActivityInstance(processInstanceId);
		  // The cache is set before the checks below, so the expanded list is kept even when task
		  // loading is skipped.
		  this.setHistoryActivityInstances(fullUndertakeActivityInstance(aList));
		  if(aList == null || aList.size() == 0)
			  return historyActivityInstances;
		  else{
			  if(!loadTask)
				  return historyActivityInstances;
			  
			  //加载activities的HistoryTasks
			  List<HistoryTask> tList = ProcessEngineDelegation.getHistoryService().getHistoryTasks(processInstanceId);
			  if(tList == null || tList.size() == 0)
				  return historyActivityInstances;
			  // Each entry's getHistoryTasks is called and its result discarded, so whatever
			  // loading that call performs happens now.
			  for(HistoryActivityInstance hai:historyActivityInstances)
				   hai.getHistoryTasks();
		  }
		}		
		return historyActivityInstances;
	}
	
	

	/**
	 * Returns a new list with every input entry in order. When an entry has at least one undertake
	 * task, it is followed directly by one synthetic Manual-undertake entry for each outgoing
	 * transition whose destination definition has manual act type undertake. For example, activity
	 * A with an open undertake task and a transition t1 to undertake node B yields [A, B'], with
	 * B' active and A's transition name set to t1.
	 */
	private List<HistoryActivityInstance> fullUndertakeActivityInstance(List<HistoryActivityInstance> historyActivityList){
	    List<HistoryActivityInstance> hais = new ArrayList<HistoryActivityInstance>();
			
		for(HistoryActivityInstance hai:historyActivityList){
			hais.add(hai);
		
			boolean hasUndertakeTasks = false;
			//加载activities的HistoryTasks
			List<HistoryTask> hts = ProcessEngineDelegation.getHistoryService().getHistoryTasksByActivityInstance(hai.getActivityInstanceId());
			for(HistoryTask ht:hts){
				if(ht.getTaskType().equals("undertake")){
					hasUndertakeTasks = true;
					break;
				}
			}
			//如果存在承办工作项
			if(hasUndertakeTasks){
				//遍历活动的出转向
				List<Transition> tts = hai.getActivityDefinition().getOutgoingTransitions();
				for(Transition tt:tts){
					//寻找它指向的之后的承办节点
					ActivityDefinition adf = WorkflowManager.getActivityDefinition(tt.getDestination());
					// Only destinations of manual act type undertake get an entry; other
					// transitions from the same activity are ignored.
					if(adf.getManaulActType().equals("undertake")){
						//构造活动的人工承办节点，并插入到史实列表中
						HistoryActivityInstanceImpl udtHai = new HistoryActivityInstanceImpl();
						udtHai.setActivityDefId(adf.getId());
						// The synthetic entry reuses the source entry's activity instance id and
						// copies its process id, start time and end time, so the two share the
						// same id and time span.
						udtHai.setActivityInstanceId(hai.getActivityInstanceId());
						udtHai.setType("Manual-undertake");
						udtHai.setActivityName(adf.getName());
						udtHai.setProcessInstanceId(hai.getProcessInstanceId());
						udtHai.setStartTime(hai.getStartTime());
						udtHai.setEndTime(hai.getEndTime());
						//所有承办工作项都已结束时，承办节点视为已结束
						boolean isFinishedOfAllUndertakeTasks = true;
						// An undertake task in any state other than open counts as finished, and a
						// single open one keeps the synthetic node active.
						for(HistoryTask ht:hts){
							if(ht.getTaskType().equals("undertake") && ht.getState().equals("open")){
								isFinishedOfAllUndertakeTasks = false;
								break;
							}
						}
						String tn = "";
                        // tn becomes the name of the first incoming transition of the source
                        // activity whose source has the same name as the undertake node; it stays
                        // empty when none matches.
                        List<Transition> its = hai.getActivityDefinition().getIncomingTransitions();
                        for(Transition it:its){
                        	if(it.getSource().getName().equals(adf.getName())){
                        		tn = it.getName();
                        		break;
                        	}
                        }
						// When all undertake tasks are finished, the synthetic entry takes the
						// matched incoming transition's name and the state ended. Otherwise the
						// source entry gets the outgoing transition's name, which requires it to
						// be a HistoryActivityInstanceImpl, and the synthetic entry stays active.
						if(isFinishedOfAllUndertakeTasks){
							udtHai.setTransitionName(tn);
							udtHai.setState("ended");
						}else{
							((HistoryActivityInstanceImpl) hai).setTransitionName(tt.getName());
							udtHai.setState("active");
						}
						hais.add(udtHai);
					}                 
				}	  
			}	 		  
		}
		
		return hais;	
	}
	
	/**
	 * Nothing is cached here; each call asks the history service for the child records of this
	 * process instance id.
	 */
	public List<HistoryProcessInstance> getSubHistoryProcessInstance(){
		return ProcessEngineDelegation.getHistoryService().getSubProcessInstancesByProcessInsance(processInstanceId);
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
	 * Returns the value it was given, unlike the other setters.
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


	@Override
	public long getTimeoutGap() {
		return this.timeoutGap;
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

	@Override
	public String getForm() {
		return form;
	}
	
	public void setForm(String form) {
		this.form = form;
	}
}
