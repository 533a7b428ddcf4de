/*
 * Stores and reads history records of workflow activity instances in the tewwf01 statements.
 * Writes flatten a HistoryActivityInstanceImpl or loose values into a map keyed by column name,
 * keep times as strings through DateHelper, stamp the revisor fields from the session login and
 * set archiveFlag to " ". Reads by dbid or processInsId all go through "tewwf01.query". Some
 * return the raw Tewwf01 rows; others pass them through change to rebuild
 * HistoryActivityInstanceImpl objects, where a blank end time turns back into null. Deletes remove
 * either one record by dbid or every record of a process instance.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.pvm.history.model.HistoryActivityInstanceImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01a;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为HistoryActivityInstance相关信息提供数据库操作
 *
 */
public class HistoryActivityInstanceDAO {
	
	/**
	 * The caller's activity instance id is stored as dbid, so this method assigns no key of its
	 * own.
	 */
	public void insertActivityInstance(HistoryActivityInstanceImpl activityInstance){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid",activityInstance.getActivityInstanceId());
		parameter.put("processInsId",activityInstance.getProcessInstanceId());
		parameter.put("state",activityInstance.getState());
		parameter.put("type",activityInstance.getType());
		parameter.put("executionId",activityInstance.getExecutionId());
		parameter.put("activityDefId",activityInstance.getActivityDefId());
		parameter.put("activityname",activityInstance.getActivityName());
		
		// A missing start or end time is stored as " ", and change later maps a blank end time
		// back to null.
		if(activityInstance.getStartTime() == null){
			parameter.put("startTime"," ");
		}else{
			parameter.put("startTime",DateHelper.getDateString(activityInstance.getStartTime()));
		}
		if(activityInstance.getEndTime() == null){
			parameter.put("endTime"," ");
		}else{
			parameter.put("endTime",DateHelper.getDateString(activityInstance.getEndTime()));
		}
		
		// Duration and version start at 0 on insert, and updateActivityInstance later writes the
		// real duration.
		parameter.put("duration",new Long(0));
		parameter.put("transition",activityInstance.getTransitionName());
		parameter.put("version",new Long(0));
		
		// Creator and revisor both get the session login name, and both times get the same stamp,
		// as in the form DAO.
		String userId = String.valueOf(UserSession.getLoginName());
		parameter.put("recCreator",userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		parameter.put("recCreateTime",recCreateTimeStr);
		parameter.put("recRevisor",userId);
		parameter.put("recReviseTime",recCreateTimeStr);

		parameter.put("archiveFlag", " ");
		DaoAccess.insert("tewwf01.insert",parameter);
	}
	
	/**
	 * The end time arrives already formatted and the duration already computed, so this method
	 * only stores them along with the state, the transition and fresh revisor fields.
	 */
	public void updateActivityInstance(long activityInstanceId, String state,String endTime,long duration, String transitionName){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid",activityInstanceId);
		parameter.put("state", state);
		parameter.put("endTime", endTime);
		parameter.put("duration", duration);
		parameter.put("transition", transitionName);
		String userId = String.valueOf(UserSession.getLoginName());;
		parameter.put("recRevisor",userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime",recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwf01.update",parameter);
	}
	/**
	 * Only the state changes through "tewwf01.updateState", together with the revisor, the revise
	 * time and archiveFlag " ".
	 */
	public void updateState(long dbid, String state){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid",dbid);
		parameter.put("state", state);
		String userId = String.valueOf(UserSession.getLoginName());;
		parameter.put("recRevisor",userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime",recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwf01.updateState",parameter);
	}
	
	/**
	 * The dbid lookup yields null for no row and throws for several, so at most one record comes
	 * back.
	 */
	public Tewwf01 getActivityInstance(long dbid){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid",new Long(dbid));
		List<Tewwf01> activityInstanceList = DaoAccess.query("tewwf01.query",parameter);
		if(activityInstanceList.size() <= 0){
			return null;
		}
		if(activityInstanceList.size() > 1){
			throw new IllegalArgumentException("More than one activity Instance with dbid:"+dbid);
		}
		return activityInstanceList.get(0);
	}
	
	/**
	 * All rows for the process instance come back as raw Tewwf01 objects, with no size check.
	 */
	public List<Tewwf01> getActivityInstanceByProcessInsId(long processInsId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("processInsId",new Long(processInsId));
		return DaoAccess.query("tewwf01.query",parameter);
	}
	
	public HistoryActivityInstance getHistoryActivityImplByActivityInstanceId(long activityInstanceId){
		
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid",new Long(activityInstanceId));
		List<Tewwf01> activityInstanceList = DaoAccess.query("tewwf01.query",parameter);
		// The rows are converted and the first one is returned, so unlike getActivityInstance this
		// does not reject duplicates.
		if (activityInstanceList != null && activityInstanceList.size() != 0){
			return change(activityInstanceList).get(0);
		}
		return null;
	}
	
	public List<HistoryActivityInstance> getHistoryActivityImplByProcessInstanceId(long processInsID){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("processInsId",new Long(processInsID));
		List<Tewwf01> activityInstanceList = DaoAccess.query("tewwf01.query",parameter);
		// An empty result gives null rather than an empty list, so callers must check for null.
		if (activityInstanceList != null && activityInstanceList.size() != 0){
			return change(activityInstanceList);
		}
		return null;
	}
	
	/**
	 * Each row becomes a new HistoryActivityInstanceImpl, and the output list keeps the query's
	 * order.
	 */
	private List<HistoryActivityInstance> change(List<Tewwf01> activityInstanceList){
		List<HistoryActivityInstance> result = new ArrayList<HistoryActivityInstance>();
		for(Tewwf01 histroyActivity : activityInstanceList){
			HistoryActivityInstanceImpl historyActivityInstanceImpl = new HistoryActivityInstanceImpl();
			historyActivityInstanceImpl.setActivityDefId(histroyActivity.getActivityDefId());
			historyActivityInstanceImpl.setActivityInstanceId(histroyActivity.getDbid());
			historyActivityInstanceImpl.setActivityName(histroyActivity.getActivityname());
			historyActivityInstanceImpl.setDuration(histroyActivity.getDuration());
			String endTime = histroyActivity.getEndTime();
			// The " " that an insert stores for a missing end time trims to length 0 and becomes a
			// null end time, which means the column itself must not be null or trim() would throw.
			if(endTime.trim().length() == 0){
				historyActivityInstanceImpl.setEndTime(null);
			}else{
				historyActivityInstanceImpl.setEndTime(DateHelper.String2Date(endTime));
			}
			
			historyActivityInstanceImpl.setExecutionId(histroyActivity.getExecutionId());
			historyActivityInstanceImpl.setProcessInstanceId(histroyActivity.getProcessInsId());
			historyActivityInstanceImpl.setStartTime(DateHelper.String2Date(histroyActivity.getStartTime()));
			historyActivityInstanceImpl.setState(histroyActivity.getState());
			historyActivityInstanceImpl.setTransitionName(histroyActivity.getTransition());
			historyActivityInstanceImpl.setType(histroyActivity.getType());
			result.add(historyActivityInstanceImpl);
		}
		return result;
	}
	
	/**
	 * 获取扩展的历史活动实例
	 * @param dbid
	 * @return
	 */
	public Tewwf01a getExtendHistoryActivityInstance(long dbid){
		Map<String,Long> param = new HashMap<String,Long>();
		param.put("dbid", dbid);
		// The lookup uses the separate "tewwf01.query2" statement, which yields the extended
		// Tewwf01a type.
		List<Tewwf01a> result = DaoAccess.query("tewwf01.query2",param);
		// Exactly one row returns that row, while zero rows or several rows both give null instead
		// of an exception.
		return result.size() == 1?result.get(0):null;
	}
	
	public void deleteHistoryActivityInstance(long dbid){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid",new Long(dbid));
		
		DaoAccess.delete("tewwf01.delete",parameter);
	}
	
	public void deleteHistoryActivityInstances(long processInstanceId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("processInsId",new Long(processInstanceId));
		
		// Every history record of the process instance is removed in one statement, and no
		// per-record lookup happens first.
		DaoAccess.delete("tewwf01.deleteByProcessInsId",parameter);
	}
	
	public static void main(String[] args){
		// The method prints the display name for a fixed dbid, which needs a working DaoAccess and
		// a matching row, because a null result is dereferenced directly.
		HistoryActivityInstanceDAO dao = new HistoryActivityInstanceDAO();
		Tewwf01a t = dao.getExtendHistoryActivityInstance(515233L);
		System.out.print(t.getActivityDisplayName());
	}
}
