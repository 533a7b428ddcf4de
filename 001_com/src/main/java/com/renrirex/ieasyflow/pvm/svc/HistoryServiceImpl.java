/*
 * Gives read access to the history of process instances, tasks and activity instances, and updates
 * that history when a process is suspended, resumed or ended. Each method creates the DAOs it
 * needs for the call, and no fields are declared in this class. The query factory methods return a
 * new query object on every call. Suspend and resume switch activity states between "active" and
 * "suspended"; the end-process path force-ends active activities with a measured duration and
 * closes their open tasks. updateTaskReadFlag sets the read flag on both the live task and the
 * history task that share one id.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.dao.HistoryProcessInstanceDAO;
import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.dao.TaskDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTaskQuery;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryTaskQuery;
import com.renrirex.ieasyflow.pvm.history.model.HistoryTaskImpl;
import com.renrirex.ieasyflow.pvm.query.ExtendedHistoryTaskQueryImpl;
import com.renrirex.ieasyflow.pvm.query.HistoryProcessInstanceQueryImpl;
import com.renrirex.ieasyflow.pvm.query.HistoryTaskQueryImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 功能描述：平台API 流程实例历史查询
 * </p>
 * 
 */
public class HistoryServiceImpl extends AbstractServiceImpl implements HistoryService {

	/**
	 * A new query object per call, so criteria set on one query never carry over to another.
	 */
	@Override
	public HistoryProcessInstanceQuery createHistoryProcessInstanceQuery() {
		return new HistoryProcessInstanceQueryImpl();
	}

	@Override
	public HistoryTaskQuery createHistoryTaskQuery() {
		return new HistoryTaskQueryImpl();
	}

	@Override
	public ExtendedHistoryTaskQuery createExetendedHistoryTaskQuery() {
		return new ExtendedHistoryTaskQueryImpl();
	}

	/** 按人员名称分页查询已办历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasks(String userName, int offset,
			int limit) {
		// Offset and limit are handed to the DAO unchanged; the paging itself happens there.
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasks(userName, offset, limit);
	}

	/** 按人员名称获取已办历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasks(String userName) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasks(userName);
	}

	/** 按人员名称和流程定义名称分页获取历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasks(String userName,
			String taskGroup, int offset, int limit) {
		// taskGroup is passed as a second filter next to the user name.
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasks(userName, taskGroup, offset, limit);
	}

	/** 按人员名称和流程定义名称获取历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasks(String userName, String taskGroup) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasks(userName, taskGroup);
	}

	/** 按被分配者查询历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasksByAssigneeGroup(String assigneeGroupId, String assigneeGroupType) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasksByAssigneeGroup(assigneeGroupId,assigneeGroupType);
	}

	/** 按被分配者分页查询历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasksByAssigneeGroup(String assigneeGroupId, String assigneeGroupType,
			int offset, int limit) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasksByAssigneeGroup(assigneeGroupId,assigneeGroupType, offset, limit);
	}

	/** 按人员名称获取已办历史任务条数 */
	@Override
	public int countHistoryTasks(String userName) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.countHistoryTasks(userName);
	}

	/**
	 * 根据流程实例DBID取得历史流程实例信息
	 * 
	 * @param processInstanceId 流程实例DBID
	 * 
	 * @return HistoryProcessInstance历史流程实例
	 */
	@Override
	public HistoryProcessInstance getProcessInstance(long processInstanceId) {
		// Looks up a single history process instance by its database id.
		HistoryProcessInstanceDAO historyProcessInstanceDAO = new HistoryProcessInstanceDAO();
		HistoryProcessInstance historyProcessInstance = historyProcessInstanceDAO.getProcessInstanceByDbid(processInstanceId);

		return historyProcessInstance;
	}

	/**
	 * 根据父流程实例DBID取得历史流程实例信息
	 * 
	 * @param ProcessInstanceId 父流程实例DBID
	 * 
	 * @return List<HistoryProcessInstance>子流程实例集合
	 */
	@Override
	public List<HistoryProcessInstance> getSubProcessInstancesByProcessInsance(
			long ProcessInstanceId) {
		HistoryProcessInstanceDAO historyProcessInstanceDAO = new HistoryProcessInstanceDAO();
		List<HistoryProcessInstance> restult = historyProcessInstanceDAO
				.getSubProcessInstanceByParent(ProcessInstanceId);
		// A null result from the DAO is passed on as null; otherwise the elements are copied into
		// a new ArrayList, so changing the returned list does not change the list the DAO
		// returned.
		if (restult == null)
			return null;
		List<HistoryProcessInstance> rtn = new ArrayList<HistoryProcessInstance>();
		for (HistoryProcessInstance h : restult) {
			rtn.add(h);
		}

		return rtn;
	}

	/**
	 * 根据活动实例DBID取得子历史流程实例信息
	 * 
	 * @param activityInstanceId 活动实例DBID
	 * 
	 * @return List<HistoryProcessInstance>子流程实例集合
	 */
	@Override
	public List<HistoryProcessInstance> getSubProcessInstances(
			long activityInstanceId) {
		HistoryProcessInstanceDAO historyProcessInstanceDAO = new HistoryProcessInstanceDAO();
		List<HistoryProcessInstance> restult = historyProcessInstanceDAO
				.getSubProcessInstance(activityInstanceId);
		// Same null pass-through and copy as for sub-processes by parent, but selected by the
		// activity instance that started them.
		if (restult == null)
			return null;
		List<HistoryProcessInstance> rtn = new ArrayList<HistoryProcessInstance>();
		for (HistoryProcessInstance h : restult) {
			rtn.add(h);
		}

		return rtn;
	}

	/**
	 * 根据流程实例DBID取得历史任务信息
	 * 
	 * @param processInstanceId 流程实例DBID
	 * 
	 * @return List<HistoryTask> 历史任务集合
	 */
	@Override
	public List<HistoryTask> getHistoryTasks(long processInstanceId) {
		// This long overload selects by process instance id, while
		// getHistoryTasksByActivityInstance selects by activity instance id.
		HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
		return historyTaskDAO
				.getHistoryTaskImplByProcessInstanceId(processInstanceId);
	}

	/**
	 * 根据活动实例DBID取得历史任务信息
	 * 
	 * @param activityInstanceId 活动节点实例DBID
	 * @return List<HistoryTask> 历史任务集合
	 */
	@Override
	public List<HistoryTask> getHistoryTasksByActivityInstance(
			long activityInstanceId) {
		HistoryTaskDAO historyTaskDAO = new HistoryTaskDAO();
		return historyTaskDAO.getHistoryTasks(activityInstanceId);
	}

	/** 按处理人名获取历史任务数据(分页) */
	@Override
	public List<HistoryTask> getHistoryTasksByLastExecutor(String lastExecutor,
			int offset, int limit) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasksByLastExecutor(lastExecutor, offset, limit);
	}

	/** 按处理人名获取历史任务数据 */
	@Override
	public List<HistoryTask> getHistoryTasksByLastExecutor(String lastExecutor) {
		HistoryTaskDAO dao = new HistoryTaskDAO();
		return dao.getHistoryTasksByLastExecutor(lastExecutor);
	}
	
	/**
	 * 根据流程实例DBID取得历史活动实例信息
	 * 
	 * @param processInstanceId 流程实例DBID
	 * @return List<HistoryActivityInstance> 历史活动实例集合
	 */
	@Override
	public List<HistoryActivityInstance> getHistoryActivityInstance(long processInstanceId) {
		HistoryActivityInstanceDAO historyActivityInstanceDAO = new HistoryActivityInstanceDAO();
		return historyActivityInstanceDAO
				.getHistoryActivityImplByProcessInstanceId(processInstanceId);
	}
	
	/**
	 * 根据实例Id取得历史活动实例信息
	 * 
	 * @param activityInstanceId 活动实例DBID
	 * @return HistoryActivityInstance 历史活动实例
	 */
	@Override
	public HistoryActivityInstance getHistoryActivityInstanceByActInsId(long activityInstanceId) {
		HistoryActivityInstanceDAO historyActivityInstanceDAO = new HistoryActivityInstanceDAO();
		return historyActivityInstanceDAO.getHistoryActivityImplByActivityInstanceId(activityInstanceId);
	}
	
	@Override
	public HistoryTask getHistoryTask(long historyTaskId){
		// A one-off DAO fetches a single history task by its id.
		return new HistoryTaskDAO().getHistoryTask(historyTaskId);
	}
	
	/**
	 * 暂停流程,需要把暂停的流程实例的活动设置为暂停
	 * @param processInstanceId
	 */
	@Override
	public void dealHistoryActivityInstanceForSuspendProcess(long processInstanceId) {
		HistoryActivityInstanceDAO historyActivityInstanceDAO = new HistoryActivityInstanceDAO();
		// Only activities in state "active" change; "suspended" or ended ones are left alone, so
		// calling this again changes nothing.
		List<Tewwf01> list = historyActivityInstanceDAO.getActivityInstanceByProcessInsId(processInstanceId);
		for(Tewwf01 t : list){
			//挂起
			if(t.getState().equals("active")){
				historyActivityInstanceDAO.updateState(t.getDbid(), "suspended");
			}
		}
		
	}
	
	/**
	 * 恢复流程,需要把暂停的流程实例的活动状态设置为活动
	 * @param processInstanceId
	 */
	@Override
	public void dealHistoryActivityInstanceForResumeProcess(long processInstanceId) {
		HistoryActivityInstanceDAO historyActivityInstanceDAO = new HistoryActivityInstanceDAO();
		List<Tewwf01> list = historyActivityInstanceDAO.getActivityInstanceByProcessInsId(processInstanceId);
		// The reverse of the suspend path: only "suspended" activities return to "active".
		for(Tewwf01 t : list){
			//活动
			if(t.getState().equals("suspended")){
				historyActivityInstanceDAO.updateState(t.getDbid(), "active");
			}
		}
	}
	
	/**
	 * 结束流程时，强制结束活动并关闭其未完成的任务
	 * @param processInstanceId
	 */
	@Override
	public void dealHistoryActivityInstanceForEndProcess(long processInstanceId){
		HistoryActivityInstanceDAO historyActivityInstanceDAO = new HistoryActivityInstanceDAO();
		TaskDAO taskdao = new TaskDAO();
		HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
		List<Tewwf01> list = historyActivityInstanceDAO.getActivityInstanceByProcessInsId(processInstanceId);
		for(Tewwf01 t : list){
			// Only "active" activities are force-ended here; a "suspended" activity keeps its
			// state.
			if(t.getState().equals("active")){
				// The start time is read back as a string and parsed, and the duration is
				// milliseconds from it to now: a start at 10:00:00 and an end at 10:05:00 give
				// 300000.
				String startTimeString = historyActivityInstanceDAO.getActivityInstance(t.getDbid()).getStartTime();
				Date startTime = DateHelper.String2Date(startTimeString);
				Date endTime = DateHelper.getCurrentDate();
				long duration = endTime.getTime() - startTime.getTime();
				// The activity is stored as "ended" with the current time string, the computed
				// duration and the reason "Force end".
				historyActivityInstanceDAO.updateActivityInstance(t.getDbid(), "ended", DateHelper.getCurrentDateString(), duration,"Force end");
				
				// Tasks of the force-ended activity still "open" have their live task row deleted
				// by id, and their history record is closed with the same endTime used for the
				// duration.
				List<HistoryTask> tasks = getHistoryTasksByActivityInstance(t.getDbid());
				for (HistoryTask task : tasks) {
					if(task.getState().equals("open")){
						taskdao.deleteTask(task.getId());

						// The cast relies on the DAO returning HistoryTaskImpl instances, since
						// only that type exposes the setters used below.
						HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl) task;
						historyTaskImpl.setState("closed");
						historyTaskImpl.setEndTime(endTime);
						historyTaskDao.updateHistoryTask(historyTaskImpl);
					}
				}

			}
		}
	}
	
	/**
	 * 结束流程时，关闭流程实例中未完成的历史任务
	 * @param processInstanceId
	 */
	@Override
	public void closeHistoryTasksForEndProcess(long processInstanceId){
		// Unlike the force-end path, this changes only history records and deletes no live tasks;
		// every task closed in one call gets the same end time, captured before the loop.
		HistoryTaskDAO historyTaskDao = new HistoryTaskDAO();
		Date endTime = DateHelper.getCurrentDate();
		List<HistoryTask> tasks = historyTaskDao.getHistoryTaskImplByProcessInstanceId(processInstanceId);
			// A null task list means there is nothing to close.
			if(tasks!=null){
			for (HistoryTask task : tasks) {
				if(task.getState().equals("open")){
					HistoryTaskImpl historyTaskImpl = (HistoryTaskImpl) task;
					historyTaskImpl.setState("closed");
					historyTaskImpl.setEndTime(endTime);
					historyTaskDao.updateHistoryTask(historyTaskImpl);
				}
			}
		}
	}
	
	/**
	 * 更新任务已阅状态
	 * @param taskId
	 */
	@Override
	public void updateTaskReadFlag(long taskId){
		// 更新任务的阅读状态
		TaskDAO td = new TaskDAO();
		// The same taskId is used as the live task's database id and as the history task id, and
		// both records get read flag "1".
		Tewwi01 tewwi01 = td.getTaskByDbId(taskId);
		tewwi01.setReadFlag("1");
		td.updateTask(tewwi01);
		
		// 更新操作历史状态
		HistoryTaskDAO htd = new HistoryTaskDAO();
		// 获取HistoryTask,并进行状态更新操作
		HistoryTaskImpl historyTask = (HistoryTaskImpl) htd.getHistoryTask(taskId);
		// The history record is updated separately from the live task, so both have to be saved
		// for the flag to show in each.
		historyTask.setReadFlag("1");
		// 更新HistoryTask状态
		htd.updateHistoryTask(historyTask);
	}
}
