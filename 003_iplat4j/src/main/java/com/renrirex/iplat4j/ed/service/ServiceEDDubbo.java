/*
 * Finds service definitions whose name matches the "targetServiceName" value, using the bridge's
 * service info loader, and returns them as rows of the result block.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.IplatBridgeFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceEDDubbo extends ServiceEPBase {
    public static Logger logger = LogManager.getLogger(ServiceEDDubbo.class);

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public EiInfo getService(EiInfo inInfo) {

        String serviceName = inInfo.getString("targetServiceName");
        Map paraMap = new HashMap();
        paraMap.put("serviceName", serviceName);
        // The lookup gets a map whose only key is "serviceName".
        List serviceList = IplatBridgeFactory.getServiceInfoLoader().getServiceForDubbo(paraMap);

        // The result block is added to the incoming inInfo, and that same object is returned, so
        // all values the caller sent come back with it.
        EiBlock block = inInfo.addBlock(EiConstant.resultBlock);
        block.addRows(serviceList);
        return inInfo;
    }
}
