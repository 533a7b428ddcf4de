/*
 * Adds a page to an organization's allowed page range through the ResourceRangeManager singleton.
 * getDesc describes the grant with the organization's display name, which it fetches from the
 * SecurityBridge. undo does nothing.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;

public class CreatePageRange implements Command {

	private String page;
	private String organization;
	
	/**
	 * The constructor takes the organization first, but grantPage in execute takes the page first.
	 */
	public CreatePageRange(String _org, String _page) {
		this.page = _page;
		this.organization = _org;
	}
	
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		ResourceRangeManager.getInstance().grantPage(page, organization);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#getDesc()
	 */
	@Override
	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String orgName = bridge.getAuthzNodeDisplayName(organization);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESForAuthzOrganization","为授权机构"));
		sb.append("[");
		// When the bridge returns no display name, only the organization code is shown inside the
		// brackets.
		if(orgName != null) {
			sb.append(orgName).append("/");
		}
		sb.append(organization).append("]").append(I18nMessages.getText("label.ESAddAuthorizedPage","增加页面访问范围"));
		sb.append("[");
		sb.append(page).append("]");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#undo()
	 */
	@Override
	public void undo() {

	}

}
