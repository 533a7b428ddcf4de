/*
 * Registers a user as an administrator of an organization by writing an ES13 row with the
 * organization code and administrator id. The write is skipped when ES13.query already counts a
 * row for the same pair. Both steps run inside a diagnostics job that ends on success or records
 * the root-cause message of a runtime failure before rethrowing it. getDesc assembles a localized
 * description that leaves out display names the security bridge cannot supply, and undo is
 * unsupported.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES13;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加机构管理员
 * 
 * 
 */
public class AddOrganizationAdministrator implements Command {
	// 执行操作的DAO
	private Dao dao;

	// 所在的机构
	private String organization;

	// 新的管理员
	private String administrator;

	public AddOrganizationAdministrator(String _org, String _adm, Dao _dao) {
		dao = _dao;
		organization = _org ;
		administrator = _adm ;
	}
	
	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1202_ORGADMIN_ADD, UserSession.getLoginName(), organization, administrator) ;
			ES13 es13 =  new ES13();
			es13.setOrgCode(organization);
			es13.setOrgAdm(administrator);
			Map<String, String> query = new HashMap<String,String>();
			query.put("orgCode", organization);
			query.put("orgAdm", administrator);
			// The same pair serves as query filter and inserted values, so once a row exists later
			// runs find a count of 1 and insert nothing.
			int count = dao.count("ES13.query", query);
			if (count == 0) {
				dao.insert("ES13.insert", es13);
			}
		} catch (RuntimeException re) {
			// Recording the message is what makes the finally block call Diagnostics.error; the
			// exception is rethrown as is.
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), organization, administrator);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), organization, administrator);
			}
		}
	}

	@Override
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String org_name = b.getAuthzNodeDisplayName( organization );
		String user_name = b.getUserDisplayName(administrator);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESForAuthzOrganization", "为授权机构")); // 为授权机构
		sb.append("[");
		// Each name part is optional: organization O1 named Plant with an unknown user U7 gives
		// [Plant/O1] for the organization and [U7] for the administrator.
		if(org_name != null) {
			sb.append(org_name).append("/");
		}
		sb.append(organization).append("]").append(I18nMessages.getText("label.ESAddLevelAdministrator", "增加分级管理员")).append("["); // ]增加分级管理员[
		if(user_name != null) {
			sb.append(user_name).append("/");
		}
		sb.append(administrator).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		// Undo always throws; an added administrator is not reverted by this command.
		throw new UnsupportedOperationException();
	}
	/**
	 * These getters return the constructor arguments, which no member changes after construction.
	 */
	public String getAdministrator() {
		return administrator;
	}
	public String getOrganization() {
		return organization;
	}

	

}
