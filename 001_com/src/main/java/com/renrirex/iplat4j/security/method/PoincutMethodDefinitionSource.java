/*
 * This maps AspectJ pointcut expressions to security configurations. For each secured call it
 * returns the configuration of a pointcut that matches the method, the target's runtime class and
 * the arguments, or null when none matches.
 */
package com.renrirex.iplat4j.security.method;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.acegisecurity.ConfigAttributeDefinition;

public class PoincutMethodDefinitionSource extends
		AbstractDynamicMethodDefinitionSource implements
		MethodInvocationDefinitionMap {
	private Map poincutMap = new HashMap();

	/*
	 * 依据表达式进行匹配
	 */
	protected ConfigAttributeDefinition lookupAttributes(Method method,
			Object[] params, Object obj) {
		ConfigAttributeDefinition ret = null;
		// Keys are scanned in HashMap order, not registration order, so when several expressions
		// match one call, which configuration wins is not fixed.
		for (Iterator it = poincutMap.keySet().iterator(); it.hasNext();) {
			AspectJExpressionPointcut4JDK14 pointcut = (AspectJExpressionPointcut4JDK14) it
					.next();

			if (pointcut.matches(method, obj.getClass(), params)) {
				ret = (ConfigAttributeDefinition) poincutMap.get(pointcut);
				break;
			}
		}
		return ret;
	}

	public Iterator getConfigAttributeDefinitions() {
		return poincutMap.values().iterator();
	}

	public void addSecureInvocationSignature(String string,
			ConfigAttributeDefinition ad) {
		final AspectJExpressionPointcut4JDK14 pointcut = new AspectJExpressionPointcut4JDK14();
		pointcut.setExpression(string);
		poincutMap.put(pointcut, ad);
	}

}
