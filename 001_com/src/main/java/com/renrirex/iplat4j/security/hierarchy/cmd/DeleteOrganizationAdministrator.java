/*
 * Removes one hierarchical administrator from an organization by deleting the matching row through
 * the DAO statement ES13.delete, and records the action as a diagnostic job. execute starts the
 * job, builds an ES13 holding the organization code and administrator, and deletes it; the finally
 * block then ends the job as a success or logs it as an error. getDesc asks the security bridge
 * for display names to build a readable label.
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

/**
 * 删除机构分级管理员的命令类。
 * 
 */
public class DeleteOrganizationAdministrator implements
		Command {

	private Dao dao;
	private String organization;
	private String administrator;

	public DeleteOrganizationAdministrator(String _org, String _adm, Dao _dao) {
		dao = _dao;
		organization = _org;
		administrator = _adm;
	}

	/**
	 * errorMsg doubles as the outcome flag: it is set only in the catch, so the finally block
	 * calls Diagnostics.end when the delete returned, or Diagnostics.error with the root-cause
	 * message when a RuntimeException escaped, which is then rethrown unchanged.
	 */
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1203_ORGADMIN_REMOVE, UserSession.getLoginName(), organization, administrator);
			ES13 es13 = new ES13();
			es13.setOrgCode(organization);
			es13.setOrgAdm(administrator);
			
			// 从数据库删除
			dao.delete("ES13.delete", es13);	
		} catch(RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if(errorMsg == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), organization, administrator);
			} else {
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), organization, administrator);
			}
		}
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String org_name = b.getAuthzNodeDisplayName(organization);
		String user_name = b.getUserDisplayName(administrator);

		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESForAuthzOrganization", "为授权机构"));
		sb.append("[");
		// A null display name drops the name and slash, giving [A1] instead of [Name/A1]; the user
		// part follows the same rule.
		if (org_name != null) {
			sb.append(org_name).append("/");
		}
		sb.append(organization).append("]").append(I18nMessages.getText("label.ESRemoveLevelAdministrator", "删除分级管理员")).append("[");
		if (user_name != null) {
			sb.append(user_name).append("/");
		}
		sb.append(administrator).append("]");
		return sb.toString();
	}

	public void undo() {
	}

	public String getAdministrator() {
		return administrator;
	}

	public String getOrganization() {
		return organization;
	}

}
