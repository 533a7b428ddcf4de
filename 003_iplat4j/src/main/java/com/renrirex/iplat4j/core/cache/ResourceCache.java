/*
 * Refreshable cache that fills itself once after the application context starts by handing itself
 * to its load handler, which must be set first.
 */
package com.renrirex.iplat4j.core.cache;

import com.renrirex.iplat4j.core.ioc.spring.InitAfterContextStart;

public class ResourceCache extends RefreshableCache implements  InitAfterContextStart{

    protected ResourceCacheLoadHandler resourceLoadHandler;

    public void setResourceLoadHandler(ResourceCacheLoadHandler resourceLoadHandler) {
        this.resourceLoadHandler = resourceLoadHandler;
    }

    public void init() {
        resourceLoadHandler.load(this);
    }
}
