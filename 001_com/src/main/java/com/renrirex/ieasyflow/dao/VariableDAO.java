/*
 * Reads and writes Tewwf02 variable rows keyed by execution id and key through named DaoAccess
 * statements. Inserts and updates stamp the current login name and a yyyyMMddHHmmss time. Deletes
 * go by row id, by execution and key, or by whole execution.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.iplat4j.common.ew.domain.Tewwf02;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariableDAO {
	
	@SuppressWarnings("unchecked")
	public List getAllVariableList(long execution) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("execution", new Long(execution));
		return DaoAccess.query("tewwf02.queryAll",parameter);
	}
	@SuppressWarnings("unchecked")
	public Tewwf02 getVariableValue(long execution, String key) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("execution", new Long(execution));
		parameter.put("key", key);
		List<Tewwf02> variablevalueList = DaoAccess.query("tewwf02.query",parameter);
		Tewwf02 variablevalue = null;
		if (variablevalueList.size() <= 0)
			return null;
		if (variablevalueList.size() > 1)
			throw new IllegalArgumentException(
					"More than one variablevalue with execution and key: "
							+ execution + " and " + key);
		variablevalue = variablevalueList.get(0);
		return variablevalue;
	}
	public void insertVariableValue(Tewwf02 tewwf02) {
		String userId = String.valueOf(UserSession.getLoginName());
		tewwf02.setRecCreator(userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		tewwf02.setRecCreateTime(recCreateTimeStr);
		tewwf02.setRecReviseTime(recCreateTimeStr);
		tewwf02.setRecRevisor(userId);
		DaoAccess.insert("tewwf02.insert", tewwf02);
	}
	/**
	 * Refreshes only the revisor and revise time, and the create fields keep whatever the bean
	 * already holds.
	 */
	@SuppressWarnings("unchecked")
	public void updateVariableValue(Tewwf02 tewwf02) {
		String userId = String.valueOf(UserSession.getLoginName());
		tewwf02.setRecRevisor(userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		tewwf02.setRecReviseTime(recReviseTime.format(new Date()));
		DaoAccess.update("tewwf02.update", tewwf02);
	}
	public void deleteVariableValue(long dbid) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(dbid));
		DaoAccess.delete("tewwf02.delete", parameter);
	}
	/**
	 * Shares the tewwf02.delete statement with deleteVariableValue, but passes execution and key
	 * instead of a dbid.
	 */
	public void deleteVariableValueByExecutionAndKey(long execution, String key) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("key", key);
		parameter.put("execution", new Long(execution));
		DaoAccess.delete("tewwf02.delete", parameter);
	}
	public void deleteVariableValueWithExecution(long execution) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("execution", new Long(execution));
		DaoAccess.delete("tewwf02.deleteByExecution", parameter);
	}
}
