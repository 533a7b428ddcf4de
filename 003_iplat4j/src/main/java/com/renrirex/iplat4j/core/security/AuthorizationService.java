/*
 * Contract for deciding whether an Authentication may open a page, reach an element within a page,
 * or perform a named operation on a business target, plus default-access flags for pages and
 * elements.
 */
package com.renrirex.iplat4j.core.security;

import org.springframework.security.core.Authentication;

public interface AuthorizationService {

	boolean isElemDefaultAccess();
	
	boolean isPageDefaultAccess();
	
	boolean canAccessPage(Authentication authentication, String pageID);
	
	boolean canAccessElement(Authentication authentication, String pageID,
			String elementID);
	
	/**对外提供给业务的权限*/
	boolean canAccessTarget(Authentication authentication, Object target, String operation);

}
