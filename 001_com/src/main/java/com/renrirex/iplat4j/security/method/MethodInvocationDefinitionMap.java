/*
 * Lets callers register the config attributes required for a named method.
 */
package com.renrirex.iplat4j.security.method;

import org.acegisecurity.ConfigAttributeDefinition;

public interface MethodInvocationDefinitionMap {

  void addSecureInvocationSignature(String methodName, ConfigAttributeDefinition configDefinition);

}
