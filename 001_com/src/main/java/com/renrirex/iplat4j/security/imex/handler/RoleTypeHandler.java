/*
 * Imports one role type record as an upsert: an existing label only gets its display name
 * replaced, and a new label is created through a CreateRoleType command.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateRoleType;

public class RoleTypeHandler implements ObjectHandler {

    @Override
    public String getDesc() {
        return "角色类型导入";
    }

    @Override
    public boolean handle(Object target) {
        Record node = (Record) target;
        String label = node.getProperty("ROLETYPE_LABEL");
        String name = node.getProperty("ROLETYPE_NAME");
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        // The label alone identifies the role type; the name from the row overwrites whatever
        // display name is stored.
        if (bridge.isRoleTypeExists(label)) {
            bridge.updateRoleTypeDisplayName(label, name);
        } else {
            CreateRoleType cmd = new CreateRoleType(label, name);
            CommandInvoker.invoke(cmd);
        }
        return false;
    }
}
