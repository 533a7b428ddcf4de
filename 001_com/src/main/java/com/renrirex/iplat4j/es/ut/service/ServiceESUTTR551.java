/*
 * Builds an organization-and-role tree for the current user in a single query call instead of node
 * by node. query chooses an organization statement based on the user's admin status. It files each
 * organization row under a block named after its parent and makes sure a block named after each
 * organization's label exists. It then files each project role under its parent organization's
 * block, with display text built from the role type label. Every block it creates gets the same
 * column layout from initMetaData.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构角色树
 */
@SuppressWarnings("unchecked")
public class ServiceESUTTR551 extends TreeService {

    /**
     * Each entry becomes an extra column in every block's metadata, after the five fixed tree
     * columns.
     */
    private static final String[] CHECK_PERMS = {"RoleMemberManage", "RolePermissionManage"};
    private static final String NODE_ID = "id";
    private static final String NODE_TYPE = "type";
    private static final String NODE_TYPE_ORG = "1";
    private static final String NODE_TYPE_ROLE = "2";

    /**
     * Both lazy-loading hooks return null; the whole tree comes back at once from query.
     */
    @Override
    public List getChildNodes(String nodeID) {
        return null;
    }

    @Override
    public List getTopNodes() {
        return null;
    }

    @Override
    public EiInfo query(EiInfo info) {
        EiInfo outInfo = new EiInfo();
        String project = FrameworkInfo.getProjectEname();
        String currentUser = UserSession.getLoginName();
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        Map authzNodeParams = new HashMap();
        Map roleParams = new HashMap();
        String roleStmt = "Security.queryProjectRoles";
        String authzNodeStmt;
        // System and project admins get every available hierarchy node with no parameters; anyone
        // else gets only the nodes the role-administrator statement returns for their login name.
        if (b.isSystemAdmin(currentUser) || b.isProjectAdmin(currentUser)) {
            authzNodeStmt = "Security.querySystemAdminHierachyAvailable";
        } else {
            authzNodeParams.put("user", currentUser);
            authzNodeStmt = "Security.queryHierachyAvailableRoleAdministrator";
        }
        List authzNodeList = this.dao.query(authzNodeStmt, authzNodeParams);
        roleParams.put("project", project);
        List roleList = this.dao.query(roleStmt, roleParams);

        for(int i = 0;i < authzNodeList.size();i ++){
            Map node = (Map)authzNodeList.get(i);
            String blockName = (String)node.get("parent");
            // Rows without a parent are not placed in any block.
            if(blockName == null || "".equals(blockName)){
                continue;
            }
            // A row whose parent is the project itself goes into the block named "$" instead of
            // one named after the project.
            if(project.equals(blockName)){
                blockName = "$";
            }
            EiBlock block = outInfo.getBlock(blockName);
            if(block == null){
                block = outInfo.addBlock(blockName);
                block.addBlockMeta(initMetaData());
                outInfo.addBlock(block);
            }
            String label = (String)node.get("label");
            // A block keyed by the node's own label is created even when nothing is added to it,
            // so every listed organization has a block for its children; the role loop below fills
            // it when a role's parent matches that label.
            EiBlock subBlock = outInfo.getBlock(label);
            if(subBlock == null){
                subBlock = outInfo.addBlock(label);
                subBlock.addBlockMeta(initMetaData());
                outInfo.addBlock(subBlock);
            }
            block.addRow(node);
        }
        for(int k = 0; k < roleList.size(); k ++){
            Map node = (Map)roleList.get(k);
            String org = (String)node.get("parent");
            EiBlock block = outInfo.getBlock(org);
            if(block == null){
                block = outInfo.addBlock(org);
                block.addBlockMeta(initMetaData());
                outInfo.addBlock(block);
            }
            // Display text is the role type label in brackets followed by the display name after
            // its first "]". For example, type "Admin" and name "[X]Auditor" give
            // "[Admin]Auditor", while a name with no "]" is kept whole because indexOf returns -1
            // and the cut starts at 0.
            String roleTypeLabel = (String) node.get("roletype_label");
            String roleDisplayName = (String)node.get("role_display_name");
            node.put("text", new StringBuilder().append("[").append(roleTypeLabel).append("]").append(roleDisplayName.substring(roleDisplayName.indexOf("]")+1)).toString());
            block.addRow(node);
        }
        return outInfo;
    }

    @Override
    public EiBlockMeta initMetaData() {
        // Seven columns, none nullable and none a key: label, text, id, a numeric leaf, type, and
        // one per CHECK_PERMS entry; query attaches a fresh copy to each block it creates.
        EiBlockMeta eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("label");
        eiColumn.setDescName("label");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("text");
        eiColumn.setDescName("text");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("id");
        eiColumn.setDescName("id");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("leaf");
        eiColumn.setDescName("leaf");
        eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("type");
        eiColumn.setDescName("type");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        for(int i = 0;i < CHECK_PERMS.length;i ++){
            String perm = CHECK_PERMS[i];
            eiColumn = new EiColumn(perm);
            eiColumn.setNullable(false);
            eiColumn.setPrimaryKey(false);
            eiMetadata.addMeta(eiColumn);
        }
        return eiMetadata;
    }
}
