/*
 * Withdraws a page from the access range of an organization and of the sub nodes the bridge
 * returns for it. execute revokes the page for each sub node by its label through the shared
 * ResourceRangeManager instance, then for the organization itself. A diagnostic job keyed by
 * organization then page surrounds the work and ends as success, or as error with the root-cause
 * message.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.Iterator;
import java.util.List;

public class RevokePageRange implements Command {
	private String page;
	private String organization;

	/**
	 * Takes the organization first and the page second, the reverse of the field order.
	 */
	public RevokePageRange(String _org, String _page) {
		this.page = _page;
		this.organization = _org;
	}

	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(
					DiagnosticJobType._1205_RANGE_REVOKE, UserSession
							.getLoginName(), this.organization,
							this.page);

			SecurityBridge b = SecurityBridgeFactory.getBridge();
			// Each entry is cast to ESOrganization, so the bridge must return that type; its label
			// is the key passed to revokePage.
			List orgs = b.getSubAuthzNodes(this.organization, 0, -1);
			Iterator it = orgs.iterator();
			while (it.hasNext()) {
				ESOrganization org = (ESOrganization) it.next();
				ResourceRangeManager.getInstance().revokePage(this.page,
						org.getLabel());
			}
			// The organization itself is handled last, after every sub node; if a sub-node
			// revocation throws, this line is not reached and the job is logged as an error.
			ResourceRangeManager.getInstance().revokePage(this.page,
					this.organization);
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			if (errorMsg == null)
				Diagnostics.end(log, null, UserSession.getLoginName(),
						this.organization, this.page);
			else
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(),
						this.organization, this.page);
		}
	}

	/**
	 * Example: organization "O1" named "Plant" and page "P1" give the label, "[Plant/O1]", the
	 * revoke-range label and "[P1]"; with no display name the bracket holds just "[O1]".
	 */
	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String orgName = b.getAuthzNodeDisplayName(this.organization);
		StringBuffer sb = new StringBuffer(I18nMessages.getText(
				"label.ESForAuthzOrganization", "为授权机构"));
		sb.append("[");
		// Only a null name is left out; an empty name still adds a lone slash.
		if (orgName != null)
			sb.append(orgName).append("/");
		sb.append(this.organization).append("]").append(
				I18nMessages.getText("label.ESRemoveAuthorizedPage",
						"收回页面访问范围")).append("[");

		sb.append(this.page).append("]");

		return sb.toString();
	}

	public void undo() {
	}
}
