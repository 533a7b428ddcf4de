/*
 * Subclasses ServiceEVPM0601 and sets its user name to PortalConstants.anonymousUserId right after
 * the parent constructor runs.
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.ev.util.PortalConstants;

public class ServiceEVPM0602 extends ServiceEVPM0601 {
    public ServiceEVPM0602() {
        super();
        super.setUserName(PortalConstants.anonymousUserId);
    }
}
