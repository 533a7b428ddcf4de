package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Delete top organization
 *
 */
public class DeleteTopOrganization implements Command {
	
	/**
	 * 要删除的机构
	 */
	private String org;

	/**
	 * 是否是主机构
	 */
	private String ifMainOrg ="false";
	
	public DeleteTopOrganization() {
		
	}
	
	public DeleteTopOrganization(String toDel) {
		this.org = toDel;
	}
	
	public DeleteTopOrganization(String toDel,String _ifMainOrg) {
		this.org = toDel;
		this.ifMainOrg =_ifMainOrg;
	}
	
	/**
	 * Same preconditions as a sub-organization delete: no child nodes and no member users, both
	 * checked before diagnostics start.
	 */
	public void execute() {
		IAuthzTreeMemberManager atmm = SecurityFactory.getInstance().getAuthzTreeMemberManager();
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String name = bridge.getAuthzNodeDisplayName(this.org);
		if (bridge.hasSubNode(this.org)) {
			throw new PlatException(I18nMessages.getText("label.ESPleaseDeleteOrganization", "请先删除组织机构")
					+ "[" + this.org + "/" + name + "]" + I18nMessages.getText("label.ESSubOrganization", "下的子机构"));
		}
		if (atmm.isOrgHasUsers(this.org)) {
			throw new PlatException(I18nMessages.getText("label.ESPleaseDeleteOrganization", "请先删除组织机构")
					+ "[" + this.org + "/" + name + "]" + I18nMessages.getText("label.ESOrgMember", "下的成员"));
		}
		String orgLabel = this.org;
		// diagnostics
		DiagnosticJob log = null;
		String errorMessage = null;
		// Declared outside the try so the finally block can report it; it stays null if the
		// project organization lookup throws.
		String root = null;			
		try {
			// The project organization stands in as the parent in the diagnostic record, since a
			// top organization has no parent field.
			root = EpassProjectGetter.getProjectOrganization();
			log = Diagnostics.start(DiagnosticJobType._1008_ORG_DELETE, UserSession.getLoginName(), root, this.org);
			// The node, its administrators, its page range and its ES02 rows are removed in that
			// order, with no rollback of earlier steps when a later one fails.
			bridge.deleteAuthzNode(this.org);
			HierachyAdministratorManager.getInstance().removeAllAdministrators(orgLabel);
			// and delete the resource range
			ResourceRangeManager.getInstance().revokeAllPage(orgLabel);
			// 删除 ES02 中关联信息
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			Map parameter = new HashMap();
			parameter.put("authOrg", orgLabel);
			dao.delete("ES02.delete", parameter);
		} catch (Exception e) {
			// Any Exception, checked ones included, is wrapped in PlatException after its root
			// cause is kept for the diagnostic error.
			errorMessage = ExceptionUtils.getRootCauseMessage(e);
			throw new PlatException(e);
		} finally {
			// diagnostics
			if (errorMessage == null) {
				Diagnostics.end(log, null, UserSession.getLoginName(), root, this.org);
			} else {
				Diagnostics.error(log, errorMessage, UserSession.getLoginName(), root, this.org);
			}
		}
	}
	
	/**
	 * Shows only the organization id, with no display-name lookup.
	 */
	public String getDesc() {
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESDeleteAuthzOrganization", "删除授权机构"));
		sb.append("[").append(this.org).append("]");
		return sb.toString();
	}

	public void undo() {
		
	}

	public String getOrg() {
		return org;
	}

	public String getIfMainOrg() {
		return ifMainOrg;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public void setIfMainOrg(String ifMainOrg) {
		this.ifMainOrg = ifMainOrg;
	}
}
