/*
 * Contract for dispatching a synchronization EiInfo and returning a result EiInfo.
 */
package com.renrirex.iplat4j.security.sync;

import com.renrirex.iplat4j.core.ei.EiInfo;

public interface SyncInvoke {
	public EiInfo invoke(EiInfo eiInfo);
}
