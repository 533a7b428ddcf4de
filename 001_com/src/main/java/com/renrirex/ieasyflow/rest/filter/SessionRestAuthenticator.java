package com.renrirex.ieasyflow.rest.filter;

import org.acegisecurity.Authentication;
import org.acegisecurity.providers.anonymous.AnonymousAuthenticationToken;
import org.acegisecurity.context.SecurityContextHolder;
import org.restlet.Request;

/**
 * The "restAuthenticator" of the REST resources: a request that changes data is authorized when it
 * comes from a user logged in to the program (the session's authentication, set by the filter chain).
 */
public class SessionRestAuthenticator implements RestAuthenticator {

	public boolean requestRequiresAuthentication(Request request) {
		// No request is exempt; every one goes through isRequestAuthorized.
		return true;
	}

	public boolean isRequestAuthorized(Request request) {
		// Null when no login has set an authentication for the current thread.
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Anonymous tokens report themselves authenticated, so they are excluded by type.
		return authentication != null && authentication.isAuthenticated() && !(authentication instanceof AnonymousAuthenticationToken);
	}
}
