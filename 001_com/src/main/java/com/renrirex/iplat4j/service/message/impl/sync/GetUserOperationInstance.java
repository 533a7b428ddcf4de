/*
 * Maps a message type string to a new security command object. User messages go through
 * getUserOperationInstance, and organisation messages go through getOrgCommandInstance, which also
 * checks the message row for a parent key. Each getter builds a fresh command with its no-argument
 * constructor, so no command instance is shared between calls. A type that neither method
 * recognises yields null.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddOrgMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteOrgMember;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteSubOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteTopOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.MoveOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.RemoveProjectUser;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateOrganization;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUser;

import java.util.Map;

public class GetUserOperationInstance {

    /**
     * Matches msgType exactly and case-sensitively with equals, so msgType must not be null. For
     * example, "CREATE_USER" yields an ImportProjectUser, while "create_user" or any other string
     * returns null.
     */
    public static Command getUserOperationInstance(String msgType){
        if (msgType.equals("CREATE_USER")) {
            return getCrateUser();
        } else if (msgType.equals("UPDATE_USER")) {
            return getUpdateUser();
        } else if (msgType.equals("REMOVE_USER")) {
            return getDeleteUser();
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    public static Command getOrgCommandInstance(String msgType,Map map){
        // Only the presence of a "parent" or "parentOrg" key counts; its value, even null or
        // empty, is never read. With such a key, "CREATE_ORG" gives CreateSubOrganization; without
        // one, the same type falls through to CreateTopOrganization below.
        if(map.containsKey("parent") || map.containsKey("parentOrg") ){
            if (msgType.equals("CREATE_MAIN_ORG")||msgType.equals("CREATE_ORG") ){
                return getCreateSubOrganization();
            } else if (msgType.equals("REMOVE_MAIN_ORG")||msgType.equals("REMOVE_ORG")) {
                return getDeleteSubOrganization();
            }
        }
        // A parent only decides between the sub and top organisation of a create or remove; the other types are the same.
        if (msgType.equals("CREATE_MAIN_ORG")||msgType.equals("CREATE_ORG")) {
            //创建顶层组织
            return getCreateTopOrganization();

        } else if (msgType.equals("REMOVE_MAIN_ORG")||msgType.equals("REMOVE_ORG")) {
            //删除顶层组织
            return getDeleteTopOrganization();
        }else if (msgType.equals("ADD_ORG_MEMBER")) {
            //人员加到顶层组织里
            return getAddOrgMember();
        } else if (msgType.equals("UPDATE_ORG") || msgType.equals("UPDATE_MAIN_ORG")) {
            //更新组织信息
            return getUpdateOrganization();
        } else if (msgType.equals("DELETE_ORG_MEMBER")) {
            //组织里删除人员
            return getDeleteOrgMember();
        } else if (msgType.equals("MOVE_MAIN_ORG") || msgType.equals("MOVE_ORG")) {
            //移动组织
            return getMoveOrganization();
        }
        // Reached for any type not listed above, including user types such as "CREATE_USER", which
        // this method does not map.
        return null;
    }

    /**
     * 导入项目用户
     */
    public static ImportProjectUser getCrateUser() {
        // Returned for "CREATE_USER" by getUserOperationInstance.
        return new ImportProjectUser();
    }

    /**
     * 更新用户
     */
    public static UpdateUser getUpdateUser() {
        return new UpdateUser();
    }

    /**
     * 移除项目用户
     */
    public static RemoveProjectUser getDeleteUser() {
        return new RemoveProjectUser();
    }

    /**
     * 创建子级节点
     */
    public static CreateSubOrganization getCreateSubOrganization() {
        // Chosen for a create type only when the row carries a "parent" or "parentOrg" key.
        return new CreateSubOrganization();
    }

    /**
     * 创建树根节点
     */
    public static CreateTopOrganization getCreateTopOrganization() {
        // Chosen for a create type when the row has neither parent key.
        return new CreateTopOrganization();
    }

    /**
     * 移除组织机构成员（人员）
     */
    public static DeleteOrgMember getDeleteOrgMember() {
        return new DeleteOrgMember();
    }

    /**
     * 向已存在的组织机构中添加成员
     */
    public static AddOrgMember getAddOrgMember() {
        return new AddOrgMember();
    }

    /**
     * 更新组织机构
     */
    public static UpdateOrganization getUpdateOrganization() {
        return new UpdateOrganization();
    }

    /**
     * 移动组织机构
     */
    public static MoveOrganization getMoveOrganization() {
        return new MoveOrganization();
    }

    /**
     * 删除顶级组织
     */
    public static DeleteTopOrganization getDeleteTopOrganization() {
        // Chosen for a remove type when the row has neither parent key.
        return new DeleteTopOrganization();
    }

    /**
     * 删除子级组织
     */
    public static DeleteSubOrganization getDeleteSubOrganization() {
        // Chosen for a remove type only when the row carries a parent key.
        return new DeleteSubOrganization();
    }

}
