/*
 * Serves the workflow task page: it previews the next activity before a submit or return, saves
 * the form and the per-task comment, submits or returns a task, marks a collaboration task read,
 * and adds circulation tasks. The form record id is kept as a process variable named after the
 * form, so saveFormData inserts once and then updates the same record. A task's comment lives in
 * an execution variable keyed by the CM_ prefix plus the task id; save writes it, and
 * executeSubmit and returnsTo reset it to a single space. submit closes collaborator and undertake
 * tasks at once; other tasks go through executeSubmit in a new transaction via SoaManager, and the
 * reply then lists the next step's users.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.AppointUsersTactics;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.svc.TaskServiceImpl;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class ServiceEW0402 extends ServiceEPBase {
	
	//每个节点的备注信息变量
	private static final String commentVarNamePrefix="CM_";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	public static String getCommentVarname(long task){
		return commentVarNamePrefix+task;
	}
	
	/**
	 * The name depends only on the task id, so a second save overwrites the first comment; the
	 * variable is set on the task's execution.
	 */
	public static void saveComment(Task task,String comment){
		ExecutionService es=WorkflowManager.getExecutionService();
		es.setVariable(task.getExecutionId(), getCommentVarname(task.getId()), comment);
	}

	public static void clearComment(Task task){
		ExecutionService es=WorkflowManager.getExecutionService();
		// A single space is written instead of removing the variable, so after submit or return
		// the variable still exists with a blank value.
		es.setVariable(task.getExecutionId(), getCommentVarname(task.getId()), " ");
	}
	
	/**
	 * Reads the form record id from the process instance's variables under the form name. If it is
	 * found, the result block of info updates that record; if not, a new record is inserted and
	 * its id is stored on the task's execution under the form name, so the next call for the same
	 * form updates instead of inserting. The id is returned either way.
	 */
	private String saveFormData(long taskId,String formName,EiInfo info){
		//如果流程有表单,在Block的Attriute有formName,存在对应的form用户自行填写的内容,当执行提交,保存,退回时,需要保存数据内容,更新流程变量,传递用户自行填写的内容供引擎决策
		long processId = WorkflowManager.getTask(taskId).getProcessInstanceId();
		String dataId=(String)WorkflowManager.getVariables(processId).get(formName);
		FormName fname = FormName.parseName(formName);
		if (dataId != null) {
			FbUtils.updateFormData(fname, null, EiConstant.resultBlock, dataId, info);
		} else {
			dataId = FbUtils.insertFormData(fname, null, EiConstant.resultBlock, info);
			ExecutionService es=WorkflowManager.getExecutionService();
			TaskService ts=WorkflowManager.getTaskService();
			es.setVariable(ts.getTask(taskId).getExecutionId(), formName, dataId);
		}
		return dataId;
	}

	/**
	 * 获取提交时的下一环节信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getNextActivityInfo(EiInfo inInfo) {
		// Runs before the user confirms, to tell the page what comes next: the form values become
		// #field# variables for choosing a transition, the target activity is found for nextStep
		// or returnTo, and flags about appointed users and remaining host tasks are written back
		// into inInfo.
		String operationType = inInfo.getString("operationType");// 操作类型:nextStep,returnTo
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");// 表单
		String transitionName=inInfo.getString("transition");//转出线
		long taskId = Long.parseLong(inInfo.getCellStr("inqu_status", 0, "taskId"));//当前任务id
		String comment = inInfo.getString("comment"); // 提交意见
		Task task=WorkflowManager.getTask(taskId);
		long processInsId=task.getProcessInstanceId();//当前任务所属实例
		
		//获取列表属性的表单控件解析,用于获取页面控件定义的流程变量
		Form form=new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		//获取表单控件对应的值
		Map formDataMap =inInfo.getRow("result",0);
		//将表单列表属性内容解析后存入，map，通过网关使用分支tranition流转
		Map  fldValueMap=new HashMap();
		Object fldValue = null;  
		// Each data control's value is converted to its workflow form. Nulls and empty strings are
		// skipped, strings over 1000 characters keep their first 1000, and the key is the control
		// name wrapped in #, e.g. a control amount holding 500 becomes #amount# -> 500.
		for(DataControlHandler ctrl:form.getDataControls()){
			fldValue=ctrl.getWorkflowValue(ctrl.getJdbcValues(formDataMap));
			//如果值为空则忽略
			if (fldValue==null ||(fldValue!=null && fldValue instanceof String && fldValue.equals("")))continue;
			//如果长度过长则截取1000字节
			if (fldValue!=null && fldValue instanceof String && fldValue.toString().length()>1000)
				fldValue=fldValue.toString().substring(0,1000);
			//在流程设计中使用变量加#,这样可以区别内置变量
			fldValueMap.put("#"+ctrl.getEName()+"#",fldValue);
		}
		
		// Holds the form variables, OrgParameter and the instance id; unlike executeSubmit, the
		// form record id is not added here.
		Map<String,Object> vars=new HashMap<String,Object>();
		//保存表单变量到流程作用于去（如：果条件判断就会用到）
		vars.putAll(fldValueMap);
		
		//兼容UI表情的候选人配置分支
		String OrgParameter = (String)fldValueMap.get("#sysDept#");
		// The #sysDept# value is copied under the plain name OrgParameter as well.
		if(OrgParameter!=null){
			vars.put("OrgParameter",OrgParameter);
		}

		//流程实例ID
		vars.put("ProcessInstanceId", processInsId);
		
		ActivityDefinition actDef = null;
		// 在执行前首先获取下个节点信息,返回页面显示
		if (operationType.equals("nextStep")) {
			// The engine evaluates the named transition against vars to pick the following
			// activity.
			actDef = WorkflowManager.getNextActivity(taskId,transitionName,vars);
		}
		if (operationType.equals("returnTo")) {
			String activityName = inInfo.getString("historyActivity");// 历史节点名称
			// A null or single-space historyActivity counts as no choice, so the last activity
			// before this task is used.
			if (activityName != null && (!" ".equals(activityName)) ) {
				actDef = WorkflowManager.getActivity(task.getProcessInstanceId(), activityName);
			} else {
				actDef = WorkflowManager.getLastActivity(taskId);
			}
		}

		boolean appointUsersEnable = false;
		String appointUsersType = "";
		// Without appointment tactics the flags keep their defaults, false and an empty string.
		AppointUsersTactics aut = actDef.getAppointUsersTactics();
		if (aut != null) {
			appointUsersEnable = actDef.getAppointUsersTactics().isEnable();
			appointUsersType = actDef.getAppointUsersTactics().getType();
		}
		
		//会签判断
		ActivityDefinition curActDef = WorkflowManager.getActivity(taskId);
		//检查当前任务是否为唯一剩余的活动主办人
		List<HistoryTask> hts= WorkflowManager.getHistoryService().getHistoryTasksByActivityInstance(task.getActivityInstanceId());
		boolean isOnlyActiveHostTask=false;
		int count=0;
		// Counts open or allocated host tasks of the same activity instance, other than this task.
		// Example: two open host tasks in a countersign, one of them this task, give count 1 and
		// isOnlyActiveHostTask false.
		for (HistoryTask ht : hts) {
			if(ht.getState().equals("open") || ht.getState().equals("allocated") ){
				//排除当前任务
				if(ht.getId()!=taskId)
					if(ht.getTaskType().equals("host"))
						count++;
			}
		}
		//排除当前任务后,没有其他活动的主办人
		if(count==0){
			isOnlyActiveHostTask=true;
		}
		// The page reads these six values to decide whether to offer user appointment and how to
		// treat countersigning.
		inInfo.set("appointUsersEnable", appointUsersEnable);
		inInfo.set("appointUsersType", appointUsersType);
		inInfo.set("activityType", actDef.getActivityType());
		inInfo.set("curTaskType", task.getTaskType());
		inInfo.set("curTaskHandlingType", curActDef.getTaskHandlingType());
		inInfo.set("isOnlyActiveHostTask", isOnlyActiveHostTask);
		return inInfo;
	}

	
	/**
	 * 保存表单信息
	 */
	public EiInfo save(EiInfo inInfo) {
		long taskId = Long.parseLong(inInfo.getCellStr("inqu_status", 0, "taskId"));//当前任务
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");// 表单
		String comment = inInfo.getString("comment"); // 提交意见
		//保存备注
		saveComment(WorkflowManager.getTask(taskId),comment);
		//保存表单
		inInfo.set("dataId", saveFormData(taskId,formName,inInfo));
		return inInfo;
	}

	/**
	 *更新协作任务为已读
	 */
	public EiInfo updateReadFlag(EiInfo inInfo) {
		// taskId is read here as a top-level value, not from the inqu_status block.
		long taskId = Long.parseLong((String)inInfo.get("taskId"));//当前任务
		//更新协作人为已阅
		WorkflowManager.getHistoryService().updateTaskReadFlag(taskId);
		return inInfo;
	}
		
	/**
	 * 提交或执行步骤
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo submit(EiInfo inInfo) {
		long taskId = Long.parseLong(inInfo.getCellStr("inqu_status", 0, "taskId"));//当前任务
		String comment = inInfo.getString("comment"); // 提交意见
		Task task=WorkflowManager.getTask(taskId);
		//如果是协作任务点击提交，自动关闭任务（不进行流转）
		if(StringUtils.defaultIfEmpty(task.getTaskType()," ").equals("collaborator")){
			WorkflowManager.getTaskService().closeTask(taskId, comment);
			inInfo.set("nextUserList", "关闭传阅成功!\n");
			return inInfo;	
		}
		//如果是承办任务点击提交，自动关闭任务（不进行流转）
		if(StringUtils.defaultIfEmpty(task.getTaskType()," ").equals("undertake")){
			WorkflowManager.getTaskService().closeTask(taskId, comment);
			inInfo.set("nextUserList", "关闭承办成功!\n");
			return inInfo;	
		}
		/*在新事务中执行提交*/
		inInfo.set(EiConstant.serviceName, "EW0402");
		inInfo.set(EiConstant.methodName, "executeSubmit");
		inInfo = SoaManager.callNewTx(inInfo);
		if (inInfo.getStatus() == -1)
			return inInfo;
		// Next-step users are looked up with the task id after the submit has finished; a null or
		// empty list gives the plain success text.
		List<String> nextUserList = getNextUserList(taskId);//获取下一环节人员信息
		if(nextUserList!=null && nextUserList.size()>0){
			inInfo.set("nextUserList", "任务提交成功!\n下一步流程的执行人为:"+nextUserList.toString());	
		}else{
			inInfo.set("nextUserList", "任务提交成功!\n");	
		}
		return inInfo;
	}
	
	/**
	 * 保存表单信息并执行提交
	 */
	public EiInfo executeSubmit(EiInfo inInfo) {
		// Saves the form first so its record id can be passed on, blanks the comment, builds the
		// same #field# variables as getNextActivityInfo plus the record id and orgCodes, and
		// submits. An exception from the engine submit sets status -1 and puts its message in
		// nextUserList.
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");// 表单
		String transition=inInfo.getString("transition");//转出线
		long taskId = Long.parseLong(inInfo.getCellStr("inqu_status", 0, "taskId"));// 当前任务id
		String comment = inInfo.getString("comment"); // 审批意见
		Task task=WorkflowManager.getTask(taskId);
		long processInsId=task.getProcessInstanceId();//当前任务所属实例
		
		//先保存表单信息
		String dataId = saveFormData(taskId,formName,inInfo);
		//释放备注，恢复备注空值
		clearComment(WorkflowManager.getTask(taskId));
		
		String appointUserIds = inInfo.getString("appointUserIds");// 指定处理人
		String followActivityType = inInfo.getString("followActivityType");// 活动类型，主要是判断是否是会签
		String orgCodes = inInfo.getString("orgCodes");// 获取组织单元
		List<User> usrs = null;
		// For a CounterSignature follow activity the selected org unit codes, not user ids, become
		// the User list, one entry per code.
		if (followActivityType!=null && followActivityType.equals("CounterSignature")) {//解析出选择的机构单元
			usrs = convertUsers(orgCodes);
		} else {//解析出处理人用户对象
			usrs = convertUsers(appointUserIds);
		}
		
		//获取列表属性的表单控件解析,用于获取页面控件定义的流程变量
		Form form=new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		//获取表单控件对应的值
		Map formDataMap =inInfo.getRow("result",0);
		//将表单列表属性内容解析后存入，map，通过网关使用分支tranition流转
		Map  fldValueMap=new HashMap();
		Object fldValue = null;  
		for(DataControlHandler ctrl:form.getDataControls()){
			fldValue=ctrl.getWorkflowValue(ctrl.getJdbcValues(formDataMap));
			//如果值为空则忽略
			if (fldValue==null ||(fldValue!=null && fldValue instanceof String && fldValue.equals("")))continue;
			//如果长度过长则截取1000字节
			if (fldValue!=null && fldValue instanceof String && fldValue.toString().length()>1000)
				fldValue=fldValue.toString().substring(0,1000);
			//在流程设计中使用变量加#,这样可以区别内置变量
			fldValueMap.put("#"+ctrl.getEName()+"#",fldValue);
		}
		
		Map<String,Object> vars=new HashMap<String,Object>();
		//保存表单变量到流程作用于去（如：果条件判断就会用到）
		vars.put(formName, dataId);
		vars.putAll(fldValueMap);
		
		//兼容UI表情的候选人配置分支
		String OrgParameter = (String)fldValueMap.get("#sysDept#");
		if(OrgParameter!=null){
			vars.put("OrgParameter",OrgParameter);
		}
		
		//兼容候选组配置分支
		if(orgCodes!=null){
			vars.put("orgCodes", orgCodes);
		}
		
		//流程实例ID
		vars.put("ProcessInstanceId", processInsId);
		try {
			// With no appointed users the engine resolves the assignees; otherwise the ordered
			// list from convertUsers is passed.
			if(usrs==null||usrs.size() == 0){
				WorkflowManager.submit(taskId, (String)UserSession.getUserId(), transition, comment, vars);
			}else{
				WorkflowManager.submit(taskId, (String)UserSession.getUserId(), transition, comment, usrs, vars);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.set("nextUserList", e.getLocalizedMessage());
		}
		return inInfo;
	}

	/**
	 * 退回重办
	 */
	public EiInfo returnsTo(EiInfo inInfo) {
		//先保存表单信息
		save(inInfo);
		// Saves the comment and form through save, then blanks the comment before the engine call.
		// A non-null historyActivity returns to that named node; otherwise returns is used. On
		// failure the error goes into nextUserList with status -1.
		String userName = (String)UserSession.getUserId();
		long taskId = Long.parseLong(inInfo.getCellStr("inqu_status", 0, "taskId"));//当前任务
		//释放备注，恢复备注空值
		clearComment(WorkflowManager.getTask(taskId));
		String appointUserIds = inInfo.getString("appointUserIds");// 指定处理人
		List<User> usrs = convertUsers(appointUserIds);
		String comment = inInfo.getString("comment"); // 提交意见
		String historyActivity = inInfo.getString("historyActivity");// 历史节点
		try{
			if (historyActivity != null){
				WorkflowManager.returnsTo(taskId, historyActivity, userName, comment, usrs);
			}else{
				WorkflowManager.returns(taskId, userName, comment, usrs);
			}
		}catch (Exception e){
			inInfo.setStatus(-1);
			inInfo.set("nextUserList",e.getLocalizedMessage());
			return inInfo;
		}

		List<String> nextUserList = getNextUserList(taskId);//获取下一环节人员信息
		if(nextUserList!=null && nextUserList.size()>0){
			inInfo.set("nextUserList", "任务提交成功!\n下一步流程的执行人为:"+nextUserList.toString());	
		}else{
			inInfo.set("nextUserList", "任务提交成功!\n");	
		}
		return inInfo;
	}

	/**
	 * 将逗号分隔的用户ID解析为用户列表
	 * @param appointUserIds
	 * @return
	 */
	private List<User> convertUsers(String appointUserIds) {
		// Null or empty input gives null, not an empty list. Otherwise each comma-separated id
		// becomes a User whose sort index is its position, e.g. "u1,u2" gives u1 at 0 and u2 at 1;
		// ids are not trimmed.
		if (appointUserIds == null || "".equals(appointUserIds)) {
			return null;
		}
		String[] users = appointUserIds.split(","); // 逗号分隔,排序（第一人，第二人）
		List<User> userList = new ArrayList<User>();
		for (int i = 0; i < users.length; i++) {
			User usr = new User();
			usr.setUserId(users[i]);
			usr.setSortIndex(new Long(i));
			userList.add(usr);
		}
		return userList;
	}

	private List<String> getNextUserList(long taskId) {
		// Called by submit and returnsTo after their engine call, with the id of the task that was
		// just handled.
		return WorkflowManager.getNextStepAuditUsers(Long.valueOf(taskId));
	}
	
	/**
	 * Adds one task per comma-separated user id, based on the current task with the third argument
	 * true, and reports each new task's assignee as id-name. An exception stops the loop, prints
	 * the trace and sets status -1 with its message; tasks added before it are not removed here.
	 */
	public EiInfo circulate(EiInfo inInfo) {
		new TaskServiceImpl();
		try {
			List<String> coUserList=new ArrayList<String>();
			String usrs = inInfo.getString("users");
			Long taskId=Long.parseLong(inInfo.getString("taskId"));
			String []users=usrs.split(",");
			if(users!=null&&users.length>0){
				String userId=null;
				for(int i=0;i<users.length;i++){
					userId=users[i];
					Long newTaskId=WorkflowManager.addTask(taskId,userId,true);
					Task task=WorkflowManager.getTask(newTaskId);
					coUserList.add(task.getAssignee()+"-"+task.getAssigneeName());
				}
			}
			inInfo.set("coUserList", coUserList.toString());
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		return inInfo;
	}
}
