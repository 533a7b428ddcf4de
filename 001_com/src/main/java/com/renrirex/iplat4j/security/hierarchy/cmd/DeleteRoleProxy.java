/*
 * Withdraws a role proxy: removes the proxy user from the role via the security bridge, then
 * removes the ES28 proxy record by running the ES28.delete statement through dao.update. The role
 * name, proxy user and executor are read once before the try, so the diagnostic start, end and
 * error calls all log the same three values in the same order.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES28;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 删除角色用户授权代理的命令类。
 * 
 */
public class DeleteRoleProxy implements Command {
	private Dao dao;
	private ES28 bean;

	public DeleteRoleProxy(Dao _dao, ES28 _bean) {
		this.dao = _dao;
		this.bean = _bean;
	}

	/**
	 * Reads the current login name at call time rather than storing an executor, so the text names
	 * whoever asks for it.
	 */
	public String getDesc() {
		String desc = "[" + UserSession.getLoginName() + "]"
		+ "将给角色[" + bean.getRoleName() + "]"
		+ "对用户[" + bean.getProxy() + "]"
		+ "的权限代理删除";

		return desc;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;

		String executor = UserSession.getLoginName();
		String roleName = bean.getRoleName();
		String proxy = bean.getProxy();
		
		SecurityBridge b = SecurityBridgeFactory.getBridge();

		try {
			log = Diagnostics.start(DiagnosticJobType._1107_DELETE_PROXY, roleName, proxy, executor);

			// 从角色中移除代理用户，并删除代理记录
			b.removeUserFromRole(roleName, proxy);
			dao.update("ES28.delete", bean);
		} catch(RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if(errorMsg == null) {
				Diagnostics.end(log, null, roleName, proxy, executor);
			} else {
				Diagnostics.error(log, errorMsg, roleName, proxy, executor);
			}
		}
	}

	public void undo() {

	}
}
