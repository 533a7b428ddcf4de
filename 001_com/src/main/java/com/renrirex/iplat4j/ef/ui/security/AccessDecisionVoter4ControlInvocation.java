/*
 * Votes on whether an authentication may use a single UI control, and handles only
 * ControlInvocation objects. check takes the control from the invocation and uses its parent's id
 * as the page label, or null when the control has no parent. It then asks the inherited
 * authorization service whether that element is reachable and answers granted or denied.
 */
package com.renrirex.iplat4j.ef.ui.security;

import com.renrirex.iplat4j.ef.ui.common.Composite;
import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.security.control.ControlInvocation;
import com.renrirex.iplat4j.security.AccessDecisionVoterBase;

import org.acegisecurity.Authentication;
import org.acegisecurity.vote.AccessDecisionVoter;
import org.apache.log4j.Logger;

/**
 * 
 * Access Decision Voter for Control Invocation
 * 
 */
public class AccessDecisionVoter4ControlInvocation extends
		AccessDecisionVoterBase {

	private static Logger logger = Logger
			.getLogger(AccessDecisionVoter4ControlInvocation.class);

	public AccessDecisionVoter4ControlInvocation() {
	}

	public boolean supports(Class clazz) {
		return (ControlInvocation.class.isAssignableFrom(clazz));
	}

	protected int check(Authentication authen, Object obj) {

		// The cast throws ClassCastException for anything other than a ControlInvocation.
		ControlInvocation inv = (ControlInvocation) obj;

		if (logger.isDebugEnabled()) {
			logger.debug("Performing access control voting on element :"
					+ inv.getControlId());
		}

		Control elem = inv.getControl() ; 
		
		Composite page = elem.getParent() ; 
		String pageLabel = ( page == null )?null:page.getId() ; 
		// There is no abstain outcome here: every call ends in granted or denied, and is logged at
		// info level.
		boolean canAccess = this.getAuthorizationService().canAccessElement(
				authen, pageLabel, elem.getId());

		if (canAccess) {
			if (logger.isInfoEnabled()) {
				logger.info("element [" + inv
						+ "]can be accessed by authentication " + authen);
			}

			return AccessDecisionVoter.ACCESS_GRANTED;
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("element [" + inv
						+ "]can NOT be accessed by authentication " + authen);
			}

			return AccessDecisionVoter.ACCESS_DENIED;
		}

	}

}
