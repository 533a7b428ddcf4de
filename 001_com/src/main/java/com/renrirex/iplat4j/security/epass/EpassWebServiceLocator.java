/*
 * Declares a lookup that returns an EpassWebService for a given target.
 */
package com.renrirex.iplat4j.security.epass;

public interface EpassWebServiceLocator {
	public abstract EpassWebService getURL(String target);
}
