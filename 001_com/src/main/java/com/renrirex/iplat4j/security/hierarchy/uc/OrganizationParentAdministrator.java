package com.renrirex.iplat4j.security.hierarchy.uc;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.rule.RuntimeUserClassBase;
import com.renrirex.platform.core.security.user.User;

/**
 * Matches a user who administers the direct parent of the target organization, as reported by the
 * security bridge.
 */
public class OrganizationParentAdministrator extends RuntimeUserClassBase {
    public boolean isInstance(User user) {
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        // For a node without a parent, null is passed straight on to isAdministrator.
        String parent = b.getParentAuthzNode(target.getIdentity());
        HierachyAdministratorManager mgr = HierachyAdministratorManager.getInstance();
        return mgr.isAdministrator(user.getName(), parent);
    }
}
