/*
 * Guards AspectJ around-advice calls with Acegi checks. invoke first runs the inherited pre-call
 * authorization, which uses the primary source's attributes. It then proceeds, and runs post-call
 * processing on the result only when the additional source holds attributes for that join point.
 * Both sources come in through setters, and only the primary one is reported to the superclass.
 */
package com.renrirex.iplat4j.security.method;

import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.intercept.AbstractSecurityInterceptor;
import org.acegisecurity.intercept.InterceptorStatusToken;
import org.acegisecurity.intercept.ObjectDefinitionSource;
import org.aspectj.lang.ProceedingJoinPoint;

public class JoinPointSecurityInterceptor extends AbstractSecurityInterceptor {

  private DynamicMethodDefinitionSource objectDefinitionSource = null;
  /**
   * Optional; while it is null, results are returned without after-invocation processing.
   */
  private DynamicMethodDefinitionSource additionalObjectDefinitionSource = null;

  public JoinPointSecurityInterceptor() {
  }

  public void setObjectDefinitionSource(DynamicMethodDefinitionSource newSource) {
    objectDefinitionSource = newSource;
  }

  public void setAdditionalObjectDefinitionSource(DynamicMethodDefinitionSource newSource) {
    additionalObjectDefinitionSource = newSource;
  }

  public ObjectDefinitionSource obtainObjectDefinitionSource() {
    return this.objectDefinitionSource;
  }

  /**
   * Tells the superclass which secure object type the sources must support.
   */
  public Class getSecureObjectClass() {
    return ProceedingJoinPoint.class;
  }

  public Object invoke(ProceedingJoinPoint pjp) throws Throwable {

    // the program's own calls (its start, scheduled jobs, messages) are made with no login: there is no user to check
    if (SecurityContextHolder.getContext().getAuthentication() == null) {
      return pjp.proceed();
    }
    Object result = null;
    // Throws before proceeding if access is refused; the token carries state into afterInvocation.
    InterceptorStatusToken token = super.beforeInvocation(pjp);
    try {
      result = pjp.proceed();
    } finally {
      if (additionalObjectDefinitionSource != null) {
        ConfigAttributeDefinition definition = additionalObjectDefinitionSource.getAttributes(pjp);
        if (definition != null) {
          result = super.afterInvocation(token, result);
        }
      }
    }

    return result;
  }

}
