/*
 * Handles HTTP session lifecycle events, ignoring creation and passing each destroyed session to
 * WebFilter.destroyOriginalSession.
 */
package com.renrirex.iplat4j.web.listener;

import com.renrirex.iplat4j.web.filter.WebFilter;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		WebFilter.destroyOriginalSession(httpSessionEvent.getSession());
	}
}
