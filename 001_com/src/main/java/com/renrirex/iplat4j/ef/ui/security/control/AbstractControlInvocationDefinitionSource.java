/*
 * Resolves security configuration attributes for control invocations. getAttributes accepts only
 * non-null ControlInvocation objects, extracts the control id and passes it to lookupAttributes,
 * which the subclass implements.
 */
package com.renrirex.iplat4j.ef.ui.security.control;

import org.acegisecurity.ConfigAttributeDefinition;

public abstract class AbstractControlInvocationDefinitionSource implements ControlInvocationDefinitionSource {

    public ConfigAttributeDefinition getAttributes(Object object) throws IllegalArgumentException {
        if ((object != null) && this.supports(object.getClass())) {
            String url = ((ControlInvocation) object).getControlId();
            return lookupAttributes(url);
        }

        else {
            // A null or non-ControlInvocation argument always ends here; it never produces a null
            // result.
            throw new IllegalArgumentException("Object must be a ControlInvocation");
        }
    }
    
    public boolean supports(Class clazz) {
        if (ControlInvocation.class.isAssignableFrom(clazz)){ 
                return true;
        }else{
            return false;
        }
    }
    
    public abstract ConfigAttributeDefinition lookupAttributes(String controlId) ; 

}
