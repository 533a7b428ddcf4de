/*
 * Imports one role record, making sure the role for an organization label and role label pair
 * exists, and creating it, together with its role type, when allowed. An existing role is left
 * untouched, and the row's role name is then ignored.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleType;

public class RoleHandler implements ObjectHandler {

    /**
     * When false the handler only checks: a missing role ends the call with an
     * IllegalStateException instead of being created.
     */
    private boolean roleCreationEnabled = true;

    public void setRoleCreationEnabled(boolean roleCreationEnabled) {
        this.roleCreationEnabled = roleCreationEnabled;
    }

    @Override
    public String getDesc() {
        return "角色导入";
    }

    @Override
    public boolean handle(Object target) {
        Record node = (Record) target;
        String orgLabel = node.getProperty("ORG_LABEL");
        String postLabel = node.getProperty("ROLE_LABEL");
        String postLabelName = node.getProperty("ROLE_NAME");
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        // The bridge derives the role's name from the organization label and role label, and
        // existence is checked on that derived name.
        String role = bridge.getRoleName(orgLabel, postLabel);
        if (!bridge.isRoleExists(role)) {
            if (!roleCreationEnabled) {
                String error = new StringBuilder("角色[").append(orgLabel)
                        .append(":").append(postLabel).append("]不存在")
                        .toString();
                throw new IllegalStateException(error);
            }
            // Runs before the organization check, so a role type can be left behind even when the
            // record then fails on a missing organization.
            if (!bridge.isRoleTypeExists(postLabel)) {
                CreateRoleType cmd = new CreateRoleType(postLabel,
                        postLabelName);
                CommandInvoker.invoke(cmd);
            }
            if (!bridge.isAuthzNodeExists(orgLabel)) {
                throw new IllegalStateException(new StringBuilder(
                        "未发现组织机构:").append(orgLabel).toString());
            }
            bridge.createRole(orgLabel, postLabel);
        }
        // Returns false on every path that does not throw.
        return false;
    }
}
