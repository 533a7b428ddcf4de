/*
 * Forwards each HttpSession destruction to a PlatSessionWebFilter, which receives the dying
 * session; creation events are ignored. The filter must be injected through setFilter before any
 * session ends.
 */
package com.renrirex.iplat4j.core.web.listener;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.web.filter.PlatSessionWebFilter;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 
 * 实现对HttpSession的创建和销毁监听
 * 
 *
 */
public class PlatSessionListener implements HttpSessionListener {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private PlatSessionWebFilter filter;

    public void setFilter(PlatSessionWebFilter filter) {
        this.filter = filter;
    }

    public void sessionCreated(HttpSessionEvent event) {

    }

    public void sessionDestroyed(HttpSessionEvent event) {
        // Debug logging is guarded so the message is built only when debug is on.
        if (event instanceof HttpSessionEvent) {
            if (logger.isDebugEnabled())
                logger.debug("********web listener catched session destoryed event*********");
            HttpSession session = event.getSession();
            // A null filter here throws NullPointerException.
            filter.destroyOriginalSession(session);
        }
    }

}
