/*
 * Synchronizes user records across subsystems. send queries ES01 users for each configured
 * subsystem's user class and passes them to the syncInvoke bean under the sync-users function id.
 * receive inserts or updates incoming user rows by userId and tallies the outcomes. New users are
 * also created through the security bridge, so a received user ends up both in the ES01 table and
 * in the bridge.
 */
package com.renrirex.iplat4j.es.rs.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.service.ServiceES20;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.sync.SyncConstants;
import com.renrirex.iplat4j.security.sync.SyncInvoke;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESRS20  extends ServiceEPBase {
	public EiInfo send(EiInfo info){
		String subSystemNames = Resources.getValue(SyncConstants.syncAddressConfig,SyncConstants.subSystemNames);
		assert subSystemNames!=null;
		String[] ss = subSystemNames.split(SyncConstants.systemSplitString);
		for(String s : ss){
			Tes01 ES01 = new Tes01();
			info.setMethodParam(MethodParamConstants.sqlName, "ES01.query");
			info.setMethodParam(MethodParamConstants.daoEPBaseBean, ES01);
			info.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "-999999");	
			// The user-class filter is written into cell 0 of the query block under
			// ServiceES20.USER_CLASS, the same key ServiceES20.query fills for the local project.
			info.set(EiConstant.queryBlock+EiConstant.separator+"0"+EiConstant.separator+ServiceES20.USER_CLASS, UserProjects.getUserClassValue(s));
			// As in the page sync, info is overwritten by each query result and carried into the
			// next subsystem's pass.
			info = super.query(info, true);
						
			//获取模块名（项目名或则模块标识）
			info.set(SyncConstants.projects, UserProjects.getUserClassValue(s));
			info.set(EiConstant.funcId, SyncConstants.syncUsersFuncId);
			// 同步用户，发送命令调用
			SyncInvoke syncInvoke = (SyncInvoke)SpringApplicationContext.getBean("syncInvoke");
			syncInvoke.invoke(info);
		}
		return info;
	}
	  
	
	@SuppressWarnings({ "finally", "unchecked" })
	public EiInfo receive(EiInfo info){
		EiBlock block = null;
		int successCouner = 0;
		int failCouner = 0;
		block = info.getBlock(EiConstant.resultBlock);
		@SuppressWarnings("rawtypes")
		List ES01List = block.getRows();
		for(Object ES01Object : ES01List){
			if(ES01Object instanceof Map){
				int result  = 0;
				try {
					Tes01 pe00 = new Tes01();
					pe00.fromMap((Map<String, String>) ES01Object);
					
					Map<String,String> params = new HashMap<String,String>();
					params.put("userId", pe00.getUserId());
					List ES01s = dao.query("ES01.distinctQuery", params);
					if(ES01s.size() == 0){
						// An exception from createUser after the insert still marks the row failed
						// with result -1. The third argument is a fresh SecureRandom double as
						// text, so no value from the received row is passed there.
						dao.insert("ES01.insert", pe00.toMap());
						SecurityBridgeFactory.getBridge().createUser(pe00.getUserId(), pe00.getUserCname(), String.valueOf(new SecureRandom().nextDouble()));
					}  else {
						// A matching userId is updated in place; the update count, even zero,
						// counts as a success, since only negative results are failures.
						result = dao.update("ES01.update", pe00.toMap());
					}
				} catch(Exception ex){
					result = -1;
					ex.printStackTrace();
				} finally {
					if(result>=0){
						successCouner++;
					} else {
						failCouner++;
					}
				}
			}
		}
		info.set("successCouner", successCouner);
		info.set("failCouner", failCouner);
		info.setMsg("成功条目数是："+successCouner+"；失败条目数是："+failCouner);
		info.setStatus(0);
		return info;
	}
	
	public EiInfo receiveCmd(EiInfo info){
		
		Command command = (Command)info.get(SyncConstants.cmd);
		Tes01 TEDFA01 = (Tes01)info.get(SyncConstants.es01);
		return info;
	}

}
