/*
 * Lists every role type of the current project as a record holding its label and display name; the
 * condition map is ignored, so the export is the same for any filter.
 */
package com.renrirex.iplat4j.security.imex.source;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.es.domain.ESPostType;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoleTypeNodeSource implements ExportNodeSource {

    public Iterator getSatisfiedNodes(Map cond) {
        List list = new ArrayList();

        String project = FrameworkInfo.getProjectEname();
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        List posts = b.getProjectRoleTypes(project, null, null, 0, -1);
        for (int i = 0; i < posts.size(); i++) {
            ESPostType roleType = (ESPostType) posts.get(i);
            list.add(toNode(roleType));
        }
        return list.iterator();
    }

    /**
     * Each record carries just two keys, ROLETYPE_LABEL and ROLETYPE_NAME, taken from the role
     * type's label and name.
     */
    private Record toNode(ESPostType roleType) {
        Record node = new RecordNode();
        node.setProperty("ROLETYPE_LABEL", roleType.getLabel());
        node.setProperty("ROLETYPE_NAME", roleType.getName());
        return node;
    }
}
