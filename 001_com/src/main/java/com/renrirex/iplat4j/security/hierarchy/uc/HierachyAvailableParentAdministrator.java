/*
 * Grants the user this rule's permission through the nearest ancestor of the target organization
 * that has administrators, starting at the parent rather than the target itself. That first
 * ancestor alone decides the answer; the project root is never checked, and reaching it or a null
 * parent returns false.
 */
package com.renrirex.iplat4j.security.hierarchy.uc;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.rule.RuntimeUserClassBase;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

import java.util.List;

public class HierachyAvailableParentAdministrator extends RuntimeUserClassBase {
    public boolean isInstance(User user) {
        HierachyAdministratorManager adminMgr = HierachyAdministratorManager.getInstance();
        String root = EpassProjectGetter.getProjectOrganization();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        String orgCode = this.target.getIdentity();
        //查找上级组织
        String org = b.getParentAuthzNode(orgCode);
        while (org != null && !org.equals(root)) {
            String _org = org;
            List admins = adminMgr.getAdministrators(_org);
            if (admins.size() > 0) {
                return adminMgr.isAuthorized(user.getName(), _org, permission.getLabel());
            }
            org = b.getParentAuthzNode(org);
        }
        return false;
    }
}
