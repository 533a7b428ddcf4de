/*
 * Removes a user's project administrator role through the security bridge, wrapping the call in a
 * diagnostics job. The job ends normally on success and records the root-cause message on a
 * runtime failure, which is then rethrown unchanged.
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
 * 删除系统管理员
 *
 */
public class DeleteSystemAdministrator implements Command {
	
	private String user;
	
	public DeleteSystemAdministrator(String _u) {
		this.user = _u;
	}
	
	@Override
	public void execute() {
		// diagnostics
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The job is started inside the try block, so a failure while starting it also goes
			// through the catch and finally paths.
			log = Diagnostics.start(DiagnosticJobType._1006_ADMIN_REMOVE, 
					                                              UserSession.getLoginName(), this.user);
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			bridge.removeProjectAdmin(this.user);
		} catch (RuntimeException re) {
			// Only RuntimeException is caught here. The original exception is rethrown as is, not
			// wrapped, after its root-cause message is kept for the error record.
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
            // errorMsg decides the outcome: null closes the job with end, and anything else
            // records the error.
            if(errorMsg == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), this.user);
            } else {
                Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.user);
            }
        }
	}

	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String name = bridge.getUserDisplayName(this.user);
		StringBuffer sb = new StringBuffer("删除系统管理员[");
		sb.append(name).append("/").append(this.user).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {

	}

	/**
	 * Exposes the id of the user whose administrator role this command removes.
	 */
	public String getUserId() {
		return this.user;
	}
	
}
