package com.renrirex.iplat4j.core.soa;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * <p>SoaInvoker interface.</p>
 *
 */
public interface SoaInvoker {

	/**
	 * <p>invoke.</p>
	 *
	 * @param eiInfo a {@link com.renrirex.iplat4j.core.ei.EiInfo} object.
	 * @return a {@link com.renrirex.iplat4j.core.ei.EiInfo} object.
	 */
	public EiInfo invoke(EiInfo eiInfo);

}
