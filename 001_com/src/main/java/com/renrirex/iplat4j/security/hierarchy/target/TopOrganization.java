/*
 * Decides whether an organization target is a top node: its parent in the security bridge must be
 * the project's organization, or, when no project organization is set, it must have no parent.
 */
package com.renrirex.iplat4j.security.hierarchy.target;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.rule.Target;
import com.renrirex.iplat4j.security.rule.TargetClass;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

public class TopOrganization implements TargetClass {
    public boolean isInstance(Target target) {
        String type = target.getType();
        if (!"organization".equals(type))
            return false;
        SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
        String parent = securityBridge.getParentAuthzNode(target.getIdentity());
        String root = EpassProjectGetter.getProjectOrganization();
        // With no project organization configured, a node counts as top only when the bridge
        // reports no parent for it.
        if (root == null) {
            if (parent == null)
                return true;
            else
                return false;
        } else {
            // Otherwise only direct children of the project organization match, not the project
            // organization itself.
            return root.equals(parent);
        }
    }
}
