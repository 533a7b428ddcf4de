/*
 * Launches each configured sub process from the current execution and then either waits or moves
 * on. For every description it creates and starts a sub process instance, copies the parent's form
 * data and its "In"/"InOut" variables into it, and can submit its first task at once. If any
 * description is "Sync", the execution waits; a later signal detaches the sub process and copies
 * its "Out"/"InOut" variables back. It also reloads the form data before the execution leaves. The
 * description list must be set before execute runs, and signal relies on the sub process link left
 * on the execution.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.activity.SubProcessDescription;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.client.ClientProcessDefinition;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubProcessActivity extends EasyflowExternalActivity {
	
	/**
	 * This activity supplies no task process.
	 */
	@Override
	protected IActivityTaskProcess getIActivityTaskProcess() {
		return null;
	}

	private List<SubProcessDescription> subProcessDescriptionList = null;

	private static final long serialVersionUID = -1870189072702587001L;

	@Override
	public void execute(ActivityExecution execution) throws Exception {
		execute((ExecutionImpl) execution);
	}

	/**
	 * 依次启动配置的子流程；有同步子流程时等待信号，否则直接流转
	 */
	@Override
	public void execute(ExecutionImpl execution) {
		
		if(subProcessDescriptionList == null || subProcessDescriptionList.size() == 0){
			throw new EasyflowException("SubProcessActivity doesn't have any subProcessDescription");
		}
		execution.historyActivityStart();
		boolean hasSync = false;
		
		// The execution key carries the starter. It is cleared and saved to history, and a blank
		// key is replaced by "admin"; a null key stays null.
		String starter = execution.getKey();
		execution.setKey(null);
		execution.historyExecutionUpdate();
		if(starter != null && starter.trim().length() == 0){
			starter = "admin";
		}

		
		for(int i =0 ; i<subProcessDescriptionList.size() ; i++){
		
		
			String processDefinitionKey = subProcessDescriptionList.get(i).getSubProcessName();
			if(processDefinitionKey == null || processDefinitionKey.trim().length() == 0){
				throw new EasyflowException("subProcessDescription's subProcessName can't be null");
			}
			String subProcessMode = subProcessDescriptionList.get(i).getSubProcessMode();
			// The mode must be exactly "Async" or "Sync", compared case-sensitively. A single
			// "Sync" description makes the whole activity wait.
			if(subProcessMode == null || subProcessMode.trim().length() == 0
					|| !(subProcessMode.equals("Async") || subProcessMode.equals("Sync"))){
				throw new EasyflowException("error subProcessMode");
			}
			boolean isAsync = false;
			if(subProcessMode.equals("Sync")){
				hasSync = true;
			}else{
				isAsync = true;
			}
	
			ClientProcessDefinition processDefinition = WorkflowManager
					.getRepositoryAccess().findProcessDefinitionByKey(
							processDefinitionKey);
	
			String subject = execution.getProcessInstance().getDesc();
			
			// Each sub process is created with the current execution, the starter and the parent's
			// description as subject. It also gets the async flag, the current history activity
			// instance id and the root process instance id.
			ExecutionImpl subProcessInstance = (ExecutionImpl)processDefinition.createProcessInstance(null, execution,
					starter, subject,isAsync,execution.getHistoryActivityInstanceDbid(),execution.getRootProcessInstanceId(),null);
			
			transferParameterIn(execution, subProcessInstance,subProcessDescriptionList.get(i).getSubProcessParameterList());
			
			List<User> starterList = new ArrayList<User>();
			// The starter is appointed as the only user of the new instance, under both id and
			// name.
			starterList.add(new User(starter,starter));
			subProcessInstance.setAppointedUsers(starterList);
			
			
			subProcessInstance.start();
	
			long subProcessInstanceId = subProcessInstance
					.getProcessInstance().getDbid();
			
			// Unless the description stops at the start activity, the new instance must have
			// exactly one personal task. That task is submitted as the starter along the
			// transition WorkflowManager picks for its execution.
			if(!subProcessDescriptionList.get(i).getStopAtStartActivity()){
				TaskService taskService= WorkflowManager.getTaskService();
				List<Task> taskList=taskService.findPersonalTaskByProcessInstanceId(subProcessInstanceId);
				if(taskList == null || taskList.size() != 1){
					throw new EasyflowException("can not find the right task");
				}
				
				Task startTask = taskList.get(0);

				ExecutionImpl exe = (ExecutionImpl)WorkflowManager.getExecutionService().findExecutionById(startTask.getExecutionId());
				Transition transition = WorkflowManager.getTransition(exe, null);
				if(transition == null){
					throw new EasyflowException("can not find the right transition");
				}
				
				
				long taskid = taskList.get(0).getId();
				String transitionName = transition.getName();
				WorkflowManager.submit(taskid, starter, transitionName, null, null);
			}
			
				
		
		}
		
		// While waiting, the history end is not written; signal writes it when the sub process
		// returns.
		if(hasSync){
			execution.waitForSignal();
		}else{
			Transition transition = WorkflowManager.getTransition(execution, null);
			String transitionName = transition.getName();
			execution.historyActivityEnd(transitionName);
			execution.take(transition);
		}	

	}

	@Override
	public void signal(ActivityExecution execution, String signalName,
			Map parameters) throws Exception {
		signal((ExecutionImpl) execution, signalName, parameters);
	}

	@Override
	public void signal(ExecutionImpl execution, String signalName,
			Map parameters) throws Exception {
		// Signals are handled from the first "Sync" description; if there is none the signal
		// is ignored.
		SubProcessDescription syncDescription = null;
		// Only the first "Sync" description supplies the parameters copied back; any later "Sync"
		// descriptions are ignored here.
		for(SubProcessDescription description : subProcessDescriptionList){
			if("Sync".equals(description.getSubProcessMode())){
				syncDescription = description;
				break;
			}
		}
		if(syncDescription == null){
			return ;
		}
		ExecutionImpl subProcessInstance = execution.getSubProcessInstance();
		
		

		// Both links between parent and sub process are cleared before the variables are copied,
		// using the sub process reference saved just above.
		subProcessInstance.setSuperProcessExecution(null);
		execution.setSubProcessInstance(null);
		
		transferParameterOut(execution,subProcessInstance,syncDescription.getSubProcessParameterList());
		

		Transition transition = WorkflowManager.getTransition(execution, null);
		String transitionName = transition.getName();
		execution.historyActivityEnd(transitionName);
		execution.take(transition);

	}

	/**
	 * 把execution中的数据传输到subprocess中
	 * @param superExec
	 * @param SubExec
	 */
	private void transferParameterIn(ExecutionImpl superExec,
			ExecutionImpl SubExec,List<SubProcessParameter> subProsessParameterList) {
		Long parentPIID = superExec.getProcessInstance().getDbid();
		HistoryProcessInstance hpi = WorkflowManager
				.getProcessInstance(parentPIID);
		String form = WorkflowManager.getProcessDefinition(
				hpi.getProcessDefinitionName()).getFormResourceName();
		// The form resource is mapped to its table key; with no key, form data is skipped.
		form = FbUtils.getPhsicalTableKey(form);
		
		// Form data is copied only when the form resolves to a non-blank table key. The data id is
		// stored under that key in the sub process.
		if(form != null && form.trim().length() > 0){
		
		Object dataId = superExec.getProcessInstance().getVariable(form);
		//将formKey和dataId放入SubExec
		SubExec.getProcessInstance().setVariable(form, dataId);
		//加载表单数据，放入SubExec,字段名前加#
		Map<String, Object> formVariables = FbUtils.loadData(form,
				dataId.toString());
		Object fldValue = null;
		for (String fldKey : formVariables.keySet()) {
			fldValue = formVariables.get(fldKey);
			// Null values and empty strings are skipped.
			if (fldValue == null 
					||  (fldValue != null && fldValue instanceof String && fldValue.equals("")) 
					) {
				continue;
			}
			// A string longer than 1000 characters keeps only its first 1000. Each field is stored
			// wrapped in '#', so the field "title" becomes the variable "#title#".
			if(fldValue != null && fldValue instanceof String && fldValue.toString().length() > 1000){ 
				fldValue =  fldValue.toString().substring(0,1000);
			}
			SubExec.getProcessInstance().setVariable("#" + fldKey + "#", fldValue);
		}
		}
		
		
		if(subProsessParameterList != null){
			for(int i =0 ; i< subProsessParameterList.size() ; i++){
				SubProcessParameter spp = subProsessParameterList.get(i);
				// Parameter types are compared case-sensitively. A missing parent variable aborts
				// the start with an exception, before the sub process is started.
				if(spp.getType().equals("In") || spp.getType().equals("InOut")){
					Object value = superExec.getProcessInstance().getVariable(spp.getVariableName());
					if(value == null){
						throw new EasyflowException("superprocess variable error: "+spp.getVariableName());
					}else{
						SubExec.getProcessInstance().setVariable(spp.getSubVariableName(), value);
					}
				}
			}
		}
		
	}

	/**
	 * 把subprocess运行了的数据传输到execution中
	 * 
	 * @param superExec
	 *            调用子流程的execution
	 * @param SubExec
	 *            子流程内运行了的execution
	 */
	private void transferParameterOut(ExecutionImpl superExec,
			ExecutionImpl SubExec,List<SubProcessParameter> subProsessParameterList) {
		
		if(subProsessParameterList != null){
			for(int i =0 ; i< subProsessParameterList.size() ; i++){
				SubProcessParameter spp = subProsessParameterList.get(i);
				// Each "Out"/"InOut" value is read under its sub variable name and written under
				// the parent variable name; a missing value throws.
				if(spp.getType().equals("Out") || spp.getType().equals("InOut")){
					Object value = SubExec.getProcessInstance().getVariable(spp.getSubVariableName());
					if(value == null){
						throw new EasyflowException("subprocess variable error: "+spp.getVariableName());
					}else{
						superExec.getProcessInstance().setVariable(spp.getVariableName(), value);
					}
				}
			}
		}
		
		
		// 重新加载主流程的表单数据放入superExec
		Long parentPIID = superExec.getProcessInstance().getDbid();
		HistoryProcessInstance hpi = WorkflowManager
				.getProcessInstance(parentPIID);
		String form = WorkflowManager.getProcessDefinition(
				hpi.getProcessDefinitionName()).getFormResourceName();
		form = FbUtils.getPhsicalTableKey(form);
		
		// Without a form table key, only the declared variables are copied back.
		if(form == null || form.trim().length() == 0){
			return ;
		}
		
		// The parent's form row is read again, and its '#'-wrapped variables are overwritten with
		// the current values, using the same skipping and truncation rules as on the way in.
		Object dataId = superExec.getProcessInstance().getVariable(form);
		// 加载表单数据，放入superExec,字段名前加#
		Map<String, Object> formVariables = FbUtils.loadData(form,
				dataId.toString());
		Object fldValue = null;
		for (String fldKey : formVariables.keySet()) {
			fldValue = formVariables.get(fldKey);
			if (fldValue == null 
					||  (fldValue != null && fldValue instanceof String && fldValue.equals("")) 
					) {
				continue;
			}
			if(fldValue != null && fldValue instanceof String && fldValue.toString().length() > 1000){ 
				fldValue =  fldValue.toString().substring(0,1000);
			}
			superExec.getProcessInstance().setVariable("#" + fldKey + "#", fldValue);
		}

	}

	public List<SubProcessDescription> getSubProcessDescriptionList() {
		return subProcessDescriptionList;
	}

	public void setSubProcessDescriptionList(
			List<SubProcessDescription> subProcessDescriptionList) {
		this.subProcessDescriptionList = subProcessDescriptionList;
	}

}
