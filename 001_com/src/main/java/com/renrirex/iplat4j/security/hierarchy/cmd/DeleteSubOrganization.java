/*
 * Deletes a non-top organization from the authorization tree, but only after checking that it has
 * no child nodes and no member users. Deletion removes the tree node, the node's administrators,
 * its page resource range and its ES02 rows, all inside a diagnostics job that is closed as
 * success or error. Fields can be filled through the constructors or the setters. getMessageType
 * turns the main-organization flag into a message type string.
 */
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
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 删除子机构
 *
 */
public class DeleteSubOrganization implements Command {
	
	/**
	 * 父机构
	 */
	private String parentOrg;
	
	/**
	 * 要删除的机构
	 */
	private String subOrg;
	
	/**
	 * 是否是主机构
	 */
	private String ifMainOrg ="false";
	
	public String getParentOrg() {
		return parentOrg;
	}

	public void setParentOrg(String parentOrg) {
		this.parentOrg = parentOrg;
	}

	public String getSubOrg() {
		return subOrg;
	}

	public void setSubOrg(String subOrg) {
		this.subOrg = subOrg;
	}

	public String getIfMainOrg() {
		return ifMainOrg;
	}

	public void setIfMainOrg(String ifMainOrg) {
		this.ifMainOrg = ifMainOrg;
	}

	
	/**
	 * The no-argument constructor leaves parentOrg and subOrg null, so setParentOrg and setSubOrg
	 * must be called before execute or getDesc.
	 */
	public DeleteSubOrganization(){
		
	}
	
	public DeleteSubOrganization(String parentOrg, String toDel) {
		this.parentOrg = parentOrg;
		this.subOrg = toDel;
	}
	
	/**
	 * _ifMainOrg is stored as a string and later compared against the literal "false".
	 */
	public DeleteSubOrganization(String parentOrg, String toDel,String _ifMainOrg) {
		this.parentOrg = parentOrg;
		this.subOrg = toDel;
		this.ifMainOrg = _ifMainOrg;
	}
	
	/**
	 * Both guards run before the diagnostics job starts. A refusal because of child organizations
	 * or members therefore throws PlatException without recording any diagnostics entry.
	 */
	public void execute() {
		IAuthzTreeMemberManager atmm = SecurityFactory.getInstance().getAuthzTreeMemberManager();
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String name = bridge.getAuthzNodeDisplayName(this.subOrg);
		// Children are checked first. If an organization has both children and users, the message
		// names the sub-organizations.
		if (bridge.hasSubNode(this.subOrg)) {
			throw new PlatException(I18nMessages.getText("label.ESPleaseDeleteOrganization", "请先删除组织机构")
					+ "[" + this.subOrg + "/" + name + "]" + I18nMessages.getText("label.ESSubOrganization", "下的子机构"));
		}
		// The member check uses the tree-member manager, not the bridge, and only runs once the
		// organization is known to have no children.
		if (atmm.isOrgHasUsers(this.subOrg)) {
			throw new PlatException(I18nMessages.getText("label.ESPleaseDeleteOrganization", "请先删除组织机构")
					+ "[" + this.subOrg + "/" + name + "]" + I18nMessages.getText("label.ESOrgMember", "下的成员"));
		}
		String orgLabel = this.subOrg;
		// diagnostics
		DiagnosticJob log = null;
		String errorMessage = null;
		
		try {
			// parentOrg is passed only for the diagnostics record. The deletion steps below use
			// subOrg alone.
			log = Diagnostics.start(DiagnosticJobType._1008_ORG_DELETE, UserSession.getLoginName(), this.parentOrg, this.subOrg);
			// The node is removed first, then its administrators, its page range and its ES02 rows
			// are cleared. A failure partway stops the later steps, and this method does not
			// restore the steps already done.
			bridge.deleteAuthzNode(this.subOrg);
			HierachyAdministratorManager.getInstance().removeAllAdministrators(orgLabel);
			// and delete the resource range
			ResourceRangeManager.getInstance().revokeAllPage(orgLabel);
			
			// 删除 ES02 中关联信息
			Dao dao = (Dao) SpringApplicationContext.getBean("dao");
			Map parameter = new HashMap();
			parameter.put("authOrg", orgLabel);
			// The ES02.delete statement receives a map whose single key, authOrg, holds the
			// deleted organization's id.
			dao.delete("ES02.delete", parameter);
		} catch (Exception e) {
			// Any exception, checked or unchecked, has its root-cause message recorded and is then
			// rethrown wrapped in PlatException. Setting errorMessage here is what steers the
			// finally block to the error branch.
			errorMessage = ExceptionUtils.getRootCauseMessage(e);
			throw new PlatException(e);
		} finally {
			// diagnostics
			if (errorMessage == null) {
				// A null errorMessage means the try block completed, so the job is closed as a
				// normal end with the same parent and sub-organization arguments it was started
				// with.
				Diagnostics.end(log, null, UserSession.getLoginName(), this.parentOrg, this.subOrg);
			} else {
				Diagnostics.error(log, errorMessage, UserSession.getLoginName(), this.parentOrg, this.subOrg);
			}
		}
	}
	
	public String getDesc() {
		// The parent's display name is looked up live, while the sub-organization is shown by id
		// only.
		String p_name = SecurityBridgeFactory.getBridge().getAuthzNodeDisplayName(this.parentOrg);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESDeleteAuthzOrganization", "删除授权机构"));
		sb.append("[").append(p_name).append("/");
		sb.append(this.parentOrg).append("[").append(I18nMessages.getText("label.ESSubOrganization", "下的子机构")).append("[");
		sb.append(this.subOrg).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		
	}
	
	public String getMessageType(){
	    // The comparison is exact and case-sensitive. "false" gives REMOVE_ORG, while any other
	    // value, such as "true" or "False", gives REMOVE_MAIN_ORG.
	    return ifMainOrg.equals("false")?"REMOVE_ORG":"REMOVE_MAIN_ORG";
	}
}
