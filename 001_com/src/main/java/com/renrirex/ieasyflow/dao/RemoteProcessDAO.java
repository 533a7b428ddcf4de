/*
 * Stores and reads Tewwf07 records through DaoAccess. Inserts are stamped with the current login
 * name as creator and revisor plus one shared timestamp, and reads return every record for an
 * activity instance id.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.iplat4j.common.ew.domain.Tewwf07;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteProcessDAO {
	public void insertRemoteProcess(Tewwf07 remoteProcess){
		String userId = String.valueOf(UserSession.getLoginName());
		remoteProcess.setRecCreator(userId);
		// One yyyyMMddHHmmss string, fourteen digits from year to second, fills both the create
		// time and the revise time.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		remoteProcess.setRecCreateTime(recCreateTimeStr);
		remoteProcess.setRecReviseTime(recCreateTimeStr);
		remoteProcess.setRecRevisor(userId);
		DaoAccess.insert("tewwf07.insert", remoteProcess);
	}
	
	public List<Tewwf07> queryRemoteProcess(String actInstId){
		Map parameter = new HashMap();
		parameter.put("actInstId", actInstId);
		return DaoAccess.query("tewwf07.query", parameter);
	}
	
}
