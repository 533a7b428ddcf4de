/*
 * Calls synchronize() on each EhrDataSynchronizer bean found through SpringApplicationContext,
 * then returns the incoming EiInfo unchanged; the synchronizers receive nothing from it.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.ehr.EhrDataSynchronizer;

import java.util.Iterator;
import java.util.Map;

public class ServiceES80 extends ServiceEPBase {
    private static Logger ourLogger = LoggerFactory.getLogger(ServiceES80.class);

    public EiInfo synEHR(EiInfo inInfo) {
        // If no such bean is registered, the map is empty, no synchronizer runs, and the input is
        // still returned.
        Map map = SpringApplicationContext.getBeansOfType(EhrDataSynchronizer.class);
        Iterator it = map.values().iterator();
        while(it.hasNext()){
            EhrDataSynchronizer syner = (EhrDataSynchronizer)it.next();
            // Nothing here catches exceptions, so one that escapes stops the loop and skips the
            // remaining synchronizers.
            syner.synchronize();
        }
        return inInfo;
    }
}
