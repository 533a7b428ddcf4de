/*
 * Matches a user who is registered as an administrator of the target organization itself.
 */
package com.renrirex.iplat4j.security.hierarchy.uc;

import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.rule.RuntimeUserClassBase;
import com.renrirex.platform.core.security.user.User;

public class OrganizationAdministrator extends RuntimeUserClassBase {
    public boolean isInstance(User user) {
        HierachyAdministratorManager mgr = HierachyAdministratorManager.getInstance();
        return mgr.isAdministrator(user.getName(), target.getIdentity());
    }
}
