/*
 * Exports organization membership: every organization found recursively under the current
 * project's node is asked for its members. Each member becomes one Record with the organization's
 * label and display name, the user's id and display name, and the member's type and position. Rows
 * come out grouped by organization, in the order the tree manager returns them.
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
import com.renrirex.platform.core.security.authztreemember.IAuthzTreeMemberManager;
import com.renrirex.platform.core.security.authztreemember.OrgMember;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrgUserNodeSource implements ExportNodeSource {

    @Override
    public Iterator getSatisfiedNodes(Map cond) {
        String curPrj = FrameworkInfo.getProjectEname();
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        List<AuthorizationNode> orgList = atm
                .getRecursiveSubAuthorizationNodes(curPrj, null, 0, -1, null);

        IAuthzTreeMemberManager atmm = SecurityFactory.getInstance()
                .getAuthzTreeMemberManager();
        List orgUsers = new ArrayList();
        for (int i = 0; i < orgList.size(); i++) {
            AuthorizationNode org = orgList.get(i);
            // One member query runs per organization, and each member then costs two bridge
            // lookups in toNode for display names.
            List members = atmm.GetOrgMembers(org.getName(), null, 0, -1, null);
            for (int j = 0; j < members.size(); j++) {
                OrgMember member = (OrgMember) members.get(j);
                Record node = toNode(member);
                if (node != null) {
                    orgUsers.add(node);
                }
            }
        }
        return orgUsers.iterator();
    }

    /**
     * The org label and user id come straight from the membership; the display names are fetched
     * through the bridge rather than taken from the tree listing above.
     */
    private Record toNode(OrgMember member) {
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        String orgLabel = member.getOrgName();
        String userId = member.getUserName();
        String orgName = bridge.getAuthzNodeDisplayName(orgLabel);
        String userName = bridge.getUserDisplayName(userId);

        Record node = new RecordNode();
        node.setProperty("ORG_LABEL", orgLabel);
        node.setProperty("ORG_NAME", orgName);
        node.setProperty("USER_ID", userId);
        node.setProperty("USER_NAME", userName);
        // TYPE and POSITION are copied as the member stores them, without conversion.
        node.setProperty("TYPE", member.getType());
        node.setProperty("POSITION", member.getPosition());

        return node;
    }
}
