/*
 * Handles initial loading for template hierarchy management by passing a Tedde01 bean to the base
 * class initLoad and returning its result unchanged; no other operation is overridden here.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.common.ed.domain.Tedde01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

/**
 * 模板的层级管理功能
 * 
 * 处理模板的层级管理的Service
 */
public class ServiceEDDE03 extends ServiceEPBase {

    private static final Logger logger = Logger.getLogger(ServiceEDDE03.class);

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Tedde01 bean = new Tedde01();
        return super.initLoad(inInfo, bean);
    }
}
