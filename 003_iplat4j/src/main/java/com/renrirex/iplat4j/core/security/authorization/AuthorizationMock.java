/*
 * Grants every permission request in both overloads and ignores all of their arguments.
 */
package com.renrirex.iplat4j.core.security.authorization;

public class AuthorizationMock implements IAuthorizationManager{

	@Override
	public boolean hasPermission(String subjectName, String subjectType,
			String objectName, String objectType, String operation) {
		return true;
	}

	@Override
	public boolean hasPermission(String userName, String resourceName, String resourceType, String operation) {
		return true;
	}

}
