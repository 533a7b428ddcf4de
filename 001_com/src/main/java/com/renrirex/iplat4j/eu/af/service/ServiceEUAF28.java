/*
 * Stores and checks a subject's category permissions through the platform AuthorizationManager,
 * always with subject type "TYP_ES01" and operation "OPT_ES00". saveCategoryPermissions takes
 * subjectName and objectType from the request attributes and runs a revoke. It then inserts one
 * Authorization for each entry in each inqu_status row's authorize string. isRootSelected reports
 * whether the subject holds that permission on the object "ROOT". initLoad returns an empty EiInfo
 * without calling the base class.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.base.ISecurityDao;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEUAF28 extends ServiceEPBase{
	
	 /**
	   * 初始化加载方法
	   * @param inInfo
	   */
	 	@Override
		public EiInfo initLoad(EiInfo inInfo) {
		
		    EiInfo outInfo = new EiInfo();
			
			return outInfo;
		}
		
		
		
		
		
		public EiInfo saveCategoryPermissions(EiInfo inInfo){
			String subjectName=(String)inInfo.getAttr().get("subjectName");
			String objectType=(String)inInfo.getAttr().get("objectType");
			AuthorizationManager am = new AuthorizationManager();
			// The revoke for this subject, object type and operation runs before any insert, and
			// its object-name argument is null.
			am.revokeAuthorizations(subjectName,"TYP_ES01",null,objectType,"OPT_ES00");
			// A local security DAO performs the inserts; it is separate from the service's
			// inherited dao.
			ISecurityDao	dao = SecurityFactory.getInstance().getDao();
		    EiBlock block = inInfo.getBlock("inqu_status");
		    List rows = block.getRows();
		    for (Object row : rows) {
		    	Map map = (Map)row;
		    	String authroize = (String)map.get("authorize");
		    	if (StringUtils.isEmpty(authroize))
		    		continue;
		    	else{
		    		for(String obj:authroize.split(",")){
		    			// Each comma-separated entry has the form "type|name". For example,
		    			// "T_DC_SE|12,T_DC_SE|34" yields two authorizations, and the type comes
		    			// from the entry, not from the objectType attribute. An entry without "|"
		    			// fails at data[1].
		    			String[] data=obj.split("\\|");
		    			Authorization authorization = new Authorization();
	  	   			 	authorization.setSubjectName(subjectName);
	  	   			 	authorization.setSubjectType("TYP_ES01");
	  	   			 	authorization.setObjectName(data[1]);
	  	   			 	authorization.setObjectType(data[0]);
	  	   			 	authorization.setOperation("OPT_ES00");
	  	   			 	dao.insert("Authorization.Insert", authorization);
		    		}
		    		
		    	}
			}
		    return inInfo;
		}
		
		public EiInfo isRootSelected(EiInfo inInfo){
			String subjectName =(String)inInfo.getAttr().get("subjectName");
			String objectType = (String)inInfo.getAttr().get("objectType");
			AuthorizationManager am = new AuthorizationManager();
			 // Only the fixed object name "ROOT" is checked, and the answer is returned as the
			 // string "true" or "false".
			 boolean b = am.hasPermission(subjectName,"TYP_ES01","ROOT",objectType,"OPT_ES00");
			 if(b){
				 inInfo.set("isRootSelected","true");
			 }else{
				   inInfo.set("isRootSelected","false");
			 }
			  return inInfo;
		} 

}
