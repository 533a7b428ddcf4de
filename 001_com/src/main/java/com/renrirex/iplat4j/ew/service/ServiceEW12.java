/*
 * Handles category permissions for a subject. saveCategoryPermissions replaces the subject's
 * grants for one object type, and isRootSelected reports whether the subject holds the "ROOT"
 * object grant. Both read subjectName and objectType from the info's attributes and use subject
 * type "TYP_ES01" with operation "OPT_ES00". initLoad returns a new empty info.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.base.ISecurityDao;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEW12 extends ServiceEPBase {
	
	public EiInfo initLoad(EiInfo inInfo){
		
		EiInfo outInfo = new EiInfo();
		
		
		return outInfo;
	}
	/**
	 * 分类权限
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveCategoryPermissions(EiInfo inInfo){		
		
		String subjectName = (String) inInfo.getAttr().get("subjectName");
		String objectType = (String) inInfo.getAttr().get("objectType");
		AuthorizationManager am = new AuthorizationManager();
		// Existing grants for the subject and object type are revoked first, so the rows saved
		// below replace them rather than add to them.
		am.revokeAuthorizations(subjectName, "TYP_ES01", null, objectType, "OPT_ES00");
		ISecurityDao dao = SecurityFactory.getInstance().getDao();
		for(Object row : inInfo.getBlock("inqu_status").getRows()){	
			// Each row's authorize value is a comma list of "type|name" pairs, e.g. "A|x,B|y"
			// inserts two grants; empty values are skipped.
			String authroize = (String) ((Map)row).get("authorize");
			if(StringUtils.isEmpty(authroize)){
				continue;
			}			
			for(String obj:authroize.split(",")){
				// An entry without "|" leaves data with one element, and data[1] then throws
				// ArrayIndexOutOfBoundsException.
				String[] data = obj.split("\\|");
				Authorization authorization=new Authorization();
				authorization.setSubjectName(subjectName);
				authorization.setSubjectType("TYP_ES01");
				authorization.setObjectName(data[1]);
				authorization.setObjectType(data[0]);
				authorization.setOperation("OPT_ES00");	
				dao.insert("Authorization.Insert", authorization);			
			}
		}

		return inInfo;
	}
	/**
	 * 判断当前角色是否拥有某种资源的权限
	 * @param inInfo
	 * @return
	 */
	public EiInfo isRootSelected(EiInfo inInfo){		
		
		String subjectName = (String) inInfo.getAttr().get("subjectName");
		String objectType = (String) inInfo.getAttr().get("objectType");
		AuthorizationManager am = new AuthorizationManager();
		// Checks the grant on the object named "ROOT" for the given object type; the answer is
		// returned as the string "true" or "false".
		boolean hasPriv = am.hasPermission(subjectName, "TYP_ES01", "ROOT", objectType, "OPT_ES00");
		
		if(hasPriv){
			inInfo.set("isRootSelected", "true");
		}else{		
			inInfo.set("isRootSelected", "false");
		}	

		return inInfo;
	}
}
