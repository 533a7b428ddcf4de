/*
 * Callback that reloads a RefreshableCache when its check interval passes.
 */
package com.renrirex.iplat4j.core.cache;

public interface CacheRefreshHandler {
    void refresh(RefreshableCache cache);
}
