/*
 * Resets a user's password through the security bridge. It checks first that the user exists and
 * notifies observers after the change. The run is logged as a diagnostic job that ends in success
 * or error.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.ExceptionUtil;

public class ResetPassword extends SetPassword {
	/**
	 * Passes the user name where the two-argument form passes the new password; both forms put
	 * null in the middle slot.
	 */
	public ResetPassword(String _user) {
		super(_user, null, _user);
	}

	public ResetPassword(String _user, String _pwd) {
		super(_user, null, _pwd);
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1004_PWD_RESET, UserSession.getLoginName(), this.user);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// A missing user stops the reset before any password is written.
			if (!b.isUserExists(this.user)) {
				throw new PlatException(I18nMessages.getText("label.ESUserNotExist", "用户不存在") + ":" + this.user);
			}

			b.setUserPassword(this.user, this.password);

			// Reached only after setUserPassword returns, so a failed write notifies no observer.
			notifyObservers(this.user, this.oldPwd, this.password);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(), this.user);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.user);
		}
	}

	/**
	 * Example: user "u1" gives the reset label, then "[u1]", then the password label.
	 */
	public String getDesc() {
		return I18nMessages.getText("label.ESResetUser", "重置用户") + "[" + this.user + "]" + I18nMessages.getText("label.ESPassword", "口令");
	}
}
