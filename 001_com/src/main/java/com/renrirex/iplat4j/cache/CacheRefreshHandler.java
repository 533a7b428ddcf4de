/*
 * Callback that is handed a RefreshableCache to act on when refresh is called.
 */
package com.renrirex.iplat4j.cache;

public interface CacheRefreshHandler {
	void refresh(RefreshableCache cache);
}
