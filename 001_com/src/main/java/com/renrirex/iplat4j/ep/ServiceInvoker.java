/*
 * Declares one operation that takes an EiInfo request and returns an EiInfo result.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiInfo;

public interface ServiceInvoker {
	public EiInfo invoke(EiInfo info);
}
