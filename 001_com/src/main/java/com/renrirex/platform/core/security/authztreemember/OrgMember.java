/*
 * Membership record returned by GetOrgMembers, holding its values as strings in the Subject base
 * under fixed keys. The keys OrgName, UserName, Type and Position match the parameter names that
 * AddOrgUser passes to the insert statement.
 */
package com.renrirex.platform.core.security.authztreemember;

import com.renrirex.platform.core.security.base.Subject;

public class OrgMember extends Subject {
	private static final long serialVersionUID = 1L;

	private static final String KEY_ORG_NAME = "OrgName"; // 组织机构关键字
	private static final String KEY_USER_NAME = "UserName"; // 用户关键字
	private static final String KEY_TYPE = "Type"; // 成员类型关键字
	private static final String KEY_POSITION = "Position"; // 职位关键字

	public String getOrgName() {
		return getStringValue(KEY_ORG_NAME);
	}

	public void setOrgName(String orgName) {
		setStringValue(KEY_ORG_NAME, orgName);
	}

	public String getUserName() {
		return getStringValue(KEY_USER_NAME);
	}

	public void setUserName(String userName) {
		setStringValue(KEY_USER_NAME, userName);
	}

	public String getType() {
		return getStringValue(KEY_TYPE);
	}

	public void setType(String type) {
		setStringValue(KEY_TYPE, type);
	}

	public String getPosition() {
		return getStringValue(KEY_POSITION);
	}

	public void setPosition(String position) {
		setStringValue(KEY_POSITION, position);
	}
}
