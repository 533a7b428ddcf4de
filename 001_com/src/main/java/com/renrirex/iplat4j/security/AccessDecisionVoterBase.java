/*
 * Abstains unless the subclass supports the secured object's class and at least one configuration
 * attribute starts with the configured prefix, and then lets the subclass's check method grant or
 * deny.
 */
package com.renrirex.iplat4j.security;

import java.util.Iterator;

import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttribute;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.vote.AccessDecisionVoter;

public abstract class AccessDecisionVoterBase extends
		AuthorizationServiceAwareBase implements AccessDecisionVoter {

	/**
	 * 处理传递进来的配置属性标志，表明是否配置属性是特定规则的配置属性标志。
	 */
	private String processConfigAttribute = "ACL_EPASS";

	public void setProcessConfigAttribute(String processConfigAttribute) {
		this.processConfigAttribute = processConfigAttribute;
	}

	public boolean supports(ConfigAttribute attribute) {
		String attr = attribute.getAttribute();
		// Prefix match, so with the default any attribute beginning with ACL_EPASS, such as
		// ACL_EPASS_READ, is handled, while a null attribute string is not.
		if ((attr != null) && (attr.startsWith(this.processConfigAttribute)))
			return true;
		return false;
	}

	public int vote(Authentication authen, Object object,
			ConfigAttributeDefinition config) {
		if (!(supports(object.getClass())))
			return ACCESS_ABSTAIN;
		Iterator iter = config.getConfigAttributes();
		while (iter.hasNext()) {
			ConfigAttribute attr = (ConfigAttribute) iter.next();
			if (!(this.supports(attr))) {
				continue;
			}
			// Returns on the first matching attribute, so check runs at most once per vote however
			// many attributes match.
			return check(authen, object);
		}
		return ACCESS_ABSTAIN;
	}

	public abstract boolean supports(Class clazz);

	protected abstract int check(Authentication authen, Object securityObject);
}
