/*
 * Pushes page records to each configured subsystem and, on the receiving side, inserts or updates
 * the page records it is sent. send reads the subsystem list from the sync address config. For
 * each entry it queries EDFA00 rows matching that module, tags the EiInfo with the module's user
 * class and the sync-pages function id, and hands it to the syncInvoke bean. receive walks the
 * result block, inserting or updating each row by form_ename, and reports success and failure
 * counts on the returned EiInfo.
 */
package com.renrirex.iplat4j.es.rs.service;

import com.renrirex.iplat4j.base.utils.SqlUtils;
import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.sync.SyncConstants;
import com.renrirex.iplat4j.security.sync.SyncInvoke;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESRS00 extends ServiceEPBase{

	public EiInfo send(EiInfo info){
		String subSystemNames = Resources.getValue(SyncConstants.syncAddressConfig,SyncConstants.subSystemNames);
		// assert is checked only when assertions are enabled; otherwise a missing setting fails at
		// split with a NullPointerException.
		assert subSystemNames!=null;
		String[] ss = subSystemNames.split(SyncConstants.systemSplitString);
		for(String s : ss){
			TEDFA00 ES00 = new TEDFA00();
			info.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
			info.setMethodParam(MethodParamConstants.daoEPBaseBean, ES00);
			info.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "-999999");	
			info.setCell(EiConstant.queryBlock, 0, "project_prefix", SqlUtils.getModuleLikeSql(s, "form_ename"));
			// info is replaced by the query result and reused on the next pass, so each
			// subsystem's call starts from the previous one's EiInfo, and the last one is
			// returned.
			info = super.query(info, true);
						
			//获取模块名（项目名或则模块标识）
			info.set(SyncConstants.projects, UserProjects.getUserClassValue(s));
			info.set(EiConstant.funcId, SyncConstants.syncPagesFuncId);
			// 同步页面，发送命令调用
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
		List ES00List = block.getRows();
		// Rows that are not Maps are skipped and counted neither way.
		for(Object ES00Object : ES00List){
			if(ES00Object instanceof Map){
				int result  = 0;
				try {
					TEDFA00 pe00 = new TEDFA00();
					pe00.fromMap((Map<String, String>) ES00Object);
					
					Map<String,String> params = new HashMap<String,String>();
					params.put("form_ename", pe00.getForm_ename());
					List ES00s = dao.query("EDFA00.queryOne", params);
					if(ES00s.size() == 0){
						// The insert branch leaves result at 0, so it counts as a success; any
						// exception sets result to -1 and counts as a failure, and the loop goes
						// on with the next row.
						dao.insert("tedfa00.insert", pe00.toMap());
					}  else {
						result = dao.update("tedfa00.update", pe00.toMap());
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
		TEDFA00 TEDFA00 = (TEDFA00)info.get(SyncConstants.es01);
		return info;
	}
	 

}
