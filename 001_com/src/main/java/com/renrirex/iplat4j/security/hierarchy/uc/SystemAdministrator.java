package com.renrirex.iplat4j.security.hierarchy.uc;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.iplat4j.security.rule.UserClass;

/**
 * Matches any user the security bridge reports as either a system administrator or a project
 * administrator; the project check runs only when the system check fails.
 */
public class SystemAdministrator implements UserClass {
    public boolean isInstance(User realObject) {
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        if (b.isSystemAdmin(realObject.getName()) || b.isProjectAdmin(realObject.getName())) {
            return true;
        } else {
            return false;
        }
    }
}
