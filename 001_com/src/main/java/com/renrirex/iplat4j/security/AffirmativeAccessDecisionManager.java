/*
 * Runs the library's affirmative voting decision and logs each denial with the secured object and
 * the principal before rethrowing it, while grants pass through unchanged.
 */
package com.renrirex.iplat4j.security;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.vote.AffirmativeBased;

public class AffirmativeAccessDecisionManager extends AffirmativeBased {
	private static Logger logger = LoggerFactory
			.getLogger(AffirmativeAccessDecisionManager.class);

	public void decide(Authentication authentication, Object object,
			ConfigAttributeDefinition config)
			throws org.acegisecurity.AccessDeniedException {
		try {
			super.decide(authentication, object, config);
		} catch (org.acegisecurity.AccessDeniedException e) {
			logger.log("Access of " + object + " denied for "
					+ authentication.getPrincipal(), e);
			// Rethrowing the same exception leaves the caller's handling of the denial unchanged.
			throw e;
		}
	}
}
