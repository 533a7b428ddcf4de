package com.renrirex.iplat4j.security.hierarchy.target;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyGlobals;
import com.renrirex.iplat4j.security.rule.Target;
import com.renrirex.iplat4j.security.rule.TargetClass;
import com.renrirex.iplat4j.security.util.MutableInt;

/**
 * Treats a target as matching only when it is an organization whose node level in the security
 * bridge is at or above the configured hierarchy level.
 */
public class LevelOrganization implements TargetClass {
    public boolean isInstance(Target target) {
        HierachyGlobals gbls = HierachyGlobals.getInstance();
        MutableInt level = gbls.getHierachyLevel();

        String type = target.getType();
        if (!"organization".equals(type))
            return false;
        String orgLabel = target.getIdentity();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        int orgLevel = b.getAuthzNodeLevel(orgLabel);
        // Example: with a hierarchy level of 2, nodes at level 1 or 2 match and a node at level 3
        // does not.
        if (orgLevel <= level.getValue())
            return true;
        else
            return false;
    }
}
