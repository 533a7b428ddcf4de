/*
 * Lists users with their organization for the current project, limited to the project's user
 * class; when the query row's distinct value is the string "false", it switches to
 * ES01.queryUsersWithRoleOrg.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.util.UserProjects;

import java.util.Map;

/**
 * ES模块权限服务实现（用户角色授权）
 *
 */
public class ServiceES201 extends ServiceEPBase {
	
	private static String USER_CLASS="userClass";
	
	public EiInfo query(EiInfo inInfo){
		Tes01 domain = new Tes01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.queryUsersWithOrg");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, domain);
		EiInfo outInfo = null;
		// Ensures row 0 exists before it is read and filled below.
		if(inInfo.getBlock(EiConstant.queryBlock)==null){
			inInfo.addBlock(EiConstant.queryBlock).addRow();//增加行
		}else if(inInfo.addBlock(EiConstant.queryBlock).getRowCount()==0){
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}
		
		Map row = inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		row.put(USER_CLASS, UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
		Object distinct = row.get("distinct");
		// Only the exact string "false" switches statements; null, a Boolean false or any other
		// value keeps ES01.queryUsersWithOrg.
		if("false".equals(distinct)){
			inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.queryUsersWithRoleOrg");
		}
		
		outInfo = super.query(inInfo,true);
		
		return outInfo;
	}

}
