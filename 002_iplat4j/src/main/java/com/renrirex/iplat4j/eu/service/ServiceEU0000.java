/*
 * A service whose initLoad returns the incoming EiInfo unchanged, so the page loads without
 * fetching any data.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public class ServiceEU0000 extends ServiceEPBase {
   
    public ServiceEU0000() {
        super();
    }
    
    /**
     * 初始化加载方法(拦截器回调)
     * @param inInfo
     * @return EiInfo
     */   
    public EiInfo initLoad(EiInfo inInfo){
    	return inInfo;
    }
    
}
