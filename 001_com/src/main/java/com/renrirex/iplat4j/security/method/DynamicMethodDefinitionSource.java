/*
 * Marker type for the attribute sources the join-point interceptor accepts; it adds no methods.
 */
package com.renrirex.iplat4j.security.method;

import org.acegisecurity.intercept.ObjectDefinitionSource;

public interface DynamicMethodDefinitionSource extends ObjectDefinitionSource {

 
}
