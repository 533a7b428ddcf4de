/*
 * Describes the role-member deletion import type: each row pairs a role label with a member, is
 * handled by EpassRoleMemberDeleHandler, and has no export source.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EpassRoleMemberDeleHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * 角色成员删除输入 类型实现
 */
public class Imex4DeleRoleMember extends ImexTypeBase {

    /**
     * Header order matches the row-meta indices: role label in column 0, member in column 1.
     */
    private String[] headers = {"角色标签", "角色成员"};

    public static final String PROP_ROLE_LABEL = "ROLE_LABEL";
    public static final String PROP_ROLE_MEMBER_LABEL = "ROLE_MEMBER_LABEL";


    public String getDesc() {
        return "角色成员";
    }

    public ExportNodeSource getNodeSource() {
        return null;
    }

    public String[] getHeader() {
        return this.headers;
    }

    public ObjectHandler getImportHandler() {
        return new EpassRoleMemberDeleHandler();
    }

    public BidiMap getRowMeta() {
        BidiMap bidiMap = new DualHashBidiMap();
        // Both keys are public constants, so a row's role and member can be read by name instead
        // of by position.
        bidiMap.put(PROP_ROLE_LABEL, new Integer(0));
        bidiMap.put(PROP_ROLE_MEMBER_LABEL, new Integer(1));
        return bidiMap;
    }

}
