/*
 * Grants system administrator rights to one user through the security bridge's addProjectAdmin
 * call. The call runs inside a diagnostics job that ends on success or records the root-cause
 * message of a runtime failure before rethrowing it. getDesc shows the user's display name and id,
 * getUserId exposes the id, and undo does nothing.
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

/**
 * 增加系统管理员
 * 
 * 
 */
public class AddSystemAdministrator implements Command {

	private String user;

	public AddSystemAdministrator(String _user) {
		user = _user;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1005_ADMIN_ADD, UserSession.getLoginName(), user);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// The user id goes to the bridge unchanged; any runtime failure from it is logged
			// below and rethrown.
			b.addProjectAdmin(user);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), user);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), user);
			}
		}

	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String name = b.getUserDisplayName(user);
		StringBuffer sb = new StringBuffer("增加系统管理员[");
		// A null display name is written as the text null, e.g. [null/U1] for an unknown user U1.
		sb.append(name).append("/").append(user).append("]");
		return sb.toString();
	}

	/**
	 * user_id
	 */
	public String getUserId(){
		return user;
	}
	/**
	 * Undo is empty, so the administrator right stays in place.
	 */
	@Override
	public void undo() {

	}

}
