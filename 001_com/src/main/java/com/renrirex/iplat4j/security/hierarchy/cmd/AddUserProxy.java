/*
 * Delegates one user's authority to a proxy user until an end time by writing an ES25 record of
 * executor, operation time, end time, principal and proxy. Unlike role delegation, no membership
 * is checked or changed; the record is the only data written. The write runs inside a diagnostics
 * job that ends on success or records the root-cause message of a runtime failure before
 * rethrowing it. getDesc describes the delegation with the current login name, and undo does
 * nothing.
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
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;

/**
 * 用户授权代理
 * 
 * 
 */
public class AddUserProxy implements Command {

	private Dao dao;

	// 授权用户id
	private String principal;

	// 代理用户id
	private String proxy;

	// 代理生效期
	private String effectEndTime;

	// 备注信息
	private String remark;
	

	public AddUserProxy(Dao _dao, String _principal, String _proxy, String _effectEndTime, String _remark) {
		dao = _dao ;
		// Each text argument goes through defaultIfEmpty with a single space as the fallback, so
		// empty input shows up as that space in the record and description.
		principal=   StringUtils.defaultIfEmpty( _principal, " " ) ;
		proxy = StringUtils.defaultIfEmpty(_proxy, " ");
		effectEndTime = StringUtils.defaultIfEmpty(_effectEndTime, " ");
		remark = StringUtils.defaultIfEmpty( _remark, " " ) ;
	}

	@Override
	public String getDesc() {
		return new StringBuilder().append("[").append(UserSession.getLoginName()).append("]")
				.append("将用户").append("[").append(principal).append("]").append("代理给").append("[")
				.append(proxy).append("]，有效期为").append(effectEndTime).toString();
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		// Time and executor are read once so the record and every diagnostics call share the same
		// values.
		String operateTime = DateUtils.curDateMselStr17();
		String executor =UserSession.getLoginName();
		SecurityBridgeFactory.getBridge();
		try {	
			log = Diagnostics.start(DiagnosticJobType._1109_ADD_USER_PROXY, principal, proxy, effectEndTime, executor, remark);
			ES25 bean = new ES25() ;
			bean.setExecutor(executor);
			bean.setOperateTime(operateTime);
			bean.setEffectEndTime(effectEndTime);
			bean.setPrincipal(principal);
			bean.setProxy(proxy);
			// The row is written through dao.update using the ES25.insert statement; remark is
			// passed to diagnostics only and is not set on the bean.
			dao.update("ES25.insert", bean);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, principal, proxy, effectEndTime, executor, remark);
			} else {
				Diagnostics.error(log, errorMsg, principal, proxy, effectEndTime, executor, remark);
			}
		}
		
	}

	/**
	 * Undo is empty; the ES25 record stays after this command.
	 */
	@Override
	public void undo() {

	}

}
