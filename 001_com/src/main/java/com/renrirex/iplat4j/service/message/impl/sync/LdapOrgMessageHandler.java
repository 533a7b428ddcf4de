/*
 * Applies one organisation change message directly to the directory through the LDAP organisation,
 * organisation-user and sync services, chosen by message type. Only the first row of the result
 * block is read, and its keys such as "label", "name", "org" and "user" feed the service calls.
 * The handler returns the service's boolean result. It returns false for an unknown type or when
 * an exception is thrown, which is logged rather than rethrown.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ldap.service.LdapOrgService;
import com.renrirex.iplat4j.ldap.service.LdapOrgUserService;
import com.renrirex.iplat4j.ldap.service.LdapSyncService;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 机构模型数据处理
 *
 */
public class LdapOrgMessageHandler implements MessageHandler {
    private static Logger logger = Logger.getLogger(LdapOrgMessageHandler.class);
    /***
     * 处理消息主体
     * */
    public boolean handleMessage(String messageType, String messageId,EiInfo messageInfo) {
        // Only row 0 is used; any further rows in the block are ignored.
        Map<String, String> mapOrg = messageInfo.getBlock(EiConstant.resultBlock).getRow(0);
        boolean flag = false;
        try {
            LdapOrgService orgService = new LdapOrgService();
            LdapOrgUserService orgUserService =new LdapOrgUserService();
            LdapSyncService syncService = new LdapSyncService();
            if (messageType.equals("CREATE_MAIN_ORG") || messageType.equals("CREATE_ORG")) {
                //创建组织
                flag = orgService.CreateAuthorizationNode(null, mapOrg.get("label"), mapOrg.get("name"), mapOrg.get("orgDesc"));
            } else if (messageType.equals("REMOVE_MAIN_ORG") || messageType.equals("REMOVE_ORG")) {
                //删除组织，org 优先于 subOrg
                String value = null;
                String subOrg = mapOrg.get("subOrg");
                String org = mapOrg.get("org");
                if(subOrg != null && subOrg.trim().length() > 0) {
                    value = subOrg;
                }
                // If both keys are missing or all whitespace, value stays null and null is passed
                // to DeleteAuthorizationNode.
                if(org != null && org.trim().length()>0){
                    value = org;
                }
                flag = orgService.DeleteAuthorizationNode(value);
            } else if (messageType.equals("ADD_ORG_MEMBER")) {
                //人员加到组织里
                flag = syncService.syncAddOrgMember(mapOrg.get("org"), mapOrg.get("user"));
            } else if (messageType.equals("UPDATE_ORG") || messageType.equals("UPDATE_MAIN_ORG")) {
                //更新组织信息
                flag = orgService.UpdateAuthorizationNode(null, mapOrg.get("label"), mapOrg.get("name"), mapOrg.get("orgDesc"));
            } else if (messageType.equals("DELETE_ORG_MEMBER")) {
                //组织里删除人员
                flag = orgUserService.RemoveOrgUser(mapOrg.get("org"), mapOrg.get("user"));
            } else if (messageType.equals("MOVE_MAIN_ORG") || messageType.equals("MOVE_ORG")) {
                //移动组织，目标为 iplatcloud 时不传父节点
                String parent = null;
                // The "desParentOrg" key must be present: a missing key throws
                // NullPointerException here, which the catch below turns into a false result.
                if (!mapOrg.get("desParentOrg").equals("iplatcloud")) {
                    parent = mapOrg.get("desParentOrg");
                }
                 flag = syncService.syncMoveOrg(parent, mapOrg.get("org"));
            } 

        } catch (Exception e) {
            // Any exception leaves flag at false, because each assignment happens only after its
            // service call returns.
            logger.error("handle the reply message failed! message" + messageInfo);
            e.printStackTrace();
        }
        System.out.println("组织机构/机构用户同步消息处理结果:"+flag);
        return flag;
    }
}
