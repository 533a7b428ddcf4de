/*
 * Returns a client object for a service interface at a URL.
 */
package com.renrirex.iplat4j.core.util.proxy;

public interface ServiceProxy {
	public Object getService(Class serviceClass, String serviceUrl);
}
