/*
 * Supplies a singleton SessionAuthenticationStrategy for session fixation protection. It prefers
 * ChangeSessionIdAuthenticationStrategy and falls back to SessionFixationProtectionStrategy when
 * the first cannot be built. The constructor chooses the strategy, the setters record options, and
 * afterPropertiesSet pushes those options onto the chosen object, so the setters must be called
 * before it.
 */
package com.renrirex.iplat4j.core.security.web;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.web.authentication.session.ChangeSessionIdAuthenticationStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.security.web.authentication.session.SessionFixationProtectionStrategy;

public class PlatformSessionFixationProtectionStrategyFactoryBean implements
		FactoryBean<SessionAuthenticationStrategy>, InitializingBean {

	private SessionAuthenticationStrategy sessionAuthenticationStrategy;

	private boolean alwaysCreateSession;

	private boolean migrateSessionAttributes = true;
	
	private boolean isServlet3_1 = false;

	public PlatformSessionFixationProtectionStrategyFactoryBean() {
		// If constructing ChangeSessionIdAuthenticationStrategy throws, the fallback is used;
		// isServlet3_1 records the choice so that getObjectType and the casts in
		// afterPropertiesSet match the object actually built.
		try {
			sessionAuthenticationStrategy = new ChangeSessionIdAuthenticationStrategy();
			isServlet3_1 = true;
		} catch (Exception e) {
			sessionAuthenticationStrategy = new SessionFixationProtectionStrategy();
			isServlet3_1 = false;
		}
	}

	@Override
	public Class<?> getObjectType() {
		return isServlet3_1 ? ChangeSessionIdAuthenticationStrategy.class
				: SessionFixationProtectionStrategy.class;
	}

	@Override
	public SessionAuthenticationStrategy getObject() {
		return sessionAuthenticationStrategy;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (isServlet3_1) {
			ChangeSessionIdAuthenticationStrategy sessionIdAuthenticationStrategy = 
					(ChangeSessionIdAuthenticationStrategy) sessionAuthenticationStrategy;
			sessionIdAuthenticationStrategy.setAlwaysCreateSession(alwaysCreateSession);
		} else {
			SessionFixationProtectionStrategy sessionFixationProtectionStrategy = 
					(SessionFixationProtectionStrategy) sessionAuthenticationStrategy;
			sessionFixationProtectionStrategy.setAlwaysCreateSession(alwaysCreateSession);
			// migrateSessionAttributes reaches only the fallback strategy and defaults to true,
			// while alwaysCreateSession defaults to false for both.
			sessionFixationProtectionStrategy.setMigrateSessionAttributes(migrateSessionAttributes);
		}
	}

	/**
	 * @param alwaysCreateSession
	 *            the alwaysCreateSession to set
	 */
	public void setAlwaysCreateSession(boolean alwaysCreateSession) {
		this.alwaysCreateSession = alwaysCreateSession;
	}

	/**
	 * @param migrateSessionAttributes
	 *            the migrateSessionAttributes to set
	 */
	public void setMigrateSessionAttributes(boolean migrateSessionAttributes) {
		this.migrateSessionAttributes = migrateSessionAttributes;
	}
}
