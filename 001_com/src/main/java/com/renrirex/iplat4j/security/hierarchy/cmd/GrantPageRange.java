/*
 * Adds a page to an organization's page access range through ResourceRangeManager, inside a
 * diagnostics job keyed by the login user, organization and page. A runtime failure is recorded
 * with its root-cause message and then rethrown. getDesc builds a localized description from the
 * organization's display name and the page.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.ResourceRangeManager;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 添加页面访问范围
 *
 */
public class GrantPageRange implements Command {
	
	/**
	 * 页面
	 */
	private String page;
	
	/**
	 * 组织ID
	 */
	private String organization;
	
	/**
	 * The constructor takes the organization first and the page second, which is the reverse of
	 * the order grantPage expects.
	 */
	public GrantPageRange(String _org, String _page) {
		this.page = _page;
		this.organization = _org;
	}
	
	public void execute() {
		// diagnostics
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			log = Diagnostics.start(DiagnosticJobType._1204_RANGE_GRANT, 
					UserSession.getLoginName(), this.organization, this.page);
			// The arguments are passed as page then organization. Swapping them would record the
			// page id as the organization.
			ResourceRangeManager.getInstance().grantPage(this.page, this.organization);			
		} catch (RuntimeException re) {
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
            if(errorMsg == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), this.organization, this.page);
            } else {
                Diagnostics.error(log, errorMsg, UserSession.getLoginName(), this.organization, this.page);
            }
        }
	}
	
	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String orgName = bridge.getAuthzNodeDisplayName(organization);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESForAuthzOrganization", "为授权机构"));
		sb.append("[");
		// When the bridge has no display name for the organization, only the id appears inside the
		// brackets, for example [ORG01] instead of [Name/ORG01].
		if(orgName !=null){
			sb.append(orgName).append("/");
		}
		sb.append(this.organization).append("]");
		// Both labels come from I18nMessages with Chinese fallbacks, so the text follows the
		// active locale when those keys are defined.
		sb.append(I18nMessages.getText("label.ESAddAuthorizedPage", "增加页面访问范围")).append("[");
		sb.append(this.page).append("]");			
		return sb.toString();
	}

	public void undo() {
		
	}

}
