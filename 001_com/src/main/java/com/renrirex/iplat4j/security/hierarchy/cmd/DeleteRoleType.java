/*
 * Deletes one role type through the security bridge and records the deletion as a diagnostic job
 * under the current login name and the role type. execute logs success with Diagnostics.end, or,
 * when a RuntimeException escapes, logs its root-cause message with Diagnostics.error before
 * rethrowing it.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 删除角色类型命令类。
 * 
 */
public class DeleteRoleType implements Command {
	private String roleType;

	/**
	 * 创建删除角色类型命令类的一个新实例。
	 * 
	 * @param _rt
	 *            角色类型。
	 */
	public DeleteRoleType(String _rt) {
		roleType = _rt;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1010_ROLETYPE_DELETE, UserSession.getLoginName(), roleType);
			// 删除角色类型
			SecurityBridgeFactory.getBridge().deleteRoleType(roleType);
		} catch(RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if(errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), roleType);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), roleType);
			}
		}
	}

	public String getDesc() {
		// For role type MGR the description reads 删除角色类型[MGR].
		StringBuffer sb = new StringBuffer("删除角色类型[");
		sb.append(roleType).append("]");
		return sb.toString();
	}

	public void undo() {
	}

}
