/*
 * Grants or denies web requests based on the form name in the efFormEname request parameter. vote
 * abstains unless the secured object is a FilterInvocation and at least one config attribute
 * starts with the configured prefix; the first such attribute triggers check. check grants
 * requests without the parameter. Otherwise it asks the inherited authorization service whether
 * that form's page is accessible, and logs how long the lookup took.
 */
package com.renrirex.iplat4j.ef.ui.security;

import com.renrirex.iplat4j.security.AccessDecisionVoter4FilterInvocation;
import com.renrirex.iplat4j.security.AuthorizationServiceAwareBase;

import java.util.Iterator;

import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttribute;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.intercept.web.FilterInvocation;
import org.acegisecurity.vote.AccessDecisionVoter;
import org.apache.log4j.Logger;

/**
 * PAGE访问决策
 */
public class AccessDecisionVoter4EFFORM extends AuthorizationServiceAwareBase
		implements AccessDecisionVoter {

    private static Logger logger = Logger
	    .getLogger(AccessDecisionVoter4FilterInvocation.class);

    /**
     * This is matched as a prefix, not by equality: with the default, an attribute such as
     * EF_ACL_EPASS_X is also handled.
     */
    private String processConfigAttribute = "EF_ACL_EPASS";

    /**
     * 设定PROCESS属性,授权判断时仅处理以processConfigAttribute开头的属性
     * 
     * @param configAttribute
     */
    public void setProcessConfigAttribute(String configAttribute) {
	this.processConfigAttribute = configAttribute;
    }


    public boolean supports(ConfigAttribute attribute) {
	String attr = attribute.getAttribute();
	// A null attribute string counts as unsupported.
	if (attr != null && attr.startsWith(this.processConfigAttribute)) {
	    return true;
	} else {
	    return false;
	}

    }

    public int vote(Authentication authentication, Object object,
	    ConfigAttributeDefinition configAttribute) {

	if (!(supports(object.getClass()))) {
	    return ACCESS_ABSTAIN;
	}

	Iterator iter = configAttribute.getConfigAttributes();

	// Stops at the first supported attribute. The result does not depend on which attribute or how
	// many match, because check never reads the attributes.
	while (iter.hasNext()) {
	    ConfigAttribute attr = (ConfigAttribute) iter.next();
	    if (this.supports(attr)) {
		return check(authentication, object);
	    }
	}
	// No matching configuration attribute, so abstain from voting
	return ACCESS_ABSTAIN;

    }

    public boolean supports(Class clazz) {
	return (FilterInvocation.class.isAssignableFrom(clazz));
    }

    protected int check(Authentication authen, Object obj) {

	FilterInvocation invo = (FilterInvocation) obj;

	if (logger.isDebugEnabled()) {
	    logger.debug("Performing access control voting on page :"
		    + invo.getFullRequestUrl());
	}

	// OK ,we begin to check whether the Page is ok for current operator .
	String formName = invo.getHttpRequest().getParameter("efFormEname");
	
	// Requests that carry no efFormEname are granted without consulting the authorization service,
	// so only form-tagged requests are checked.
	if(formName == null ) { 
		 
	    if (logger.isDebugEnabled()) {
		logger.debug("efFormEname IS NULL, access allowed:"
			+ invo.getFullRequestUrl());
	    }

	    return AccessDecisionVoter.ACCESS_GRANTED;
	}
	
	// Wall-clock time of the service call. The timing line is logged at info level whatever the
	// outcome.
	long t1 = System.currentTimeMillis() ; 
	boolean canAccess = this.getAuthorizationService().canAccessPage(
		authen, formName);
	
	long back = System.currentTimeMillis() ; 
	String backStr=("====ES filter [" + formName + "] form cost [" + (back - t1) + "]") ; 
	if(logger.isInfoEnabled()){
		logger.info(backStr);
	}

	if (canAccess) {
	    if (logger.isInfoEnabled()) {
		logger.info("Page ["
			+ invo.getFullRequestUrl()
			+ "]can be accessed by authentication " + authen);
	    }

	    return AccessDecisionVoter.ACCESS_GRANTED;
	} else {
	    if (logger.isInfoEnabled()) {
		logger.info("Page ["
			+ invo.getFullRequestUrl()
			+ "]can be NOT accessed by authentication " + authen);
	    }

	    return AccessDecisionVoter.ACCESS_DENIED;
	}

    }

}
