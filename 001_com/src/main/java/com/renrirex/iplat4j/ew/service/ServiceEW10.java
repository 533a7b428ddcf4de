/*
 * Prepares the data for a trust-based single sign-on jump to a remote system. It takes the session
 * user, composes a credential for target "IPLAT" with the Spring bean named "Trust", and resolves
 * the remote process instance id from the activity instance id. All values are put on the input
 * info, which is returned.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.RemoteProcessDAO;
import com.renrirex.iplat4j.common.ew.domain.Tewwf07;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.sso.SSOCredential;

import java.util.List;

public class ServiceEW10 extends ServiceEPBase {
	
	public EiInfo initLoad(EiInfo inInfo){
		String userName = SecurityBridgeFactory.getBridge().getSessionUserName();
    	String target = "IPLAT";
    	String authenType = "Trust";
    	
    	String remoteTargetUrl = inInfo.getString("remoteTargetUrl");
    	// Requires an "inqu_status" block with at least one row carrying actInstId.
    	String actInstId = (String)inInfo.getBlock("inqu_status").getRow(0).get("actInstId");
    	String processInstId = getRemoteProcessInstId(actInstId);
    	
    	//认证
    	SSOCredential credentialChecker = (SSOCredential)SpringApplicationContext.getBean(authenType);
    	// The credential ties the session user name to the fixed target name.
    	String cre = credentialChecker.composeCredential(userName, target);
    	
    	inInfo.set("authen", authenType);
    	inInfo.set("userName", userName);
    	inInfo.set("credential", cre);
    	inInfo.set("targetUrl", remoteTargetUrl);
    	inInfo.set("processInstId", processInstId);
    	// The same process instance id is exposed under two keys.
    	inInfo.set("ProcessInstanceId", processInstId);
    	
		return inInfo;
	}
	
	private String getRemoteProcessInstId(String actInstId){
		RemoteProcessDAO rpDao = new RemoteProcessDAO();
		List<Tewwf07> rps = rpDao.queryRemoteProcess(actInstId);
		// Uses the first matching remote process record; with no match an empty string is
		// returned.
		if(rps != null && rps.size() > 0){
			return rps.get(0).getUuid().toString();
		}
		return "";
	}
}
