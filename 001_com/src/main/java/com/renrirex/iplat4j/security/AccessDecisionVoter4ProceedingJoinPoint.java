package com.renrirex.iplat4j.security;

import java.lang.reflect.Method;

import org.acegisecurity.Authentication;
import org.acegisecurity.vote.AccessDecisionVoter;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 
 *         Description : It's used to control the user's authentication to
 *         invoke the specific service method. Only the authentication allowed
 *         to access the specific service can call the method of the specific
 *         service. Otherwise, the vote denies the access.
 */
public class AccessDecisionVoter4ProceedingJoinPoint extends
		AccessDecisionVoterBase {
	public boolean supports(Class clazz) {
		return (ProceedingJoinPoint.class.isAssignableFrom(clazz));
	}

	protected int check(Authentication authen, Object obj) {
		ProceedingJoinPoint pjp = (ProceedingJoinPoint) obj;
		Signature s = pjp.getSignature();
		// Only method join points can be checked, because the service is asked by target object
		// and method name.
		if (s instanceof MethodSignature) {
			MethodSignature ms = (MethodSignature) s;
			Method method = ms.getMethod();
			Object target = pjp.getTarget();
			// Overloads share a name, so every overload of a method on the same target gets the
			// same decision.
			boolean canAccess = getAuthorizationService().canAccessTarget(
					authen, target, method.getName());
			if (canAccess) {
				return AccessDecisionVoter.ACCESS_GRANTED;
			} else {
				return AccessDecisionVoter.ACCESS_DENIED;
			}
		} else {
			// Any other signature throws instead of abstaining, which stops the whole access
			// decision rather than deferring to other voters.
			throw new IllegalArgumentException(
					"This voter only support MethodSignagure now!");
		}
	}
}
