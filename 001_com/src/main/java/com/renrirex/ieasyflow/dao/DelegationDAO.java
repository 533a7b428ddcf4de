/*
 * Stores and reads delegation records in tewwf05 through DaoAccess, stamping creator and revisor
 * with the current login name and a yyyyMMddHHmmss time on insert and update. It also converts a
 * stored row into an engine Delegation by parsing the row's date strings.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.Delegation;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf05;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelegationDAO {
	public void insertProxy(Tewwf05 tewwf05) {	
		String userId=String.valueOf(UserSession.getLoginName());		
		
		tewwf05.setRecCreator(userId);
		
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        String recCreateTimeStr=recCreateTime.format(new Date());
        tewwf05.setRecCreateTime(recCreateTimeStr);
        // Create and revise times share one string, so a new record starts with both equal.
        tewwf05.setRecReviseTime(recCreateTimeStr);
        tewwf05.setRecRevisor(userId);		
        DaoAccess.insert("tewwf05.insert", tewwf05);
	}

	/**
	 * 功能:流程委托-更新(tewwf05)
	 * 
	 * @param tewwf05
	 */
	public void updateProxy(Tewwf05 tewwf05) {
		String userId=String.valueOf(UserSession.getLoginName());		

		tewwf05.setRecRevisor(userId);
		
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		tewwf05.setRecReviseTime(recReviseTime.format(new Date()));		
        DaoAccess.update("tewwf05.update", tewwf05);
	}

	/**
	 * 功能:流程委托-删除(tewwf05)
	 */
	public void deleteProxy(long dbid) {
		Map<String,Object> parameter=new HashMap<String,Object>();		
		parameter.put("dbid", new Long(dbid));					
	    DaoAccess.delete("tewwf05.delete", parameter);
	}
	
	/**
	 * 功能:流程委托-查询 (tewwf05)
	 */
	public List<Tewwf05> query(Map param) {
		return DaoAccess.query("tewwf05.query",param);
	}
	
	/**
	 * 功能:流程委托-总记录数查询 (tewwf05)
	 */
	public int count(Map param){
		int intcount = 0;
		List list = DaoAccess.query("tewwf05.count",param);
		// Expects the count statement to return a single Integer row. An empty result makes get(0)
		// throw IndexOutOfBoundsException, and any other number type fails the cast.
		Integer tampInt = (Integer)list.get(0);
		intcount = tampInt.intValue();
		return intcount;
	}
	
	public Tewwf05 getProxy(long dbid) {
		Map<String,Object> parameter=new HashMap<String,Object>();
		// Uses the general tewwf05.query statement with only dbid set; no row gives null and
		// several rows throw IllegalArgumentException.
		parameter.put("dbid", dbid);
		List ProxyList=DaoAccess.query("tewwf05.query", parameter);
        if(ProxyList.size()<=0){
           return null;
        }
        if(ProxyList.size()>1){
           throw new IllegalArgumentException("More than one Proxy with dbid:"+dbid);
        }
        Tewwf05 proxy=(Tewwf05)ProxyList.get(0);
        return proxy;
	}
	
	public Delegation beanToDelegation(Tewwf05 tewwf05) {
		// A null row maps to null instead of a Delegation.
		if(tewwf05==null) {  
			return null;  
		} 	
        // Start, end and real end dates are stored as strings and parsed by DateHelper, then
        // passed to the constructor in its parameter order.
        Date startTime = DateHelper.String2Date(tewwf05.getStdt());
		Date endTime = DateHelper.String2Date(tewwf05.getEndt());
		Date realEndTime =DateHelper.String2Date(tewwf05.getRealEndt());
        return new Delegation(tewwf05.getDbid(),tewwf05.getConsigner(),tewwf05.getConsignerName(),
        		tewwf05.getDeputy(),tewwf05.getDeputyName(),tewwf05.getDelegateType(),tewwf05.getProcessDefName(),
        		tewwf05.getNodeDefName(),startTime,endTime,realEndTime,tewwf05.getDelegateStatus());
	}
}
