/*
 * Reads and writes job rows through DaoAccess statements named under tewwf03, and stamps the
 * current login name and a yyyyMMddHHmmss time as audit fields on inserts and updates.
 * findFirstAcquirableJob looks up a job by state and target time, and the partial updateJob
 * rewrites the state, lock owner and lock expiration for a given id.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.iplat4j.common.ew.domain.Tewwf03;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于操作数据库表tewwf03的类
 * 
 *
 */
public class JobDAO {
	/**
	 * 向数据库表插入job
	 * @param tewwf03
	 * 插入的job对象
	 */
	
	public void insertJob(Tewwf03 tewwf03) {
		
		// Creator and revisor share one login, and create and revise time share one timestamp, so
		// a new row shows identical values for both.
		String userId=String.valueOf(UserSession.getLoginName());
		tewwf03.setRecCreator(userId);
		SimpleDateFormat   recCreateTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		String recCreateTimeStr=recCreateTime.format(new Date());
		tewwf03.setRecCreateTime(recCreateTimeStr);
		tewwf03.setRecReviseTime(recCreateTimeStr);
		tewwf03.setRecRevisor(userId);
		DaoAccess.insert("tewwf03.insert", tewwf03);
	}
	
	/**
	 * 找出要处理的job，如果有多个满足条件的job，只找出第一个
	 * @param jobState
	 * 要处理的job所在状态
	 * @param time
	 * 要处理时间的范围
	 * @return
	 * 找到的job
	 */
	public Tewwf03 findFirstAcquirableJob(String jobState, String time) {
		
		Map parameter = new HashMap();
		parameter.put("targetTime", time);
		parameter.put("state", jobState);
		
		// A job is returned only when the query yields exactly one row; zero rows and several rows
		// both give null.
		List resultList = DaoAccess.query("tewwf03.queryMinTime", parameter);
		
		return resultList.size() == 1 ? (Tewwf03) resultList.get(0) : null;
	}

	/**
	 * 按照dbid更新job的相关信息
	 * @param jobId
	 * 要更新的job主键
	 * @param jobState
	 * 更新的job状态
	 * @param lockOwner
	 * 更新的锁的主人
	 * @param lockExpirationTime
	 * 更新的锁的有效时间
	 */
	public void updateJob(long jobId, String jobState, String lockOwner, String lockExpirationTime) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		// Writes only the state, lock owner, lock expiration and revision stamp, with archiveFlag
		// as a single space, through tewwf03.updatepart.
		parameter.put("dbid", jobId);
    	parameter.put("state", jobState);
    	parameter.put("lockowner", lockOwner);
    	parameter.put("lockexptime", lockExpirationTime);
		String userId=String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwf03.updatepart", parameter);
	}
	
	/**
	 * 更新job
	 * @param tewwf03
	 * 要更新的job
	 */
	
	public void updateJob(Tewwf03 tewwf03){
		// The caller's Tewwf03 is changed in place with the revision stamp before the whole record
		// is written.
		String userId=String.valueOf(UserSession.getLoginName());
		tewwf03.setRecRevisor(userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		tewwf03.setRecReviseTime(recReviseTime.format(new Date()));
		DaoAccess.update("tewwf03.update", tewwf03);
	}
	
	/**
	 * 从数据库中删除job
	 * @param dbid
	 * 要删除的job主键
	 */
	
	public void deleteJob(long dbid) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("dbid", new Long(dbid));
		DaoAccess.delete("tewwf03.delete", parameter);
	}

	/**
	 * 查询job
	 * @param dbid
	 * 要查询job的主键
	 * @return
	 * 找到的job
	 */
	
	public List query(long dbid) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("dbid", new Long(dbid));
		
		return DaoAccess.query("tewwf03.query", parameter);
	}
	
	/**
	 * 查询满足条件的job数目
	 * @param dbid
	 * 满足条件根据job主键
	 * @return
	 * 满足条件的job数目
	 */
	
	public int count(long dbid) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("dbid", new Long(dbid));
		// Counts through tewwf03.count, using the same dbid key as the single-id query.
		return DaoAccess.count("tewwf03.count", parameter);
		
	}
	
	/**
	 * 查询满足条件的job
	 * @param param
	 * 满足条件
	 * @return
	 * 满足条件的job
	 */
	
	public List<Tewwf03> query(Map param) {

		// The map is passed to tewwf03.query unchanged, with no audit or default keys added.
		return DaoAccess.query("tewwf03.query", param);
	}
	
}
