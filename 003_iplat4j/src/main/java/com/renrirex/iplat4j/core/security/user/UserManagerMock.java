/*
 * Returns fixed answers for IUserManager: getUser ignores its argument and returns a new User
 * "anonymous", checkIdentity returns status 1, and both admin checks return true.
 */
package com.renrirex.iplat4j.core.security.user;

import com.renrirex.iplat4j.core.ei.EiInfo;

public class UserManagerMock implements IUserManager {

	@Override
	public User getUser(String name) {
		return new User("anonymous");
	}

	@Override
	public EiInfo checkIdentity(String userName, String loginPsw) {

		EiInfo eiInfo = new EiInfo();

		eiInfo.setStatus(1);

		return eiInfo;

	}

	@Override
	public boolean isSystemAdmin(String user) {

		return true;
	}

	@Override
	public boolean isProjectAdmin(String user) {

		return true;
	}

}
