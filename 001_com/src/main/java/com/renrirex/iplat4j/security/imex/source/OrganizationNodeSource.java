/*
 * Exports the current project's organization tree as Records keyed exactly as OrganizationHandler
 * reads them. getOrgList walks depth first, adding each organization before recursing into its
 * children, so every parent row precedes its children and the file can be imported in order.
 * Children of the project node get a placeholder parent label that the importer resolves to its
 * own project.
 */
package com.renrirex.iplat4j.security.imex.source;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrganizationNodeSource implements ExportNodeSource {

    @Override
    public Iterator getSatisfiedNodes(Map cond) {
        FrameworkInfo.getProjectEname();
        List orgList = new ArrayList();
        getOrgList(FrameworkInfo.getProjectEname(), orgList);
        return orgList.iterator();
    }

    private void getOrgList(String parentName, List orgList) {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        List orgs = atm.getSubAuthorizationNodes(parentName, null, 0, -1, null);
        for (int i = 0; i < orgs.size(); i++) {
            AuthorizationNode org = (AuthorizationNode) orgs.get(i);
            Record node = toNode(org);
            if (node != null) {
                orgList.add(node);
            }
            // The child count check only skips a lookup that would return nothing; the recursion
            // depth follows the depth of the tree.
            if (atm.getSubAuthorizationNodeCount(org.getName(), null) != 0) {
                getOrgList(org.getName(), orgList);
            }
        }
    }

    private Record toNode(AuthorizationNode org) {
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        String parentOrgLabel = org.getParentName();
        String parentOrgName = bridge.getAuthzNodeDisplayName(parentOrgLabel);
        // The placeholder replaces both the label and the display name, so the exported file names
        // no specific project root.
        if (FrameworkInfo.getProjectEname().equals(parentOrgLabel)) {
            parentOrgLabel = "${projectEname}";
            parentOrgName = "应用根节点";
        }
        Record node = new RecordNode();
        node.setProperty("parentOrgLabel", parentOrgLabel);
        node.setProperty("parentOrgName", parentOrgName);
        node.setProperty("orgLabel", org.getName());
        node.setProperty("orgName", org.getDisplayName());
        // The contact fields map onto the node's generic slots: telephone from property, fax from
        // attribute, postal code from ext1 and address from ext2.
        node.setProperty("orgTel", org.getProperty());
        node.setProperty("orgFax", org.getAttribute());
        node.setProperty("orgDes", org.getDesc());
        node.setProperty("orgPost", org.getExt1());
        node.setProperty("orgAddr", org.getExt2());
        return node;
    }
}
