/*
 * Delegates a role's permissions to a proxy user until an end time. execute rejects a proxy that
 * already holds the role, otherwise adds the proxy to the role through the security bridge and
 * writes an ES28 record of executor, operation time, end time, role and proxy. The membership
 * check runs before the diagnostics job starts, so a rejection reaches the finally block with log
 * still null. getDesc describes the delegation using the current login name, and undo does
 * nothing.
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
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;

/**
 * 角色授权代理
 * 
 * 
 */
public class AddRoleProxy implements Command {

	private Dao dao;
	// 角色名称
	private String roleName;

	// 代理用户id
	private String proxy;

	// 代理生效期
	private String effectEndTime;

	// 备注信息
	private String remark;
	
	public AddRoleProxy(Dao _dao, String _roleName, String _proxy, String _effectEndTime, String _remark) {
		dao = _dao ;
		// Each text argument goes through defaultIfEmpty with a single space as the fallback, so
		// later string building and the record use that space in place of empty input.
		roleName = StringUtils.defaultIfEmpty( _roleName, " " ) ;
		proxy = StringUtils.defaultIfEmpty(_proxy, " ");
		effectEndTime = StringUtils.defaultIfEmpty(_effectEndTime, " ");
		remark = StringUtils.defaultIfEmpty( _remark, " " ) ;
	}

	@Override
	public String getDesc() {
		return new StringBuilder().append("[").append(UserSession.getLoginName()).append("]")
				.append("将角色").append("[").append(roleName).append("]").append("的权限代理给").append("[")
				.append(proxy).append("]，有效期为").append(effectEndTime).toString();
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		// Time and executor are captured once before the try so the record and all diagnostics
		// calls use the same values.
		String operateTime = DateUtils.curDateMselStr17();
		String executor =UserSession.getLoginName();
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		try {
			// Rejecting an existing member throws inside the try, so the catch below still records
			// this as an error and rethrows it.
			if(b.isRoleMember(roleName, proxy)) {
				throw new RuntimeException(new StringBuilder().append("用户[").append(proxy).append("]已经属于角色[").append(roleName).append("]").toString());
			}
			
			log = Diagnostics.start(DiagnosticJobType._1106_ADD_PROXY, roleName, proxy, effectEndTime, executor, remark);
			// The proxy joins the role before the record is written; remark goes only to
			// diagnostics and is not stored on the bean.
			b.addUserToRole(roleName, proxy);
			
			ES28 bean = new ES28() ;
			bean.setExecutor(executor);
			bean.setOperateTime(operateTime);
			bean.setEffectEndTime(effectEndTime);
			bean.setRoleName(roleName);
			bean.setProxy(proxy);
			dao.update("ES28.insert", bean);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, roleName, proxy, effectEndTime, executor, remark);
			} else {
				Diagnostics.error(log, errorMsg, roleName, proxy, effectEndTime, executor, remark);
			}
		}
		
	}

	/**
	 * Undo is empty; neither the role membership nor the ES28 record is removed.
	 */
	@Override
	public void undo() {

	}

}
