/*
 * At Spring Boot's application starting event, before the context is built, loads the project
 * configuration through a static call on PlatApplicationContext.
 */
package com.renrirex.iplat4j.core.web.listener;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.springframework.boot.context.event.ApplicationStartingEvent;
import org.springframework.context.ApplicationListener;

public class PlatformContextLoaderListener implements ApplicationListener<ApplicationStartingEvent> {

    @Override
    public void onApplicationEvent(ApplicationStartingEvent applicationStartingEvent ) {
    	PlatApplicationContext.initProjectConfig();
    }
}
