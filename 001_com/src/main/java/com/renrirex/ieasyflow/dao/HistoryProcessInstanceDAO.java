/*
 * Records and reads the history of workflow process instances through DaoAccess statements named
 * under tewwf00, plus one tewwf06 delete and one tewwf01 track query. insertProcess turns a
 * HistoryProcessInstanceImpl into a Tewwf00 row, and getHistoryProcessInstance turns a queried
 * Tewwf00a row back into a HistoryProcessInstanceImpl, so the two must agree on encodings: a
 * single space for a missing time or a blank description, and 1 or 0 for the sync flag. Each
 * insert and update issued here on tewwf00 stamps the current login name and a yyyyMMddHHmmss
 * timestamp as revisor and revise time. linkForm also calls TaskDAO and HistoryTaskDAO so that the
 * instance's tasks and history tasks carry the same form as the instance row.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.history.model.HistoryProcessInstanceImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf00;
import com.renrirex.iplat4j.common.ew.domain.Tewwf00a;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程实例历史追踪。
 */
public class HistoryProcessInstanceDAO {
	/**应用程序上下文服务*/
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
	
	/**
	 * 历史流程实例追踪记录的插入函数。
	 * @param historyProcessInstance 历史流程实例追踪信息
	 */
	public void insertProcess(HistoryProcessInstanceImpl historyProcessInstance, Map<String, Object> variables) {
		// Copies the in-memory history instance field by field; the instance's own process
		// instance id becomes the row's dbid, the key that the update, query and delete methods
		// below use.
		Tewwf00 tewwf00 = new Tewwf00();
		tewwf00.setDbid(historyProcessInstance.getProcessInstanceId());
		tewwf00.setProcessDefId(historyProcessInstance.getProcessDefinitionId());
		tewwf00.setStarter(historyProcessInstance.getStarter());
		String starterName = appContextService.getUserName(historyProcessInstance.getStarter());
		tewwf00.setStarterName(starterName);
		// Starter organisation fields are filled only when a variables map is given: the
		// department id is read from the "#sysDept#" entry and its name is looked up from it, so a
		// null map leaves both fields unset.
		if(variables!=null){
			String dept = (String) variables.get("#sysDept#");
			tewwf00.setStarterOrg(dept);
			tewwf00.setStarterOrgName(appContextService.getUserOrgName(dept));
		}
		// 判断开始时间是否为空
		if(historyProcessInstance.getStartTime()==null){
			tewwf00.setStartTime(" ");
		}else{
			tewwf00.setStartTime(DateHelper.getDateString(historyProcessInstance.getStartTime()));				
		}
		// 判断结束时间是否为空			
		if(historyProcessInstance.getEndTime()==null){
			tewwf00.setEndTime(" ");
		}else{
			tewwf00.setEndTime(DateHelper.getDateString(historyProcessInstance.getEndTime()));
		}
		tewwf00.setDuration(historyProcessInstance.getDuration());
		tewwf00.setState(historyProcessInstance.getState());
		tewwf00.setEndActivity(historyProcessInstance.getEndActivityName());
		tewwf00.setWorkData(historyProcessInstance.getWorkData());
		tewwf00.setParent(historyProcessInstance.getParentProcessInstanceId());
		String desc = historyProcessInstance.getDesc();
		// Null or blank descriptions are normalised to a single space in the same way.
		if(desc==null||desc.trim().length()==0){
			tewwf00.setDesc(" ");
		}else{
			tewwf00.setDesc(historyProcessInstance.getDesc());
		}
		tewwf00.setInstActivity(historyProcessInstance.getActivityInstanceInvoked());
		// The boolean sync flag is stored as an Integer, 1 for true and 0 for false; on reading,
		// only 1 maps back to true.
		if(historyProcessInstance.getSync())
		{
			tewwf00.setSync(new Integer(1));
		}else{
			tewwf00.setSync(new Integer(0));
		}
		tewwf00.setRootProcinst(historyProcessInstance.getRootProcessInstanceId());
		// Creator and revisor are the same login, and create and revise time share one formatted
		// string, so a new row shows identical values for both; the pattern yields 14 digits, from
		// year down to second.
		String userId=String.valueOf(UserSession.getLoginName());
		tewwf00.setRecCreator(userId);
		SimpleDateFormat   recCreateTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		String recCreateTimeStr=recCreateTime.format(new Date());
		tewwf00.setRecCreateTime(recCreateTimeStr);
		tewwf00.setRecReviseTime(recCreateTimeStr);
		tewwf00.setRecRevisor(userId);
		tewwf00.setTimeoutGap(historyProcessInstance.getTimeoutGap());
		tewwf00.setWarnGap(historyProcessInstance.getWarnGap());
		// The sequence number comes from the PROCESS_INS generator, with leading zeros stripped by
		// getSequeceId.
		tewwf00.setSequenceId(this.getSequeceId());
		// 数据库操作
		DaoAccess.insert("tewwf00.insert", tewwf00);
	}
	
	/**
	 * 取得SequeceId
	 * 
	 */
	private String getSequeceId() {
		String sequenceId = "";
		sequenceId = SequenceGenerator.getNextSequence("PROCESS_INS",null);
		// Leading zeros are removed, for example "000123" becomes "123"; the exact value "0" skips
		// the strip, which would otherwise reduce it to an empty string.
		if (!"0".equals(sequenceId)) {
			sequenceId = sequenceId.replaceFirst("^0*", "");
		}
		return sequenceId;
	}
	
	/**
	 * 历史流程实例追踪记录的更新函数。
	 * @param processInstanceId 流程实例id
	 * @param state 流程实例状态
	 * @param endTime 流程实例结束时间
	 * @param duration 流程实例运行时间
	 * @param endActivityName 流程实例运行到的活动节点
	 */
	public void updateProcessInstance(long processInstanceId,
			String state, String endTime, long duration, String endActivityName){
		// Only the id, end time, duration, state, end activity and revision audit fields are set
		// on this new record, which goes to the same tewwf00.update statement that the full-record
		// overload uses.
		Tewwf00 tewwf00 = new Tewwf00();
		tewwf00.setDbid(processInstanceId);
		tewwf00.setEndTime(endTime);
		tewwf00.setDuration(duration);
		tewwf00.setState(state);
		tewwf00.setEndActivity(endActivityName);
		String userId=String.valueOf(UserSession.getLoginName());
		tewwf00.setRecRevisor(userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		tewwf00.setRecReviseTime(recReviseTime.format(new Date()));
		DaoAccess.update("tewwf00.update", tewwf00);
	}


	/**
	 * 历史流程实例追踪状态更新函数。
	 */
	public void updateProcessInstanceState(long processInstanceId,String state){
		// A narrower update through a parameter map keyed by dbid and state; archiveFlag is sent
		// as a single space alongside the revision stamp.
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(processInstanceId));
		parameter.put("state", state);
		String userId=String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwf00.updatestate", parameter);
	}
	
	/**
	 * 链接关联表单。
	 */
	public void linkForm(long processInstanceId,String form){
		// The instance row is updated first. Then each personal task of the instance is reloaded
		// by id as a Tewwi01 and saved with the form, and finally each history task of the
		// instance is given the same form resource name and saved.
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(processInstanceId));
		parameter.put("form", form);
		String userId=String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwf00.updateForm", parameter);
		List<Task> tasks = WorkflowManager.getTaskService().findPersonalTaskByProcessInstanceId(processInstanceId);
		TaskDAO taskDao = new TaskDAO();
		for(Task task:tasks){
			Tewwi01 wi01 = taskDao.getTaskByDbId(task.getId());
			wi01.setForm(form);
			taskDao.updateTask(wi01);
		}
		List<HistoryTask> hisTasks = WorkflowManager.getHistoryService().getHistoryTasks(processInstanceId);
		HistoryTaskDAO hisDao = new HistoryTaskDAO();
		for(HistoryTask hisTask:hisTasks){
			hisTask.setFormResourceName(form);
			hisDao.updateHistoryTask(hisTask);
		}
	}

	/**
	 * 通过流程实例id查找流程实例。
	 * @param dbid 流程实例id
	 * @return 返回流程实例
	 */
	public Tewwf00a getProcessInstance(long dbid){
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(dbid));
		// dbid must be unique here: no row gives null, more than one raises
		// IllegalArgumentException, and exactly one is returned as the raw Tewwf00a without
		// conversion.
		List processInsList = DaoAccess.query("tewwf00.query", parameter);
		if (processInsList.size() <= 0)
			return null;
		if(processInsList.size() > 1)
			throw new IllegalArgumentException("More than one process instance with dbid:" + dbid);
		return (Tewwf00a)processInsList.get(0);
	}
	
	/**
	 * 获取该活动节点下的子流程实例
	 * @param activityId
	 * 活动节点id
	 * @return
	 * 该活动节点下的子流程实例
	 */
	public List<Long> getSubProcessInstanceId(long activityId){
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("activityId", activityId);
		// A null or empty result is returned as null, not as an empty list, so callers must check
		// for null; otherwise the rows are returned as they are under the List<Long> type.
		List result = DaoAccess.query("tewwf00.querySubProcessInstanceID", parameter);
		if (result==null||result.size()==0) return null;
		return result;
	}
	
	public List<HistoryProcessInstance> getSubProcessInstance(long activityId){
		Map<String, Object> parameter = new HashMap<String,Object>();
		// Finds rows whose instActivity equals the given id, the column insertProcess fills from
		// getActivityInstanceInvoked; no rows yields null, and otherwise each row is converted
		// through getHistoryProcessInstance.
		parameter.put("instActivity", activityId);
		List<Tewwf00a> processInsList = DaoAccess.query("tewwf00.query", parameter);
		
		if (processInsList==null||processInsList.size()==0) return null;
		List<HistoryProcessInstance> rtn = new ArrayList<HistoryProcessInstance>();
		for(Tewwf00a processIns: processInsList){
			rtn.add(getHistoryProcessInstance(processIns));
		}
		return rtn;
	}
	
	/**
	 * 修改流程实例
	 * @param tewwf00 流程实例
	 */
	
	public void updateProcessInstance(Tewwf00 tewwf00){
		// Full-record update: the caller's Tewwf00 is changed in place with the revisor and revise
		// time before it is written.
		String userId=String.valueOf(UserSession.getLoginName());
		tewwf00.setRecRevisor(userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		tewwf00.setRecReviseTime(recReviseTime.format(new Date()));
		DaoAccess.update("tewwf00.update", tewwf00);
	}
	/**
	 * 根据id删除流程实例
	 * @param id 流程实例id 
	 */
	public void deleteProcess(long id){
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(id));
		// Removes the instance row by dbid only.
		DaoAccess.delete("tewwf00.delete", parameter);
	}
	
	
	/**
	 * 根据主流程实例Id删除子流程实例
	 * @param masterProcinst 主流程实例Id
	 */
	public void deleteRelevantProInsts(long masterProcinst){
		Map map = new HashMap();
		// Deletes through the tewwf06 statement keyed by masterProcinst, not through a tewwf00
		// statement.
		map.put("masterProcinst", masterProcinst);
		DaoAccess.delete("tewwf06.delete", map);
	}
	
	/**
	 * 根据流程定义删除流程实例
	 * 
	 */
	
	public void deleteProcessByProcessDefId(String processDefId){
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("processDefId", processDefId);
		// Removes every instance row whose processDefId matches, in a single statement.
		DaoAccess.delete("tewwf00.deleteByProcessDefId", parameter);
	}
	/**
	 * 根据流程实例ID查询流程实例的追踪记录
	 * 
	 */
	
	public List getProcessInstanceTracks(long processInstanceId,String nodeTypelist,String statusList){
		Map<String, Object> parameter = new HashMap<String,Object>();
		// The node type and status filters are passed on unchanged as single strings for the
		// tewwf01.query statement to use.
		parameter.put("fProcessInsId", new Long(processInstanceId));
		parameter.put("fNodeTypelist",nodeTypelist);
		parameter.put("fStatusList", statusList);
		return DaoAccess.query("tewwf01.query", parameter);
	}
	
	/**
	 * 根据父流程实例id查找子流程实例。
	 * @param parent 父流程实例id
	 * @return 返回流程实例
	 */
	public List<HistoryProcessInstance> getSubProcessInstanceByParent(long parent){
		Map<String, Object> parameter = new HashMap<String,Object>();
		// Filters on the parent column that insertProcess fills from getParentProcessInstanceId;
		// as in getSubProcessInstance, no rows yields null.
		parameter.put("parent", parent);
		List<Tewwf00a> processInsList = DaoAccess.query("tewwf00.query", parameter);
		
		if (processInsList==null||processInsList.size()==0) return null;
		List<HistoryProcessInstance> rtn = new ArrayList<HistoryProcessInstance>();
		for(Tewwf00a processIns: processInsList){
			rtn.add(getHistoryProcessInstance(processIns));
		}
		return rtn;
	}
	
	/**
	 * 通过流程实例id查找历史流程实例。
	 * @param dbid 流程实例id
	 * @return 返回流程实例
	 */
	public HistoryProcessInstance getProcessInstanceByDbid(long dbid){
		HistoryProcessInstance instance;
		Map<String, Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(dbid));
		// Same uniqueness rule as getProcessInstance, but the single row is converted to a
		// HistoryProcessInstance.
		List processInsList = DaoAccess.query("tewwf00.query", parameter);
		if (processInsList.size() <= 0)
			return null;
		if(processInsList.size() > 1)
			throw new IllegalArgumentException("More than one process instance with dbid:" + dbid);
		Tewwf00a processIns = (Tewwf00a)processInsList.get(0);
		instance = getHistoryProcessInstance(processIns);
		return instance;
	}
	
	/**
	 * 通过<code>Tewwf00a</code>创建<code>HistoryProcessInstance</code>。
	 * @param processIns 流程实例
	 * @return 返回历史流程实例
	 */
	public HistoryProcessInstance getHistoryProcessInstance(Tewwf00a processIns) {
		HistoryProcessInstanceImpl instance = new HistoryProcessInstanceImpl();
		instance.setDesc(processIns.getDesc());
		instance.setActivityInstanceInvoked(processIns.getInstActivity());
		instance.setEndActivityName(processIns.getEndActivity());
		// Reverses the encoding used by insertProcess: an end time that trims to empty, such as
		// the single space, becomes null; otherwise the stored string is parsed back into a Date.
		if(processIns.getEndTime().trim().length()==0){
			instance.setEndTime(null);
		}else{
			instance.setEndTime(DateHelper.String2Date(processIns.getEndTime()));	
		}
		
		instance.setProcessDefinitionId(processIns.getProcessDefId());
		instance.setProcessDefinitionName(processIns.getProcessDefName());
		instance.setProcessInstanceId(processIns.getDbid());
		instance.setSequenceId(processIns.getSequenceId());
		instance.setForm(processIns.getForm());
		instance.setStarter(processIns.getStarter());
		instance.setStarterName(processIns.getStarterName());
		instance.setStartTime(DateHelper.String2Date(processIns.getStartTime()));
		instance.setState(processIns.getState());
		// Only a stored 1 becomes true; 0 or any other value becomes false.
		long sync=processIns.getSync().intValue();
		if(sync==1){
			instance.setSync(true);
		}else{
			instance.setSync(false);
		}
		instance.setWorkData(processIns.getWorkData());
		Long parentInstId = processIns.getParent();
		// A null parent is reported as 0, so callers get 0 rather than null for an instance that
		// has no parent recorded.
		if(parentInstId == null){
			parentInstId = new Long(0);
		}
		instance.setParentProcessInstanceId(parentInstId);
		// The definition display name, version, description and XML come from the Tewwf00a query
		// row; insertProcess does not set these on Tewwf00.
		instance.setProcessDefinitionDisplayName(processIns.getProcessDefDisplayName());
		instance.setProcessDefinitionVersion(processIns.getProcessDefVersion());
		instance.setProcessDefinitionDesc(processIns.getProcessDefDesc());
		instance.setProcessDeStringXmls(processIns.getProcessDefXmls());
		instance.setDuration(processIns.getDuration());
		instance.setRootProcessInstanceId(processIns.getRootProcinst());
		instance.setTimeoutGap(processIns.getTimeoutGap());
		instance.setWarnGap(processIns.getWarnGap());
		return instance;
	}
	
}
