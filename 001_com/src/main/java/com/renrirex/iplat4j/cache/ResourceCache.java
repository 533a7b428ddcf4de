/*
 * A RefreshableCache that init fills by passing itself to the ResourceCacheLoadHandler, which must
 * be set beforehand.
 */
package com.renrirex.iplat4j.cache;

import com.renrirex.iplat4j.core.spring.InitAfterContextStart;

public class ResourceCache extends RefreshableCache implements InitAfterContextStart {
	protected ResourceCacheLoadHandler resourceLoadHandler;
	public void setResourceLoadHandler(ResourceCacheLoadHandler resourceLoadHandler) {
		this.resourceLoadHandler = resourceLoadHandler;
	}
	public void init(){
		resourceLoadHandler.load(this);
	}
}
