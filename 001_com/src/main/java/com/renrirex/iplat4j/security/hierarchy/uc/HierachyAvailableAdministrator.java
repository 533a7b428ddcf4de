/*
 * Decides whether a user may act on an organization target under hierarchical administration. The
 * target node is first raised to the configured hierarchy level, then its ancestors are walked
 * upward until the project root; at each node that has administrators, the user's permissions
 * there are checked for this rule's permission label. With inheritance off, the first node with
 * administrators decides; with it on, the search continues upward after a denial.
 */
package com.renrirex.iplat4j.security.hierarchy.uc;

import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyAdministratorManager;
import com.renrirex.iplat4j.security.hierarchy.HierachyGlobals;
import com.renrirex.iplat4j.security.rule.RuntimeUserClassBase;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.security.util.MutableInt;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class HierachyAvailableAdministrator extends RuntimeUserClassBase {

    /**
     * False by default, so the nearest node with administrators settles the result unless the
     * setter is called.
     */
    private boolean inheritance = false;

    public void setInheritance(boolean inheritance) {
        this.inheritance = inheritance;
    }

    public boolean isInstance(User user) {
        //查找层次用户管理的允许的层次管理的范围
        HierachyGlobals gbls = HierachyGlobals.getInstance();
        MutableInt level = gbls.getHierachyLevel();

        String userName = user.getName();
        String permLabel = this.permission.getLabel();
        HierachyAdministratorManager adminMgr = HierachyAdministratorManager.getInstance();
        String root = EpassProjectGetter.getProjectOrganization();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        //查找至当前对象的项目的组织节点
        String org = this.target.getIdentity();
        if (!b.isAuthzNodeExists(org))
            return false;
        //查找适合于当前层次管理的组织节点
        if (level != null) {
            // Example: a node at level 5 with hierarchy level 3 gives dist 2, so the loop climbs
            // two parents; a node already at or above the level gives dist of zero or less and
            // stays put.
            int dist = b.getAuthzNodeLevel(org) - level.getValue();
            for (int i = 0; i < dist; i++)
                org = b.getParentAuthzNode(org);
        }
        //遍历各级组织
        while (org != null && !org.equals(root)) {
            String orgCode = org;
            List admins = adminMgr.getAdministrators(orgCode);
            // Nodes with no administrators are passed over and do not end the search, whatever the
            // inheritance setting.
            if (admins.size() > 0) {
                //如果组织允许主体有权限的话，则检查是否有管理权限
                String[] perms = adminMgr.getPermissions(userName, orgCode);
                // A null permission array counts as not containing the label.
                boolean isAuthorized = ArrayUtils.contains(perms, permLabel);
                if (isAuthorized)
                    return isAuthorized;
                //若是禁止继承的话
                if (!inheritance)
                    return false;
            }
            org = b.getParentAuthzNode(org);
        }
        return false;
    }
}
