/*
 * Feeds an organization and post tree whose organization nodes carry per-permission flags.
 * getTopNodes lists the root organizations. getChildNodes lists the posts of an organization
 * sorted by label, followed by its sub-organizations, and each organization's bare label comes
 * back as p. Every organization node is stamped with a "1" or "0" flag for each entry of perms,
 * checked against that organization; post nodes get "0" for each entry. initMetaData adds a
 * matching column per entry.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.rule.PermissionChecker;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据权限岗位树形展现
 */
public class ServiceESUTTR55 extends TreeService {


    /**
     * Permission names checked on organization nodes. Each name is also a node map key and a
     * metadata column, so adding one here adds both a flag and a column.
     */
    private static final String[] perms = {"RoleMemberManage", "RolePermissionManage"};

    private static final String NODE_ID = "id";
    private static final String NODE_TYPE = "type";
    private static final String NODE_TYPE_ORG = "1";
    private static final String NODE_TYPE_ROLE = "2";

    public List getChildNodes(String p) {
        List<Map> nodes4org = new ArrayList<Map>();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        List<ESOrganization> orgs;
        try {
            // 查询当前机构直接下属机构
            orgs = b.getSubAuthzNodes(p, 0, -1);
        } catch (AuthorizationNodeNotExistException e) {
            // An unknown organization yields an empty list before any post lookup is made.
            return nodes4org;
        }
        for (Iterator it = orgs.iterator(); it.hasNext(); ) {
            ESOrganization org = (ESOrganization) it.next();
            nodes4org.add(toNode(org));
        }

        List<Map> nodes4role = new ArrayList<Map>();

        String project = FrameworkInfo.getProjectEname();

        // Only posts of the current project attached to p are listed.
        List<ESPost> roles = b.getProjectRoles(project, p, 0, -1);
        for (Iterator it = roles.iterator(); it.hasNext(); ) {
            ESPost role = (ESPost) it.next();
            nodes4role.add(toNode(role));
        }

        // Labels are post labels, sorted in case-sensitive String order.
        Collections.sort(nodes4role, new Comparator() {
            public int compare(Object o1, Object o2) {
                Map map1 = (Map) o1;
                Map map2 = (Map) o2;
                String lb1 = (String) map1.get("label");
                String lb2 = (String) map2.get("label");
                return lb1.compareTo(lb2);
            }
        });

        // Sub-organizations follow the sorted posts and keep the bridge's order.
        for (int i = 0; i < nodes4org.size(); i++) {
            nodes4role.add(nodes4org.get(i));
        }

        return nodes4role;
    }

    @Override
    public List getTopNodes() {
        List<Map> ret = new ArrayList<Map>();
        String root = EpassProjectGetter.getProjectOrganization();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        List<ESOrganization> orgs = null;
        // Without an Epass project organization, the bridge's top nodes are the roots; otherwise
        // the children of that organization are.
        if (root == null) {
            orgs = b.getTopAuthzNodes(0, -1);
        } else {
            orgs = b.getSubAuthzNodes(root, 0, -1);
        }

        for (Iterator it = orgs.iterator(); it.hasNext(); ) {
            ESOrganization org = (ESOrganization) it.next();
            ret.add(toNode(org));
        }

        return ret;
    }

    /**
     * 机构封装
     *
     * @param org
     * @return
     */
    protected Map toNode(ESOrganization org) {
        Map map = new HashMap();
        map.put("label", org.getLabel());
        map.put("id", org.getLabel());
        map.put("text", org.getName());
        map.put("leaf", "0");
        map.put("type", NODE_TYPE_ORG);
        String orgCode = org.getLabel();
        // Makes one permission check per entry of perms for each organization node, so a level of
        // n organizations costs n × 2 checks. For example, key "RoleMemberManage" is set to "1"
        // when PermissionChecker allows it on this organization.
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            boolean ok = PermissionChecker.check("organization", orgCode, perm);
            map.put(perm, ok ? "1" : "0");
        }
        return map;
    }

    /**
     * 岗位封装
     *
     * @param role
     * @return
     */
    protected Map toNode(ESPost role) {
        Map map = new HashMap();
        map.put("label", role.getPostLabel());
        map.put("id", role.getPostLabel());
        String roleName = role.getPostName();
        // Strips the old bracketed prefix and adds the type label in brackets: type "MGR" with
        // name "[A]Lead" gives "[MGR]Lead". A name without ']' is kept whole after the new prefix.
        map.put("text",
                "[" + role.getPostTypeLabel() + "]" + roleName.substring(roleName.indexOf("]") + 1));
        map.put("leaf", "1");
        map.put("type", NODE_TYPE_ROLE);
        // Post nodes are never checked, but every permission key is present as "0", so each row
        // fills the perms columns.
        for (int i = 0; i < perms.length; i++) {
            map.put(perms[i], "0");
        }
        return map;
    }

    @Override
    public EiBlockMeta initMetaData() {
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
        // Adds one column per permission name, keeping the metadata in step with the keys toNode
        // writes; no desc name is set for these columns.
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            eiColumn = new EiColumn(perm);
            eiColumn.setNullable(false);
            eiColumn.setPrimaryKey(false);
            eiMetadata.addMeta(eiColumn);
        }
        return eiMetadata;
    }

}
