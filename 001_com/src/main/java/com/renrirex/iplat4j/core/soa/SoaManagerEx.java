package com.renrirex.iplat4j.core.soa;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

/**
 * <p>SoaManagerEx class.</p>
 *
 */
public class SoaManagerEx extends SoaManager {

	/**
	 * <p>invokeRemote.</p>
	 *
	 * @param eiInfo a {@link com.renrirex.iplat4j.core.ei.EiInfo} object.
	 * @return a {@link com.renrirex.iplat4j.core.ei.EiInfo} object.
	 */
	public static EiInfo invokeRemote(EiInfo eiInfo) {

		// Static methods hide those of SoaManager rather than override them. A call through
		// SoaManager.invokeRemote still uses the EPFunc route.
		SoaInvoker remoteInvoker = (SoaInvoker) SpringApplicationContext
				.getBean("soaInvokerRestRemote");
		return remoteInvoker.invoke(eiInfo);
	}

	/**
	 * <p>invokeRemoteAsync.</p>
	 *
	 * @param eiInfo a {@link com.renrirex.iplat4j.core.ei.EiInfo} object.
	 * @return a {@link com.renrirex.iplat4j.core.ei.EiInfo} object.
	 */
	public static EiInfo invokeRemoteAsync(EiInfo eiInfo) {

		SoaInvoker remoteInvoker = (SoaInvoker) SpringApplicationContext
				.getBean("soaInvokerRestRemote");
		// Marks the call async and leaves the service and method names as the caller set them.
		eiInfo.set("$$async$$", "true");
		return remoteInvoker.invoke(eiInfo);
	}

}
