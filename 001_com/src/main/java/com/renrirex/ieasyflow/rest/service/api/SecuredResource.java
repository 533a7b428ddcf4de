package com.renrirex.ieasyflow.rest.service.api;

import com.renrirex.ieasyflow.rest.filter.RestAuthenticator;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.restlet.data.Form;
import org.restlet.data.Status;
import org.restlet.resource.ServerResource;

/**
 * Base of the REST resources: query parameter access and the authentication check of requests
 * that change data.
 */
public class SecuredResource extends ServerResource {

	protected String getQueryParameter(String name, Form query) {
		// Gives the first value when a name repeats, and null when it is absent.
		return query.getFirstValue(name);
	}

	/**
	 * A request passes when the "restAuthenticator" bean, if defined, does not require
	 * authentication for it or authorizes it, or else when the client is authenticated; otherwise
	 * the response is set to 401 and false is returned.
	 */
	protected boolean authenticate() {
		// When the bean is defined, the request's client info is never consulted.
		if (SpringApplicationContext.containsBean("restAuthenticator")) {
			RestAuthenticator authenticator = (RestAuthenticator) SpringApplicationContext.getBean("restAuthenticator");
			if (!authenticator.requestRequiresAuthentication(getRequest())
					|| authenticator.isRequestAuthorized(getRequest())) {
				return true;
			}
		} else if (getRequest().getClientInfo().isAuthenticated()) {
			return true;
		}
		// Only the status is set. Callers must stop handling the request when this returns false.
		setStatus(Status.CLIENT_ERROR_UNAUTHORIZED);
		return false;
	}
}
