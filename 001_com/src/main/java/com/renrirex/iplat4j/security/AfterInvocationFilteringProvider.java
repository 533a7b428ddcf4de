package com.renrirex.iplat4j.security;

import com.renrirex.iplat4j.security.filter.AuthenticationBasedObjectFilterer;
import com.renrirex.iplat4j.security.filter.ObjectFilterer;

import java.util.Iterator;
import java.util.List;

import org.acegisecurity.Authentication;
import org.acegisecurity.ConfigAttribute;
import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.afterinvocation.AfterInvocationProvider;

public class AfterInvocationFilteringProvider implements
		AfterInvocationProvider {

	/**
	 * 处理传递进来的配置属性标志，表明是否配置属性是特定规则的配置属性标志。
	 */
	private String processConfigAttribute = "ACL_EPASS";

	private List filterers;

	public void setProcessConfigAttribute(String processConfigAttribute) {
		this.processConfigAttribute = processConfigAttribute;
	}

	public String getProcessConfigAttribute() {
		return this.processConfigAttribute;
	}

	/**
	 * @param authentication
	 *            the caller invoking the method
	 * @param object
	 *            the secured object that was called
	 * @param config
	 *            the configuration attributes associated with the secured object
	 *            that was invoked
	 * @param returnedObject
	 *            the result returned from the secured object (may be
	 *            <code>null</code>)
	 * 
	 * @return the <tt>returnedObject</tt> or a modified <code>Object</code>
	 *         that should be returned by the <tt>AbstractSecurityInterceptor</tt>
	 */
	public Object decide(Authentication authentication, Object object,
			ConfigAttributeDefinition config, Object returnedObject)
			throws org.acegisecurity.AccessDeniedException {
		// Always true here, since supports(Class) accepts every class.
		if (!this.supports(object.getClass()))
			return returnedObject;

		// A null result or an unset filterer list passes through unchanged.
		if ((returnedObject == null) || (this.filterers == null)) {
			return returnedObject;
		}

		Iterator iter = config.getConfigAttributes();
		while (iter.hasNext()) {
			ConfigAttribute attr = (ConfigAttribute) iter.next();

			if (!(this.supports(attr))) {
				continue;
			}

			// Filterers run in list order, each on the output of the one before, so an earlier
			// filterer can change what a later one supports. Filterers implementing
			// AuthenticationBasedObjectFilterer also receive the caller.
			Object filtered = returnedObject;

			for (int i = 0; i < this.filterers.size(); ++i) {
				ObjectFilterer filterer = (ObjectFilterer) this.filterers
						.get(i);
				if (filterer.supports(filtered)) {
					if (filterer instanceof AuthenticationBasedObjectFilterer) {
						AuthenticationBasedObjectFilterer auFilterer = (AuthenticationBasedObjectFilterer) filterer;
						filtered = auFilterer
								.filter(filtered, authentication);
					} else {
						filtered = filterer.filter(filtered);
					}
				}
			}

			// Only the first attribute with the handled prefix triggers filtering; further matches
			// are ignored.
			return filtered;
		}

		// Reached when no config attribute has the prefix, so the result is returned unfiltered.
		return returnedObject;
	}

	public boolean supports(ConfigAttribute attribute) {
		if ((attribute.getAttribute() != null)
				&& (attribute.getAttribute().startsWith(
						this.processConfigAttribute)))
			return true;
		return false;
	}

	public boolean supports(Class clazz) {
		return true;
	}

	/**
	 * Each list element is cast to ObjectFilterer during decide, so every element must implement
	 * it.
	 */
	public void setReturnValueFilterers(List filterers) {
		this.filterers = filterers;
	}
}
