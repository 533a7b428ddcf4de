package com.renrirex.iplat4j.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.acegisecurity.Authentication;

/**
 * 
 *         Description : A post handler which implements this interface can be
 *         invoked after authentication to do some additional tasks.
 */
public interface AuthenticationPostHandler {
	/* The description of this post handler */
	public String getDescription();

	/* An handle method to be invoked */
	public void handle(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication,
			boolean cancel);
}
