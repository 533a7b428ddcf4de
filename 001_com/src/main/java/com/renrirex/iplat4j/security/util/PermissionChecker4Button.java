/*
 * Decides whether a user may use a button on a form. It builds a control invocation for the form
 * and button pair and a mock authentication for the user, then asks the injected access-decision
 * manager to judge them against the attributes the injected definition source returns. Both
 * collaborators come from setters and must be set before canAccessButton is called.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.ef.ui.common.Composite;
import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.common.impl.CompositeImpl;
import com.renrirex.iplat4j.ef.ui.common.impl.ControlImpl;
import com.renrirex.iplat4j.ef.ui.security.control.ControlInvocation;
import com.renrirex.iplat4j.ef.ui.security.control.ControlInvocationDefinitionSource;

import org.acegisecurity.AccessDecisionManager;
import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.intercept.ObjectDefinitionSource;

public class PermissionChecker4Button extends EFPermissionChecker{
	
	//element metadata source
    private ObjectDefinitionSource elemDefSource;
    
    private AccessDecisionManager elemAccessJudger;

    public boolean canAccessButton(String user, String formName, String butName) {
    	ControlInvocation invocation = createElemAccess(formName, butName);
    	
    	Authentication authen = createMockAuthentication(user);
    	ConfigAttributeDefinition attr = obtainObjectDefinitionSource().getAttributes(invocation);
    	// A button with no configured attributes is denied rather than allowed.
    	if (attr == null) return false;
    	try {
            // decide signals a denial only by throwing AccessDeniedException, which becomes false
            // here; any other exception it throws reaches the caller.
            elemAccessJudger.decide(authen, invocation, attr);
            return true;
        } catch(AccessDeniedException accessDeniedException) {
            return false;
        }
    }


	private ControlInvocation createElemAccess(String form, String elem) {
		// The page and element are made for each call, as the checker is one bean shared by all requests.
		Composite page = new CompositeImpl();
		Control element = new ControlImpl();
		page.setId(form);
        element.setId(elem);
        // Linking the button to the page makes the invocation carry both the form id and the
        // button id.
        element.setParent(page);
        return new ControlInvocation(element);
    }

	public ObjectDefinitionSource obtainObjectDefinitionSource() {
		return elemDefSource;
	}

	/**
	 * The setter takes only the control-specific source type but stores it as the general
	 * ObjectDefinitionSource that obtainObjectDefinitionSource returns.
	 */
	public void setObjectDefinitionSource(
			ControlInvocationDefinitionSource newSource) {
		elemDefSource = newSource;
	}

	public void setAccessDecisionManager(AccessDecisionManager adm) {
		elemAccessJudger = adm;
	}
    
}
