/*
 * Revokes a role type's access to a resource of a given type through the security bridge, and
 * records the operation as a resource-revoke diagnostic job. execute opens the job and calls the
 * bridge. Its finally block then closes the job with end or with error, depending on whether a
 * runtime exception's root-cause message was captured. getDesc builds its text around the role
 * type's display name, which it looks up through the bridge on every call.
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

public class RevokeRoleTypeAccess implements Command {

	private String roleType;
	private String res;
	private String type;
	
	public RevokeRoleTypeAccess(String roleType,String res,String type){
		this.roleType=roleType;
		this.res=res;
		this.type=type;
	}
	
	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try{
			log = Diagnostics.start(DiagnosticJobType._1105_RESOURCE_REVOKE, UserSession.getLoginName(), res,
					null, roleType, type);
			SecurityBridge b=SecurityBridgeFactory.getBridge();
			b.revokeAccess(roleType,res,type);
		}catch(RuntimeException re){
			// The message is captured only so the finally block knows the bridge call failed. The
			// exception is then rethrown unchanged, so the caller still sees the original failure.
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}finally{
			// errorMsg also serves as the success flag: null means the try block finished without
			// a runtime exception.
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), res,
						null, roleType, type);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), res,
						null, roleType, type);
			}
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge b=SecurityBridgeFactory.getBridge();
		String roleTypeName=b.getRoleTypeDisplayName(roleType);
		StringBuffer sb=new StringBuffer("收回角色类型[");
		sb.append(roleTypeName).append("/").append(roleType).append("}");
		sb.append("]的访问权限[").append(res).append("/").append(type).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		
	}

}
