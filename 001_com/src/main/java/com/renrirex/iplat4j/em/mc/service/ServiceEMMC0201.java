/*
 * Counts messages for one definition by running the SQL statement named in its attribute2, with
 * the definition's fields as parameters.
 */
package com.renrirex.iplat4j.em.mc.service;

import com.renrirex.iplat4j.common.em.domain.Temmc00;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;
import java.util.Map;

/**
 * 用户关联自定消息配置API类。
 * 
 * 
 */
public class ServiceEMMC0201 extends ServiceEPBase{
	public EiInfo getMsg(EiInfo eiInfo){
		Temmc00 temmc00 = (Temmc00)eiInfo.get("msgdefine");
		String sqlName =  temmc00.getAttribute2();
		
		// An empty statement name, or an empty result, returns the EiInfo with no msgcount set.
		if(sqlName.equals("")){
			return eiInfo;
		}
		Map params = temmc00.toMap();
		List msgCount = dao.query(sqlName, params);
		if(msgCount.size() > 0){
			eiInfo.set("msgcount", ((Integer)msgCount.get(0)).intValue());
		}
	
		return eiInfo;
	}
}
