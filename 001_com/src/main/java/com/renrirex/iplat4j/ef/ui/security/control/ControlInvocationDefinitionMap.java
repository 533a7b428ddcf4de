package com.renrirex.iplat4j.ef.ui.security.control;

import org.acegisecurity.ConfigAttributeDefinition;

/**
 * Maps secured URLs to Acegi config attributes through addSecureUrl. Set the lowercase option
 * before adding entries, so stored URLs and compared URLs use the same case.
 */
public interface ControlInvocationDefinitionMap {

	/**
	 * If <tt>true</tt>, the reqest URL is converted to lower case before provider
	 * comparison is done. The stored provider definitions should therefore
	 * be in lower case.
	 *
	 * @param convertToLowercaseBeforeComparison set to <tt>true</tt> to cause the
	 *      provider url to be converted to lower case when being matched.
	 */
	void setConvertUrlToLowercaseBeforeComparison(boolean convertToLowercaseBeforeComparison);

	/**
	 * Adds a url-to-config attribute mapping entry to the definition.
	 *
	 * @param url the HTTP URL to be secured
	 * @param attr the configuration attribute (defintion).
	 */
	void addSecureUrl(String url, ConfigAttributeDefinition attr);
}
