/*
 * Spring application event carrying a platform session id as its source and an optional map of
 * that session's data.
 */
package com.renrirex.iplat4j.web.filter;

import java.util.Map;

import org.springframework.context.ApplicationEvent;

/**
 * session销毁事件
 */
public class PlatSessionDestroyedEvent extends ApplicationEvent {

    private Map sessionData;

    public PlatSessionDestroyedEvent(Object source) {
	super(source);
    }

    public PlatSessionDestroyedEvent(String platSessionId, Map sessionData) {
	this(platSessionId);
	this.sessionData = sessionData;
    }

    public String getPlatSessionId() {
	// The two-argument constructor stores the id as the source.
	return (String) getSource();
    }

    public Map getSessionData() {
	return sessionData;
    }
}
