/*
 * Deletes a named user set through the user-set manager from SecurityFactory, inside a diagnostics
 * job keyed by the login user and the set name. A runtime failure is recorded with its root-cause
 * message and then rethrown unchanged. getDesc and getUsersetName expose the stored name.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;

/**
 * 删除用户集
 *
 */
public class DeleteUserset implements Command {
	
	private String usersetName;
	
	/**
	 * 
	 * @param _name 用户集名称
	 */
	public DeleteUserset(String _name) {
		this.usersetName = _name;
	}
	
	/**
	 * The job is started before the manager is fetched, so a failure to obtain the manager is also
	 * recorded as an error.
	 */
	public void execute() {
		// diagnostics
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1015_USERSET_DELETE, 
					UserSession.getLoginName(), this.usersetName);
			IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
			usersetManager.deleteUserset(this.usersetName);
		} catch (RuntimeException re) {
			// Only runtime exceptions are intercepted. Their root-cause message is kept before
			// rethrowing so that the finally block logs an error rather than a normal end.
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
            // The login name is read again here rather than reused from the start call. Within one
            // session thread this is the same value.
            if(errorMsg == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), this.usersetName);
            } else {
                Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.usersetName);
            }
        }
	}
	
	public String getDesc() {
		StringBuffer sb = new StringBuffer("删除用户集[");
		sb.append(this.usersetName).append("]");
		return sb.toString();
	}

	public void undo() {
		
	}

	/**
	 * Exposes the name passed to the constructor, which is the key used for the deletion.
	 */
	public String getUsersetName() {
		return usersetName;
	}

}
