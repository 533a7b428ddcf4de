/*
 * Records that a user administers an authorization organization by inserting an ES13 row. A row is
 * inserted only when no existing row matches both the organization code and the administrator.
 * That check makes a repeated execute leave a single row. getDesc resolves display names for both
 * codes through the SecurityBridge, and undo always throws.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ES13;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;

import java.util.HashMap;
import java.util.Map;

public class CreateOrganizationAdministrator implements Command {

	/**
	 * The dao is taken from the Spring context when the object is created, not when execute runs.
	 */
	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");;
	private String organization;
	private String administrator;

	public CreateOrganizationAdministrator(String _org, String _adm) {
		this.organization = _org;
		this.administrator = _adm;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#execute()
	 */
	@Override
	public void execute() {
		ES13 es13 = new ES13();
		es13.setOrgCode(organization);
		es13.setOrgAdm(administrator);
		Map query = new HashMap();
		query.put("orgCode", organization);
		query.put("orgAdm", administrator);
		// Counts rows that match on both orgCode and orgAdm. A count of 0 means this pair is not
		// yet stored.
		int count = dao.count("ES13.query", query);
		if(count == 0) {
			dao.insert("ES13.insert", es13);
		}
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#getDesc()
	 */
	@Override
	public String getDesc() {
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		String org_name = bridge.getAuthzNodeDisplayName(organization);
		String user_name = bridge.getUserDisplayName(administrator);
		StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESForAuthzOrganization","为授权机构"));
		sb.append("[");
		// When the bridge has no display name, only the code appears, for example "[ORG1]" instead
		// of "[Org One/ORG1]". The administrator part below works the same way.
		if(org_name != null) {
			sb.append(org_name).append("/");
		}
		sb.append(organization).append("]").append(I18nMessages.getText("label.ESAddLevelAdministrator", "增加分级管理员"));
		sb.append("[");
		if(user_name != null) {
			sb.append(user_name).append("/");
		}
		sb.append(administrator).append("]");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.security.cmd.Command#undo()
	 */
	@Override
	public void undo() {
		// Always throws, so callers must not rely on rolling back this command.
		throw new UnsupportedOperationException();
	}

	public String getAdministrator() {
		return administrator;
	}

	public String getOrganization() {
		return organization;
	}

}
