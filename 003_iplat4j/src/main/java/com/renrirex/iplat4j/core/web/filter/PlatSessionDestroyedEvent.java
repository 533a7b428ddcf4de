/*
 * Spring Security session-destroyed event that uses a plat session id as its source and carries a
 * map of session data. getId and getPlatSessionId both return the source cast to String.
 * getSecurityContexts always returns an empty list.
 */
package com.renrirex.iplat4j.core.web.filter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.session.SessionDestroyedEvent;

public class PlatSessionDestroyedEvent extends SessionDestroyedEvent {
    /**
     * Raw map stored as passed in, including null.
     */
    private Map sessionData;

    public PlatSessionDestroyedEvent(String platSessionId, Map sessionData) {
        super(platSessionId);
        this.sessionData = sessionData;
    }

    public String getPlatSessionId() {
        return (String) this.getSource();
    }

    public Map getSessionData() {
        return sessionData;
    }

    /**
     * 屏蔽下，避免调用时报错
     * 
     */
    public List<SecurityContext> getSecurityContexts() {
        return Collections.emptyList();
    }

    /**
     * session id
     */
    @Override
    public String getId() {
        return (String) this.getSource();
    }

}
