/*
 * Extends ServiceEV12 and overrides getUserId to always return the constant
 * PortalConstants.anonymousUserId.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV12;
import com.renrirex.iplat4j.ev.util.PortalConstants;

public class ServiceEVCM0504 extends ServiceEV12 {

    @Override
    protected String getUserId() {
        return PortalConstants.anonymousUserId;
    }
}
