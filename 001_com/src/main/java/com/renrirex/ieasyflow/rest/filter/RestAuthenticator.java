/*
 * Contract for REST requests: whether a request needs authentication, and whether it is
 * authorized.
 */
package com.renrirex.ieasyflow.rest.filter;

import org.restlet.Request;

/**
 * Authenticator for REST requests
 */
public interface RestAuthenticator {

  boolean requestRequiresAuthentication(Request request);

  boolean isRequestAuthorized(Request request);
}
