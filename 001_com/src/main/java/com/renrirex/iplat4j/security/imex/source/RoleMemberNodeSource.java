/*
 * Exports one record per project role, with its organization, role type and member logins, for the
 * organizations and role types chosen by an optional condition map. getSatisfiedNodes first turns
 * the comma separated "RoleType" and "Organization" values into filter lists, then walks each
 * organization's project roles through the security bridge and converts the matching ones with
 * toNode. Listed organization labels are resolved to ESOrganization objects through the
 * authorization tree manager in atm, which the constructor fetches, so getOrganization relies on
 * an instance built by the no-argument constructor.
 */
package com.renrirex.iplat4j.security.imex.source;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoleMemberNodeSource implements ExportNodeSource {

    private static Logger myLogger = LoggerFactory.getLogger(RoleMemberNodeSource.class);

    IAuthorizationTreeManager atm;

    public RoleMemberNodeSource() {
        atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
    }

    /**
     * A null map or an empty entry means no filter on that axis. Results are gathered into a list
     * before the iterator is returned, so all bridge calls finish before the caller sees the first
     * record.
     */
    public Iterator getSatisfiedNodes(Map cond) {

        String project = FrameworkInfo.getProjectEname();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        List targetTypes = null;
        List targetOrgs = null;

        if (cond != null) {
            String roleTypeL = (String) cond.get("RoleType");
            String orgL = (String) cond.get("Organization");

            if (StringUtils.hasContent(roleTypeL)) {
                targetTypes = new ArrayList();
                String[] typeLabels = roleTypeL.split(",");
                if (myLogger.isDebugEnabled())
                    myLogger.debug("RoleTypes = " + typeLabels.toString());
                for (int i = 0; i < typeLabels.length; i++) {
                    String type = typeLabels[i];
                    targetTypes.add(type);
                }
            }
            // Each listed organization contributes itself plus all its recursive sub nodes;
            // targetOrgs is a list, so naming both "A" and a sub node of "A" yields that sub
            // node's roles twice.
            if (StringUtils.hasContent(orgL)) {
                targetOrgs = new ArrayList();
                String[] orgLabels = orgL.split(",");
                if (myLogger.isDebugEnabled())
                    myLogger.debug("Organization = " + orgLabels.toString());
                for (int i = 0; i < orgLabels.length; i++) {
                    String org = orgLabels[i];
                    targetOrgs.add(getOrganization(org));
                    Iterator subs = b.getRecursiveSubNodes(org, 0, -1).iterator();
                    while (subs.hasNext()) {
                        targetOrgs.add(subs.next());
                    }
                }
            }
        }

        List list = new ArrayList();

        Iterator itOrg;
        // Without an organization filter the scan covers the sub nodes below the project
        // organization, or the top authorization nodes when the project has no organization set.
        if (targetOrgs == null) {
            String root = EpassProjectGetter.getProjectOrganization();
            if (root == null) {
                itOrg = b.getTopAuthzNodes(0, -1).iterator();
            } else {
                itOrg = b.getRecursiveSubNodes(root, 0, -1).iterator();
            }
        } else {
            itOrg = targetOrgs.iterator();
        }

        while (itOrg.hasNext()) {
            ESOrganization org = (ESOrganization) itOrg.next();
            List roles = b.getProjectRoles(project, org.getLabel(), 0, -1);
            for (int i = 0; i < roles.size(); i++) {
                ESPost role = (ESPost) roles.get(i);
                // Role types are matched on the post type label, e.g. filter "MGR,CLK" keeps a
                // role whose type label is "CLK" and drops one labelled "ADM".
                if (targetTypes != null) {
                    if (targetTypes.contains(role.getPostTypeLabel()))
                        list.add(toNode(role));
                } else {
                    list.add(toNode(role));
                }
            }
        }
        return list.iterator();
    }

    /**
     * Builds the export row for one role: USER holds every member login followed by a comma, so
     * members "u1" and "u2" give "u1,u2,", and no members give "". POST and POST_NAME describe the
     * role type, not the role label itself.
     */
    private Record toNode(ESPost role) {
        StringBuffer members = new StringBuffer();
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        List mems = b.getRoleMembers(role.getPostLabel(), null, null, 0, -1);
        for (int i = 0; i < mems.size(); i++) {
            ESUser operator = (ESUser) mems.get(i);
            members.append(operator.getLoginName()).append(",");
        }

        String orgLabel = role.getOrgLabel();
        String orgName = b.getAuthzNodeDisplayName(orgLabel);

        Record node = new RecordNode();
        node.setProperty("ORGANIZATION", orgLabel);
        node.setProperty("ORGANIZATION_NAME", orgName);
        node.setProperty("POST", role.getPostTypeLabel());
        node.setProperty("POST_NAME", b.getRoleDisplayName(role.getPostTypeLabel()));
        node.setProperty("USER", members.toString());
        return node;
    }

    private ESOrganization getOrganization(String orgLabel) {
        AuthorizationNode node = atm.getAuthorizationNode(orgLabel);
        return toESOrganization(node);
    }
    private ESOrganization toESOrganization(AuthorizationNode node)
    {
        return new ESOrganization(node.getName(),node.getDisplayName(),node.getDesc(),node.getAttribute(),node.getExt2(),node.getExt1(),node.getProperty());
    }
}
