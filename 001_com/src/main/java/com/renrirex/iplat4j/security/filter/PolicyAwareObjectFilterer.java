/*
 * Checks a single object against the validator and throws AccessDeniedException only on an
 * explicit denial. Any other result, for example 0 or 1, returns the object unchanged.
 */
package com.renrirex.iplat4j.security.filter;

import com.renrirex.iplat4j.security.validator.Validator;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.Authentication;
import org.apache.log4j.Logger;

public class PolicyAwareObjectFilterer extends AuthenticationBasedTypeFilterer {

	private static Logger logger = Logger.getLogger (PolicyAwareObjectFilterer.class);
	
	private Validator validator;
	public void setValidator(Validator v) {
		validator = v;
	}
	
	public Class supportedType() {
		return Object.class;
	}

	public Object filter(Object original, Authentication authentication) {
		if (!supports(original)) {
			throw new IllegalArgumentException("NOT support " + original);
		}
		if (logger.isInfoEnabled()){
			logger.info("Object Filter is acting on " + original);
		}
		// The array and collection filterers keep only a result of 1, but here a 0 also passes.
		int ret = validator.validate(original, authentication);		
		// only an explicit denial (-1) rejects the object
		if (ret == -1) {
			throw new AccessDeniedException("Object "
					+ original.getClass().getName() + ":" + original
					+ " is NOT accessible");
		}
		return original;
	}

}
