/*
 * Deletes a user proxy record, meaning a principal and proxy pair held in an ES25 bean, through
 * the DAO passed to the constructor. The work is wrapped in a diagnostics job. getDesc builds a
 * text naming the current login user, the principal and the proxy.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES25;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 删除用户代理
 *
 */
public class DeleteUserProxy implements Command {
	
	private Dao dao;

	private ES25 bean;
	
	public DeleteUserProxy(Dao _dao, ES25 _bean) {
	    this.dao = _dao;
		this.bean = _bean;
	}

	/**
	 * The executor shown is whoever is logged in when getDesc is called, which may differ from the
	 * user who created the command.
	 */
	public String getDesc() {
		return "[" + UserSession.getLoginName() +
			    	"]将给用户[" + this.bean.getPrincipal() + "]" + 
			    	"对用户[" + this.bean.getProxy() + "]" + "的代理删除";
	}

	public void execute() {
		// diagnostics
		DiagnosticJob log = null;
		String errorMsg = null;
		// The executor, principal and proxy are captured once before the try block, so the start,
		// end and error records all carry identical values.
		String executor = UserSession.getLoginName();
		String principal = bean.getPrincipal();
		String proxy = bean.getProxy();
		SecurityBridgeFactory.getBridge();
		try {
			// Unlike the other commands here, the diagnostics arguments lead with principal and
			// proxy and put the executor last, and the same order is kept in the end and error
			// calls.
			log = Diagnostics.start(DiagnosticJobType._1110_DELETE_USER_PROXY, principal, proxy, executor);
			// The ES25.delete statement runs through the DAO's update method, with the whole bean
			// as its parameter object.
			this.dao.update("ES25.delete", this.bean);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
            if(errorMsg == null) {
                Diagnostics.end(log, null, principal, proxy, executor);
            } else {
                Diagnostics.error(log, errorMsg, principal, proxy, executor);
            }
        }
	}
	
	public void undo() {
		
	}
}
