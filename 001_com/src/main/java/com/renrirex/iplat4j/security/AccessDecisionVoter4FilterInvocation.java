package com.renrirex.iplat4j.security;

import org.acegisecurity.Authentication;
import org.acegisecurity.intercept.web.FilterInvocation;
import org.apache.log4j.Logger;

/**
 * Votes on web page requests; the base class calls check only when a config attribute carries the
 * handled prefix.
 */
public class AccessDecisionVoter4FilterInvocation extends AccessDecisionVoterBase {
  private static Logger logger = Logger
      .getLogger(AccessDecisionVoter4FilterInvocation.class);

  /**
   * Indicates this implementation supports FilterInvocations.
   * 
   * @param clazz
   *            the secure object class being queried
   * 
   * @return true if the class is a FilterInvocation, otherwise false
   */
  public boolean supports(Class clazz) {
    return (FilterInvocation.class.isAssignableFrom(clazz));
  }

  /**
   * Votes on whether the authentication may access the requested page URI.
   * 
   * @param securityObject
   *            the <code>FilterInvocation</code> being presented to the
   *            <code>AccessDecisionManager</code> for access decisions
   * 
   * @return {@link #ACCESS_GRANTED} if the page can be accessed, otherwise
   *         {@link #ACCESS_DENIED}
   */
  protected int check(Authentication authen,Object securityObject) {
    FilterInvocation invo = (FilterInvocation) securityObject;
    if(logger.isDebugEnabled()){
      logger.debug("Performing access control voting on page :"+invo.getFullRequestUrl());
    }
    // The decision uses the request URI only, without the query string, while the logs show the
    // full URL.
    String resourceURI = invo.getHttpRequest().getRequestURI();
   
    // Any URI the authorization service refuses is denied outright; this voter never abstains once
    // check is reached.
    boolean canAccess = getAuthorizationService().canAccessPage(authen, resourceURI);
    if(canAccess){
      if(logger.isInfoEnabled()){
        logger.info("Page ["+invo.getFullRequestUrl()+"]can be accessed by authentication "+authen);  
      }
      return ACCESS_GRANTED;
    } else {
      if(logger.isInfoEnabled()){
        logger.info("Page ["+invo.getFullRequestUrl()+"]can be NOT accessed by authentication "+authen);  
      }
      return ACCESS_DENIED;
    }
  }
}
