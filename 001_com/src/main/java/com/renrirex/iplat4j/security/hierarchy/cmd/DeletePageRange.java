/*
 * Revokes one page's access range from an organization and from every sub-organization the
 * security bridge returns for it, through ResourceRangeManager. Sub-organizations are handled
 * first, then the organization itself; getDesc adds the organization's display name to the label
 * when the bridge has one.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;

import java.util.Iterator;
import java.util.List;

/**
 * 收回空间中的页面授权命令类。
 *
 */
public class DeletePageRange implements Command {

	private String page;
	private String organization;

	public DeletePageRange(String _org, String _page) {
		page = _page;
		organization = _org;
	}

	public void execute() {	
		// 收回所有子机构的该页面权限
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		// Each list element is cast to ESOrganization and its label is used as the organization
		// key; an empty list leaves only the final revoke on the organization itself.
		List orgs = b.getSubAuthzNodes(organization, 0, -1);
		Iterator it = orgs.iterator();
		while (it.hasNext()) {
			ESOrganization org = (ESOrganization) it.next();
			ResourceRangeManager.getInstance().revokePage(page, org.getLabel());	
		}
		ResourceRangeManager.getInstance().revokePage(page, organization);	
	}

	public String getDesc() {
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		String orgName = b.getAuthzNodeDisplayName(organization);

		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESForAuthzOrganization", "为授权机构"));
		sb.append("[");
		if (orgName != null) {
			sb.append(orgName).append("/");
		}
		sb.append(organization).append("]").append(I18nMessages.getText("label.ESRemoveAuthorizedPage", "收回页面访问范围")).append("[");
		sb.append(page).append("]");
		return sb.toString();
	}

	public void undo() {
	}

}
