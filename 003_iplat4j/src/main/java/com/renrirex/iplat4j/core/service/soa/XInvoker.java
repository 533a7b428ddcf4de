/*
 * A single-method contract: take an EiInfo request and return an EiInfo result.
 */
package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.ei.EiInfo;

public interface XInvoker {
    EiInfo invoke(EiInfo eiInfo);
}
