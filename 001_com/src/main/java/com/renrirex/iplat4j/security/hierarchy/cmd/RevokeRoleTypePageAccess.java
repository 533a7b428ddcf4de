/*
 * Revokes a role type's access to a page through the security bridge, and records the operation as
 * a form-revoke diagnostic job. execute opens the job and calls the bridge. The finally block
 * closes the job with end or with error, depending on whether a runtime exception's root-cause
 * message was captured; the exception itself still propagates. getDesc looks up the role type's
 * display name through the bridge. The two getters return the raw constructor arguments.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

public class RevokeRoleTypePageAccess implements Command {

	private String roleType;
	private String page;
	
	public RevokeRoleTypePageAccess(String roleType, String page){
		this.roleType=roleType;
		this.page=page;
	}
	
	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try{
			// If start itself throws, log stays null, and that null is what the finally block
			// passes to Diagnostics.error.
			log = Diagnostics.start(DiagnosticJobType._1101_FORM_REVOKE, UserSession.getLoginName(), page,
					roleType,null);
			SecurityBridge b=SecurityBridgeFactory.getBridge();
			b.revokeRoleTypePageAccess(roleType,page);
		}catch(RuntimeException re){
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}finally{
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), page,
						roleType,null);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), page,
						roleType,null);
			}
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		String roleTypeName=b.getRoleTypeDisplayName(roleType);
		StringBuffer sb=new StringBuffer("收回角色类型[");
		sb.append(roleTypeName).append("/").append(roleType).append("}");
		sb.append("]的页面访问权限[").append("").append("/").append(page).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		
	}
	
	/**
	 * Returns the role type code exactly as given to the constructor, not the display name that
	 * getDesc looks up.
	 */
	public String getRoleTypeName(){
		return roleType;
	}
	
	public String getPageName(){
		return page;
	}

}
