/*
 * Starts and holds workflow process instances driven by form-builder forms, and keeps links from
 * one process instance to related ones. startProcess and tempStore dispatch through
 * SoaManager.callNewTx to executeStartProcess or executeTempStore. Those methods save the
 * submitted form row, turn its control values into process variables keyed as #eName#, start the
 * process and then call insertRelevantProInsts. Linked instances are tewwf06 rows keyed by master
 * instance id, and each insert first deletes the existing rows for that id. After a start,
 * getNextUserList reads the open signaling tasks to report who acts next.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.AppointUsersTactics;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.svc.TaskServiceImpl;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ew.domain.Tewwf06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * 流程引擎控制类
 * 
 *
 */
public class ServiceEW0401 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEW0401.class);
	/**
	 * Entry point for a normal start, whose work runs in executeStartProcess via callNewTx. The
	 * returned info must carry processId: it is parsed with Long.parseLong, and a missing value
	 * throws NumberFormatException.
	 */
	public EiInfo startProcess(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "EW0401");
		inInfo.set(EiConstant.methodName, "executeStartProcess");
		inInfo = SoaManager.callNewTx(inInfo);
		List<String> nextUserList = this.getNextUserList(Long.parseLong(inInfo.getString("processId")));
		// A non-empty list becomes a prompt naming the next assignees; otherwise nextUserList is
		// set to an empty string, so the key is always present.
		if(nextUserList!=null&&nextUserList.size()>0){
			inInfo.set("nextUserList","下一步流程的执行人为:"+nextUserList.toString());
		}else{
			inInfo.set("nextUserList","");
		}
		return inInfo;
	}

	/**
	 * Entry point for saving a started but held process, using the same callNewTx dispatch as
	 * startProcess but to executeTempStore.
	 */
	public EiInfo tempStore(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "EW0401");
		inInfo.set(EiConstant.methodName, "executeTempStore(EiInfo)");
		inInfo = SoaManager.callNewTx(inInfo);
		// executeTempStore already sets nextUserList; here it is computed again from the processId
		// in the returned info and overwritten.
		List<String> nextUserList = this.getNextUserList(Long.parseLong(inInfo.getString("processId")));
		if(nextUserList!=null&&nextUserList.size()>0){
			inInfo.set("nextUserList","下一步流程的执行人为:"+nextUserList.toString());
		}else{
			inInfo.set("nextUserList","");
		}
		return inInfo;
	}

	/**
	 * Saves the form row, derives workflow variables from it and starts the process named in
	 * processName for the session user, optionally with explicitly appointed users.
	 */
	@SuppressWarnings("unchecked")
	public EiInfo executeStartProcess(EiInfo inInfo) {
		String userName = (String) UserSession.getUserId();
		String processName = inInfo.getString("processName");
		String description = inInfo.getString("description");
		String formName = inInfo.getString("formName");
		String transitionName = inInfo.getString("transition");
		String comment = inInfo.getString("comment");
		//指定的下一步办理人，逗号分隔
		String appointUserIds = inInfo.getString("appointUserIds");
		String followActivityType = inInfo.getString("followActivityType");
		//会签时的办理人，逗号分隔
		String orgCodes = inInfo.getString("orgCodes");
		List<User> usrs=null;
		// For a CounterSignature next step the assignees come from orgCodes, otherwise from
		// appointUserIds; in both cases a null or empty string yields a null list.
		if(followActivityType!=null&&followActivityType.equals("CounterSignature")){
			usrs = this.convertUsers(orgCodes);
		}else{
			usrs = this.convertUsers(appointUserIds);
		}
		
		
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("name", formName);
		// Looks up the form definition by name; get(0) needs at least one tedmd90 row, and an
		// empty result throws IndexOutOfBoundsException.
		Tedmd90 item = (Tedmd90) DaoAccess.query("tedmd90.queryTableID", parameter).get(0);
		// For design type "1" the form is addressed by its table id from here on. The loaded form,
		// the saved data and the vars key then all use the table id instead of the submitted name.
		if(item.getDesignType().equals("1")){
			formName = item.getTableId();
		}
		
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FormName fname = FormName.parseName(formName);
		// Stores the result block as form data and returns the new record's id, which later
		// becomes a process variable under the form name.
		String dataId = FbUtils.insertFormData(fname, form, EiConstant.resultBlock, inInfo);
		
		Map formDataMap = inInfo.getRow("result",0);
		Map fldValueMap = new HashMap();
		Object fldValue = null;
		// Each data control turns its JDBC values from result row 0 into a workflow value. Null
		// and empty-string values are skipped, and strings longer than 50 characters keep only
		// their first 50, so a 60-character title keeps characters 0 to 49.
		for (DataControlHandler ctrl : form.getDataControls()) {
			fldValue = ctrl.getWorkflowValue(ctrl.getJdbcValues(formDataMap));
			if(fldValue == null||(fldValue != null && fldValue instanceof String && fldValue.equals(""))) continue;
			if(fldValue != null && fldValue instanceof String && fldValue.toString().length()>50){
				fldValue = fldValue.toString().substring(0, 50);
			}
			// Keys are wrapped in hashes, so a control named sysDept yields the variable
			// #sysDept#.
			fldValueMap.put("#" + ctrl.getEName() + "#", fldValue);
		}
		
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put(formName, dataId);
		vars.putAll(fldValueMap);
		// The department value is also exposed under OrgParameter; the cast assumes that control
		// yields a String.
		String OrgParameter = (String) fldValueMap.get("#sysDept#");
		if(OrgParameter != null){
			vars.put("OrgParameter", OrgParameter);
		}
		
		if(orgCodes!=null){
			vars.put("orgCodes", orgCodes);
		}
		long processInsId;
		
		// A null or empty user list selects the engine overload that takes no user list.
		if(usrs==null||usrs.size()==0){
			processInsId = WorkflowManager.startProcess(processName, userName,
					description, vars, comment,transitionName);
		}else{
			processInsId = WorkflowManager.startProcess(processName, userName,
					description, usrs, vars, comment,transitionName);
		}

		
		inInfo.set("processId",processInsId + "");

		// Linked instances are written only after processId is set, because insertRelevantProInsts
		// uses it as the master instance id.
		insertRelevantProInsts(inInfo);
		return inInfo;
	}
	
	/**
	 * Previews the step after the start activity for the chosen transition without saving
	 * anything. It builds variables by the same rules as executeStartProcess and reports whether
	 * users may be appointed, their type, the activity type and the form values.
	 */
	@SuppressWarnings("unchecked")
	public EiInfo getNextActivityInfo(EiInfo inInfo) {
		
		String processName = inInfo.getString("processName");
		String formName = inInfo.getString("formName");
		String transitionName = inInfo.getString("transition");
		
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FormName.parseName(formName);
		Map formDataMap = inInfo.getRow("result",0);
		Map fldValueMap = new HashMap();
		String formParams = "";
		Object fldValue = null;
		for (DataControlHandler ctrl : form.getDataControls()) {
			fldValue = ctrl.getWorkflowValue(ctrl.getJdbcValues(formDataMap));
			if(fldValue == null||(fldValue != null && fldValue instanceof String && fldValue.equals(""))) continue;
			if(fldValue != null && fldValue instanceof String && fldValue.toString().length()>50){
				fldValue = fldValue.toString().substring(0, 50);
			}
			fldValueMap.put("#" + ctrl.getEName() + "#", fldValue);
			// formParams joins name=value pairs, each ended by $, so title=Leave and sysDept=D01
			// give title=Leave$sysDept=D01$.
			formParams += ctrl.getEName()+"="+fldValue+"$";
		}
		
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.putAll(fldValueMap);
		String OrgParameter = (String) fldValueMap.get("#sysDept#");
		if(OrgParameter != null){
			vars.put("OrgParameter", OrgParameter);
		}
		
		ActivityDefinition actDef = WorkflowManager.getNextActivityAfterStartActivity(processName, transitionName,
				vars);
		boolean appointUsersEnable = false;
		String appointUsersType = "";
		// Without appointment tactics, appointUsersEnable stays false and appointUsersType stays
		// empty.
		AppointUsersTactics aut = actDef.getAppointUsersTactics();
		if(aut != null){
			appointUsersEnable = actDef.getAppointUsersTactics().isEnable();
			appointUsersType = actDef.getAppointUsersTactics().getType();
		}
		
		inInfo.set("appointUsersEnable", appointUsersEnable);
		inInfo.set("appointUsersType", appointUsersType);
		inInfo.set("activityType",actDef.getActivityType() );
		inInfo.set("formParams",formParams );
		return inInfo;
	}
	
	/**
	 * Starts the process in a held state, stores the comment on the creator's task and records
	 * linked instances. Unlike a normal start, no transition name is passed and strings are cut at
	 * 1000 characters rather than 50.
	 */
	@SuppressWarnings("unchecked")
	public EiInfo executeTempStore(EiInfo inInfo) {
		String userName = (String) UserSession.getUserId();
		String processName = inInfo.getString("processName");
		String description = inInfo.getString("description");
		String formName = inInfo.getString("formName");
		String comment = inInfo.getString("comment");
		FormName fname = FormName.parseName(formName);
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		Map formDataMap = inInfo.getRow("result",0);
		Map fldValueMap = new HashMap();
		Object fldValue = null;
		for (DataControlHandler ctrl : form.getDataControls()) {
			fldValue = ctrl.getWorkflowValue(ctrl.getJdbcValues(formDataMap));
			if(fldValue == null||(fldValue != null && fldValue instanceof String && fldValue.equals(""))) continue;
			if(fldValue != null && fldValue instanceof String && fldValue.toString().length()>1000){
				fldValue = fldValue.toString().substring(0, 1000);
			}
			fldValueMap.put("#" + ctrl.getEName() + "#", fldValue);
		}
	    // Here the field values are read before the form data is inserted; the returned dataId is
	    // still stored under the form name.
	    String dataId = FbUtils.insertFormData(fname, form, EiConstant.resultBlock, inInfo);
	    
	    Map<String, Object> vars = new HashMap<String, Object>();
		vars.put(formName, dataId);
		vars.putAll(fldValueMap);
		String OrgParameter = (String) fldValueMap.get("#sysDept#");
		if(OrgParameter != null){
			vars.put("OrgParameter", OrgParameter);
		}
		long processInsId;
			// Passes null for the users, so no assignees are appointed.
			processInsId = WorkflowManager.startProcessStayed(processName, userName,
					description, null, vars);
		
		// Takes the first task the session user has on the new instance and saves the comment on
		// it; if the start created no such task, get(0) throws.
		Task t = WorkflowManager.getTasks(processInsId, (String) UserSession.getUserId()).get(0);
		ServiceEW0402.saveComment(t, comment);
		inInfo.set("processId",processInsId + "");
        insertRelevantProInsts(inInfo);
        List<String> nextUserList = this.getNextUserList(processInsId);
		if(nextUserList!=null&&nextUserList.size()>0){
			inInfo.set("nextUserList","下一步流程的执行人为:"+nextUserList.toString());
		}else{
			inInfo.set("nextUserList","");
		}
		return inInfo;
	}
	
	/**
	 * 获取下一步执行人
	 * 
	 */
	private List<String> getNextUserList(long processInsId){
		// Returns null rather than an empty list when the instance has no matching tasks; every
		// caller checks for null.
		List<String> nextUserList = null;
		TaskService taskService = new TaskServiceImpl();
		// Reads only open tasks flagged as signaling for this instance.
		List<Task> tasks = taskService.createTaskQuery()
			.processInstanceId(processInsId)
			.signaling(true)
			.taskState("'open'")
			.list();
		List<String> tempUsers = new ArrayList<String>();
		if(tasks!=null&&tasks.size()>0){
			nextUserList = new ArrayList<String>();
			for (Task task : tasks) {
				// Assignees are de-duplicated in task order, so two open tasks for user u1 with
				// name N1 give one entry, u1-N1.
				if(!tempUsers.contains(task.getAssignee())){
					tempUsers.add(task.getAssignee());
					nextUserList.add(task.getAssignee() + "-" + task.getAssigneeName());
				}
			}
		}else{
			return nextUserList;
		}
		return nextUserList;
	}
	

	/**
	 * Lists the instances linked to the master id taken from the inqu_status-0-masterProcinst
	 * attribute, one result row per tewwf06 record, in query order.
	 */
	public EiInfo queryRelevantProInsts(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
        EiBlock rpiBlock = outInfo.addBlock("result");
        rpiBlock.setBlockMeta(new Tewwf06().eiMetadata);
		Map<String,Object> parameter = new HashMap<String, Object>();
		parameter.put("masterProcinst", inInfo.getAttr().get("inqu_status-0-masterProcinst"));
		List<Tewwf06> wflist = (List<Tewwf06>) dao.query("tewwf06.query", parameter);
		for (int i = 0; i < wflist.size(); i++) {
			Tewwf06 wf = wflist.get(i);
			rpiBlock.setCell(i, "slaveProcinst", wf.getSlaveProcinst());
            rpiBlock.setCell(i, "masterProcinst", wf.getMasterProcinst());
            rpiBlock.setCell(i, "slaveProcname", wf.getSlaveProcname());
            rpiBlock.setCell(i, "slaveProcCategory", wf.getSlaveProcCategory());
            rpiBlock.setCell(i, "dbid", wf.getDbid());
            rpiBlock.setCell(i, "relevantTitle", wf.getRelevantTitle());
		}
		return outInfo;
	}
	
	/**
	 * Rewrites the linked-instance rows for the process in processId. The old rows are deleted
	 * first, so a repeated call replaces the links instead of adding duplicates.
	 */
	public EiInfo insertRelevantProInsts(EiInfo inInfo){
		logger.debug("insertRelevantProInsts(EiInfo) - start");
		String masterProcinst = inInfo.getString("processId");
		String description = inInfo.getString("description");
		deleteRelevantProInsts(inInfo);
		EiBlock block = inInfo.getBlock("rpResult"); 
		// Without an rpResult block the method ends after the delete, leaving the process with no
		// links.
		if(block == null){
			return inInfo;
		}
		
		List<?> list = block.getRows();
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			// Each row must carry dbid (the linked instance) and desc (its title); a missing desc
			// throws NullPointerException on toString.
			String slaveProcinst = (String) map.get("dbid");
			String slaveProcTitle = map.get("desc").toString();
			map.put("f_relevant_title", description);
			map.put("f_slave_procinst", slaveProcinst);
			map.put("f_slave_procname", slaveProcTitle);
			map.put("f_master_procinst", masterProcinst);
			// Every link row gets a fresh key from the engine's id generator, and all rows share
			// one fourteen-digit yyyyMMddHHmmss creation time.
			map.put("f_dbid", IdGenerator.getIdGenerator().getNextKey(""));
			map.put("rec_creator", userId);
			map.put("rec_revisor", userId);
			map.put("rec_create_time", recCreateTimeStr);
			map.put("rec_revise_time", recCreateTimeStr);
			map.put("archive_flag", "_");
		}
		
		// Inserts every row of rpResult with the tewwf06.insert statement; the info returned comes
		// from the insert, not inInfo.
		EiInfo outInfo = super.insert(inInfo, "tewwf06.insert", "rpResult");
		logger.debug("insertRelevantProInsts(EiInfo) - end");
		return outInfo;
	}
	
	/**
	 * Removes all link rows whose master instance is the processId value.
	 */
	public EiInfo deleteRelevantProInsts(EiInfo inInfo){
		logger.debug("deleteRelevantProInsts(EiInfo) - start");
		String masterProcinst = inInfo.getString("processId");
		Map map = new HashMap();
		map.put("masterProcinst", masterProcinst);
		dao.delete("tewwf06.delete", map);
		
		logger.debug("deleteRelevantProInsts(EiInfo) - end");
		return inInfo;
	}
	
	/**
	 * Splits a comma-separated id list into users whose sort index is their position, so "u1,u2"
	 * gives u1 at 0 and u2 at 1. Null or empty input returns null rather than an empty list.
	 */
	private List<User> convertUsers(String appointUserIds) {
		if(appointUserIds==null||"".equals(appointUserIds)){
			return null;
		}
		String[] users = appointUserIds.split(",");
		List<User> userList = new ArrayList<User>();
		
		for (int i = 0; i < users.length; i++) {
			User usr = new User();
			usr.setUserId(users[i]);
			usr.setSortIndex(new Long(i));
			userList.add(usr);
		}
		return userList;
	}
}
