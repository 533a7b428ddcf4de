/*
 * Records a mapping between an authorization organization and an HR organization as a
 * reversible-looking command whose undo is in fact unsupported. execute writes an ES02 row keyed
 * by the two codes only when ES02.queryMapping counts no existing pair. The work runs inside a
 * diagnostics job that is ended on success or marked with the root-cause message on a runtime
 * failure. getDesc builds a localized description of the mapping for display.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES02;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行命令
 * 
 * 
 */

public class AddHROGMapping implements Command{

	// 执行数据库操作的DAO
	private Dao dao;

	// 授权机构
	private String authOrg;
	
	// HR机构
	private String hrOrg;
	
	public AddHROGMapping(String _authOrg, String _hrOrg, Dao _dao) {
		dao = _dao;
		authOrg = _authOrg;
		hrOrg = _hrOrg;
	}
	
	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMessage = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1200_ORG_MAPPING, UserSession.getLoginName(), authOrg, hrOrg);
			ES02 es02 = new ES02();
			es02.setAuthOrg(authOrg);
			es02.setOrgCode(hrOrg);
			Map<String,String> query = new HashMap<String,String>();
			query.put("authOrg", authOrg);
			query.put("orgCode", hrOrg);
			// Counting first means a repeat run with the same pair finds a count of 1 and writes
			// nothing, so the row is inserted at most once per successful run sequence.
			int count = dao.count("ES02.queryMapping", query);
			if (count == 0) {
				dao.insert("ES02.insert", es02);
			}
		} catch (RuntimeException re) {
			// The message is kept so the finally block can tell failure from success; the original
			// exception is rethrown unchanged to the caller.
			errorMessage = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// errorMessage is null only when the try finished normally, which selects
			// Diagnostics.end over Diagnostics.error.
			if (errorMessage == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), authOrg, hrOrg);
			} else {
				Diagnostics.error(log, errorMessage, UserSession.getLoginName(), authOrg, hrOrg);
			}
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String name = b.getAuthzNodeDisplayName(authOrg);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESAddAuthzOrganization", "增加授权机构")); // "增加授权机构"
		sb.append("[");
		// The display name is optional: authOrg A1 named Sales gives [Sales/A1], while a null name
		// gives just [A1].
		if (name != null) {
			sb.append(name).append("/");
		}
		sb.append(authOrg).append("]").append(I18nMessages.getText("label.ESToRealOrganization", "到实际组织")).append("["); // ]到实际组织[
		sb.append(hrOrg).append("]").append(I18nMessages.getText("label.ESMapping", "的映射")); // ]的映射
		return sb.toString();
	}


	@Override
	public void undo() {
		// Undo always throws, so callers must not rely on reverting this mapping.
		throw new UnsupportedOperationException();
	}
	
}
