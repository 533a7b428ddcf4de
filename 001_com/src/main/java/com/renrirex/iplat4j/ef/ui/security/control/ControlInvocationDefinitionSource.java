/*
 * Narrows Acegi's ObjectDefinitionSource to a distinct type without adding any methods.
 */
package com.renrirex.iplat4j.ef.ui.security.control;

import org.acegisecurity.intercept.ObjectDefinitionSource;

public interface ControlInvocationDefinitionSource extends
        ObjectDefinitionSource {

}
