/*
 * Supplies a two-level tree of application systems to TreeService. The top level holds the
 * framework's projects whose English name appears among the labels returned by EpassProjectGetter.
 * The children of a node are the modules the security bridge returns for the parent key passed in.
 * Both levels become maps with a label key and a text key, matching the two columns declared by
 * initMetaData.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.es.domain.ESAppSystem;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceESUTTR20 extends TreeService {

    public List getTopNodes() {
        List projects = FrameworkInfo.getProjectListifEmpty();

        String[] labels = EpassProjectGetter.getBossAppSystemLabels();
        // binarySearch below needs a sorted array; without this sort, matching projects could be
        // missed.
        Arrays.sort(labels);

        List ret = new ArrayList();

        for (Iterator it = projects.iterator(); it.hasNext();) {
            Map a_proj = (Map) it.next();
            // A project is kept only when its projectEname is found, and ret follows the project
            // list's order, not the label order.
            if (Arrays.binarySearch(labels, a_proj.get("projectEname")) >= 0) {
                ret.add(toNode(a_proj));
            }
        }

        return ret;
    }

    public List getChildNodes(String p) {
        List ret = new ArrayList();
        // Every element of the returned list must be an ESAppSystem, or the cast below throws
        // ClassCastException.
        List mods = SecurityBridgeFactory.getBridge().getModules(p, 0, -1);

        for (Iterator it = mods.iterator(); it.hasNext();) {
            ESAppSystem mod = (ESAppSystem) it.next();
            ret.add(toNode(mod));
        }

        return ret;
    }

    /**
     * Project maps supply projectEname as the label and projectCname as the text, so a missing key
     * puts null into the node.
     */
    private Map toNode(Map system) {
        Map map = new HashMap();
        map.put("label", system.get("projectEname"));
        map.put("text", system.get("projectCname"));
        return map;
    }

    /**
     * Modules are mapped from getLabel and getName, so both kinds of node have the same two keys.
     */
    private Map toNode(ESAppSystem system) {
        Map map = new HashMap();
        map.put("label", system.getLabel());
        map.put("text", system.getName());
        return map;
    }

    /**
     * Both columns are non-nullable and neither is a primary key; their names must stay in step
     * with the keys written by toNode.
     */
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

        return eiMetadata;
    }
}
