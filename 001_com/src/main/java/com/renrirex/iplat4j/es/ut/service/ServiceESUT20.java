/*
 * Handles an initial page load by adding a result block with one empty row to the incoming EiInfo,
 * then returning it.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceESUT20 extends ServiceEPBase {

    public EiInfo initLoad(EiInfo inInfo) {

        inInfo.addBlock(EiConstant.resultBlock).addRow();

        return inInfo;
    }

}
