/*
 * Persists execution rows in tewwf04 through DaoAccess. A full update loads a row, changes fields
 * and writes it back through updateExecution(Tewwf04), which stamps revisor and revise time. The
 * partial update sends only selected columns in a parameter map to tewwf04.updatepart. Lookups
 * exist by dbid, executionId, super execution, parent and process instance; the single-row lookups
 * return null on no match and throw when a key matches more than one row.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.iplat4j.common.ew.domain.Tewwf04;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExecutionDAO {
	
	/**
	 * 功能:流程实例表-新增(tewwf04)
	 * @param tewwf04
	 */
	public void insertExecution(Tewwf04 tewwf04) {				
		String userId=String.valueOf(UserSession.getLoginName());		
		
		tewwf04.setRecCreator(userId);
		
		// The same year-to-second string goes into create and revise time, so a new row has both
		// equal.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        String recCreateTimeStr=recCreateTime.format(new Date());
        tewwf04.setRecCreateTime(recCreateTimeStr);
        tewwf04.setRecReviseTime(recCreateTimeStr);
        
        
        tewwf04.setRecRevisor(userId);
		
		DaoAccess.insert("tewwf04.insert", tewwf04);
	}

	/**
	 * 功能:流程实例表-更新(tewwf04)
	 * @param tewwf04
	 */
	public void updateExecution(Tewwf04 tewwf04) {
		String userId=String.valueOf(UserSession.getLoginName());		

		tewwf04.setRecRevisor(userId);
		
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		tewwf04.setRecReviseTime(recReviseTime.format(new Date()));		
        DaoAccess.update("tewwf04.update", tewwf04);
	}

	/**
	 * 功能:流程实例表-更新key和status(tewwf04)
	 * @param id,state,key
	 */
	public void updateExecution(String id, String state, String key) {
	    // The String id goes to the executionId lookup, not the dbid one, and the row must exist,
	    // since a null result makes setState throw NullPointerException. After the fields change,
	    // the full update rewrites the whole row and refreshes the revise stamp.
	    Tewwf04 t04 = getExecution(id);
	    t04.setState(state);
	    t04.setExecutionKey(key);      
        updateExecution(t04); 
	}
	
	
	/**
	 * 功能:流程实例表-更新status(tewwf04)
	 * @param id,state,susphiststate
	 */
	public void updateExecutionState(String id, String state,String susphiststate) {
	    // Same precondition: if no row matches this executionId, setState throws
	    // NullPointerException.
	    Tewwf04 t04 = getExecution(id);
	    t04.setState(state);   
	    t04.setSusphiststate(susphiststate);
        updateExecution(t04); 
	}
	
	/**
	 * 功能:流程实例表-部分字段更新(tewwf04)
	 */
	public void updateExecution(String executionId, String activityname, String state, long hisactinst, long subProcessInstanceId,
            String executionKey) {
		Map<String,Object> parameter=new HashMap<String,Object>();		
		parameter.put("executionId", executionId);
		parameter.put("activityname", activityname);
		parameter.put("state", state);
		// Both ids are boxed into Long objects for the statement map.
		parameter.put("hisactinst", new Long(hisactinst));
		parameter.put("subprocinst", new Long(subProcessInstanceId));
		parameter.put("executionKey", executionKey);
		
	
		String userId=String.valueOf(UserSession.getLoginName());		
		// Revisor and revise time are put in the map here because this path does not go through
		// updateExecution(Tewwf04) and its stamping.
		parameter.put("recRevisor",userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime",recReviseTime.format(new Date()));		

		//归档标志置空
		parameter.put("archiveFlag", " ");
		
        DaoAccess.update("tewwf04.updatepart", parameter);
	}
	
	/**
	 * 功能:流程实例表-删除(tewwf04)
	 */
	public void deleteExecution(long dbid) {
		Map<String,Object> parameter=new HashMap<String,Object>();		
		parameter.put("dbid", new Long(dbid));					
	   DaoAccess.delete("tewwf04.delete", parameter);
	}

	/**
	 * 功能:流程实例表-查询(tewwf04)
	 */
	public Tewwf04 getExecution(long dbid) {
		Map<String,Object> parameter=new HashMap<String,Object>();
		parameter.put("dbid", new Long(dbid));
		// Looks up by numeric dbid through the queryBydbid statement, while getExecution(String)
		// uses tewwf04.query keyed by executionId.
		List executionList=DaoAccess.query("tewwf04.queryBydbid", parameter);
        if(executionList.size()<=0){
           return null;
        }
        if(executionList.size()>1){
           throw new IllegalArgumentException("More than one execution with dbid:"+dbid);
        }
        Tewwf04 execution=(Tewwf04)executionList.get(0);
        return execution;
	}
	
	/**
	 * 功能:流程实例表-查询executionId(tewwf04)
	 */
	public Tewwf04 getExecution(String executionId) {
		Map<String,Object> parameter=new HashMap<String,Object>();
		parameter.put("executionId", executionId);
		List executionList=DaoAccess.query("tewwf04.query", parameter);
        if(executionList.size()<=0){
           return null;
        }
        if(executionList.size()>1){
           throw new IllegalArgumentException("More than one execution with executionId:"+executionId);
        }
        Tewwf04 execution=(Tewwf04)executionList.get(0);
        return execution;
	}
	
	public Tewwf04 getExecutionBySuperexec(long superexec) {
		Map<String,Object> parameter=new HashMap<String,Object>();
		parameter.put("superexec", superexec);
		List executionList=DaoAccess.query("tewwf04.queryBysuperexec", parameter);
        if(executionList.size()<=0){
           return null;
        }
        Tewwf04 execution;
        // Scans rows in query order and returns the first whose state is
        // "inactive-concurrent-root", or the first row if none is. For states [active,
        // inactive-concurrent-root, ended] it returns the second row, and for [active, ended] the
        // first.
        if(executionList.size()>1){
        	//多条时优先取并发根实例，找不到则取第一条
        	Iterator iterator = executionList.iterator();
            Tewwf04 result;
            do{
            	if(!iterator.hasNext()){
            		execution = (Tewwf04)executionList.get(0);
            		return execution;
            	}
            	Object obj = iterator.next();
            	result = (Tewwf04)obj;
            }while(!result.getState().equals("inactive-concurrent-root"));
            return result;            
        }else{
        	// A single row is returned as it is, whatever its state.
        	execution = (Tewwf04)executionList.get(0);
        }
        return execution;
	}
	
	/**
	 * 功能:根据parent取得子流程实例表-查询(tewwf04)
	 */
	public List<Tewwf04> getExecutionsByParentExecution(Long dbid) {
		Map<String,Long> parameter=new HashMap<String,Long>();
		parameter.put("parent", dbid);
		// The raw row list is returned as List<Tewwf04> without checking element types; an empty
		// list means no child executions were found.
		List executionList=DaoAccess.query("tewwf04.queryByparent", parameter);        
        return executionList;
	}
	
	/**
	 * 功能:根据processInstanceId取得流程实例表-查询(tewwf04)
	 */
	public List<Tewwf04> getExecutionsByProcessInsId (Long processInstanceId) {
		Map<String,Long> parameter=new HashMap<String,Long>();
		// The process instance id is bound under the parameter name "instance".
		parameter.put("instance", processInstanceId);
		List executionList=DaoAccess.query("tewwf04.queryByProcessInsId", parameter);
        
        return executionList;
	}
}
