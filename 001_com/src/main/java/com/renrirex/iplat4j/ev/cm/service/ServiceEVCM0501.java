/*
 * Extends ServiceEV14 and overrides getUserId to always return the constant
 * PortalConstants.anonymousUserId.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.ev.service.ServiceEV14;
import com.renrirex.iplat4j.ev.util.PortalConstants;

public class ServiceEVCM0501 extends ServiceEV14 {

    @Override
    public String getUserId() {
        return PortalConstants.anonymousUserId;
    }

}
