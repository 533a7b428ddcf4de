/*
 * This resolves the secured method, its arguments and its target object from either an AOP
 * Alliance MethodInvocation or an AspectJ JoinPoint. It then hands them to the subclass's
 * lookupAttributes to find the security configuration for that call. supports tells callers which
 * of these two invocation types are accepted; any other object given to getAttributes is rejected
 * with IllegalArgumentException.
 */
package com.renrirex.iplat4j.security.method;

import java.lang.reflect.Method;

import org.acegisecurity.ConfigAttributeDefinition;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.springframework.util.Assert;

public abstract class AbstractDynamicMethodDefinitionSource implements
		DynamicMethodDefinitionSource {
	private final static Log logger = LogFactory
			.getLog(AbstractDynamicMethodDefinitionSource.class);

	public ConfigAttributeDefinition getAttributes(Object object)
			throws IllegalArgumentException {
		Assert.notNull(object, "Object cannot be null");

		// A MethodInvocation already exposes the Method, the arguments and the target directly.
		if (object instanceof MethodInvocation) {
			MethodInvocation invocation = (MethodInvocation) object;
			Method method = invocation.getMethod();
			Object[] params = invocation.getArguments();
			Object target = invocation.getThis();
			return lookupAttributes(method, params, target);

		} else if (object instanceof JoinPoint) {
			JoinPoint jp = (JoinPoint) object;
			// A JoinPoint carries only a signature, so the Method is looked up again on the
			// target's runtime class by name and parameter types.
			Class targetClazz = jp.getTarget().getClass();
			String targetMethodName = jp.getStaticPart().getSignature()
					.getName();
			Class[] types = ((CodeSignature) jp.getStaticPart().getSignature())
					.getParameterTypes();

			if (logger.isDebugEnabled()) {
				logger.debug("Target Class: " + targetClazz);
				logger.debug("Target Method Name: " + targetMethodName);

				for (int i = 0; i < types.length; i++) {
					if (logger.isDebugEnabled()) {
						logger.debug("Target Method Arg #" + i + ": "
								+ types[i]);
					}
				}
			}

			try {
				// Class.getMethod sees only public methods, including inherited ones, so a
				// non-public target method ends in the IllegalArgumentException below.
				Method m = targetClazz.getMethod(targetMethodName, types);
				Object[] params = jp.getArgs();
				Object target = jp.getTarget();
				return lookupAttributes(m, params, target);

			} catch (NoSuchMethodException nsme) {
				throw new IllegalArgumentException(
						"Could not obtain target method from JoinPoint: " + jp);
			}
		} else {
			throw new IllegalArgumentException(
					"Object must be a MethodInvocation or JoinPoint");
		}
	}

	protected abstract ConfigAttributeDefinition lookupAttributes(
			Method method, Object[] params, Object obj);

	public boolean supports(Class clazz) {
		if ((MethodInvocation.class.isAssignableFrom(clazz))
				|| (JoinPoint.class.isAssignableFrom(clazz))) {
			return true;
		} else {
			return false;
		}
	}

}
