/*
 * Changes a user's password through the security bridge, then tells every PasswordChangedObserver
 * bean in the Spring context about it. The whole operation is logged as a password-change
 * diagnostic job. execute runs in this order: start the job, store the password, refresh the
 * session credentials when the target is the logged-in user, then notify observers. A runtime
 * exception from any step has its root-cause message recorded and is rethrown, and finally closes
 * the job as ended or errored. The old password is only passed on to observers and returned by its
 * getter.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.sso.PasswordChangedObserver;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.Iterator;
import java.util.Map;

import org.acegisecurity.context.SecurityContextHolder;

public class SetPassword implements Command {

	protected String user;

	protected String password;

	protected String oldPwd;

	public SetPassword(String _user, String _old, String _pwd) {
		user = _user;
		password = _pwd;
		oldPwd = _old;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1003_PWD_CHANGE,
					UserSession.getLoginName(), user);
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			b.setUserPassword(user, password);
			// The authentication is read and cast before the user check. A context whose
			// authentication is not an IpAuthenticationToken therefore fails here with
			// ClassCastException, even when another user's password is being changed.
			IpAuthenticationToken authen = (IpAuthenticationToken) SecurityContextHolder
					.getContext().getAuthentication();
			// The session credentials are updated to the new password only when the target user
			// is the logged-in user.
			if (user != null && user.equals(UserSession.getLoginName())) {
				authen.setCredentials(password);
			}
			// Observers run after the bridge has stored the new password. An observer that throws
			// makes the job log as errored even though the password has already changed.
			notifyObservers(user, oldPwd, password);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), user);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(),
						user);
			}

		}
	}

	@Override
	public String getDesc() {
		return new StringBuilder("修改用户[").append(user).append("]口令").toString();
	}

	@Override
	public void undo() {

	}

	/**
	 * 通知密码修改观察者
	 * 
	 * @param user
	 * @param oldPwd
	 * @param newPwd
	 */
	protected final void notifyObservers(String user, String oldPwd,
			String newPwd) {
		// Observer beans are looked up on every call and notified in the order the returned map
		// iterates its values.
		Map map = SpringApplicationContext
				.getBeansOfType(PasswordChangedObserver.class);
		Iterator it = map.values().iterator();
		while (it.hasNext()) {
			PasswordChangedObserver observer = (PasswordChangedObserver) it
					.next();
			observer.onPasswordChanged(user, oldPwd, newPwd);
		}
	}

	public String getUserName() {
		return user;
	}

	public String getNewPassword() {
		return password;
	}

	public String getOldPassword() {
		return oldPwd;
	}

}
