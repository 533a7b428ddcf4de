/*
 * Builds the nodes of a process-definition tree: categories the current user may see, process
 * definitions inside each category, and the versions of a process. getChildren chooses by node id.
 * An id containing DELIM expands into one leaf per version of a process. Any other id is treated
 * as a category, and its children are its subcategories followed by its process nodes grouped by
 * name. Null and "$" both mean the root, which is passed on as a single space. Process nodes carry
 * a JSON string holding the definition's fields plus the Width and Height read from its stored
 * position XML.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AuthorizationQuery;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.LoadTreeModel;
import com.renrirex.iplat4j.ef.ui.tree.TreeNode;
import com.renrirex.iplat4j.ef.ui.tree.TreeNodeImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Tew00 implements LoadTreeModel {
    /**
     * -
     * ************************************************************************
     * ******* Constants for tree node properties
     * *********************************************
     */
    private static final String DATA = "data";

    private static final String OPEN_ICON = "oIcon";

    private static final String CLOSED_ICON = "cIcon";

    private static final String HIDE_ICON = "hideIcon";

    /**
     * Joins a category id and a process definition id into the id of a grouping node, e.g. "$*17".
     * getChildren treats any id containing it as a request for all versions of one process.
     */
    private static final String DELIM = "*";

    /**
     * An id such as "$*17" splits at its first "*" into category "$" and definition id "17" and
     * returns the version leaves. Any other id returns subcategories first, then process nodes.
     */
    public TreeNode[] getChildren(String element) {
        if (element == null || element.equals("$")) {
            element = " ";
        }
        int i = element.indexOf(DELIM);
        if (i >= 0) {
            int pos = element.indexOf(DELIM);
            String category = element.substring(0, pos);
            String processName = element.substring(pos + 1);
            return getMoreVersionProcessById(category, processName)
                    .toArray(new TreeNode[0]);
        }
        List<TreeNode> returnList = new ArrayList<TreeNode>();
        returnList.addAll(getCategoryById(element));
        returnList.addAll(getProcessNodesById(element));
        return returnList.toArray(new TreeNode[0]);
    }

    /**
     * Roots are the children of the single-space id, the same value getChildren substitutes for
     * null or "$".
     */
    public TreeNode[] getTopNodes() {
        return getChildren(" ");
    }

    /**
     * The parent id is the child id minus its last character, e.g. "abc" gives "ab". A
     * one-character id has no parent. The returned node uses that id as its text too and is marked
     * non-leaf.
     */
    public TreeNode getParent(String element) {
        int len = element.length();
        if (len == 1)
            return null;
        String parent = element.substring(0, len - 1);
        return new TreeNodeImpl(parent, parent, false);
    }

    /**
     * Categories come from the AuthorizationQuery bean for the logged-in user, with the parent id
     * and the fixed arguments 0 and 1000. Each becomes a folder keyed by its dbid, so expanding it
     * calls getChildren with that dbid.
     */
    private List<TreeNode> getCategoryById(String Id) {
        AuthorizationQuery authorizationQuery = (AuthorizationQuery) SpringContextAccess
                .getApplicationContext().getBean("AuthorizationQuery");
        List categoryList = authorizationQuery.getUserCategoriesById(
                UserSession.getLoginName(), Id, 0, 1000);

        List<TreeNode> returnList = new ArrayList<TreeNode>();
        for (int i = 0; i < categoryList.size(); i++) {
            JSONObject json = new JSONObject();
            Tewwd04 map = (Tewwd04) categoryList.get(i);
            json.put("dbid", map.getDbid());
            json.put("displayname", map.getDisplayname());
            json.put("name", map.getName());
            json.put("parentid", map.getParentid());
            json.put("state", map.getState());
            json.put("desc", map.getDesc());
            TreeNode tnode = new TreeNodeImpl(map.getDbid(), map
                    .getDisplayname(), false);
            tnode.setProperty(DATA, json.toString());
            tnode.setProperty(OPEN_ICON, "./EF/Images/eftree_openfoldericon.png");
            tnode.setProperty(CLOSED_ICON, "./EF/Images/eftree_foldericon.png");
            returnList.add(tnode);
        }
        return returnList;
    }

    /**
     * Returns the category's definitions as JSON, sorted by name and then by version parsed as an
     * integer, so versions 2 and 10 come out as 2, 10 rather than in text order. Definitions whose
     * display name is blank after trimming are left out.
     */
    private List<JSONObject> getProcessJSONListById(String Id) {
        if (Id == null || Id.equals("$"))
            Id = " ";
        ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
        List processList = dao.getProcessDefByCategoryId(Id);
        List<JSONObject> jsonProcessList = new ArrayList<JSONObject>();
        Collections.sort(processList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                Tewwd00 a = (Tewwd00) arg0;
                Tewwd00 b = (Tewwd00) arg1;
                int res = a.getName().compareTo(b.getName());
                Integer i = Integer.parseInt((a.getVersion()).toString());
                Integer j = Integer.parseInt((b.getVersion()).toString());
                return res == 0 ? i.compareTo(j) : res;
            }
        });
        try {
            for (int i = 0; i < processList.size(); i++) {
                Tewwd00 item = (Tewwd00) processList.get(i);
                if (item.getDisplayname().trim().length() != 0) {
                    // The position info is parsed as XML, and its root element's Width and Height
                    // attributes are copied into the JSON.
                    String pos = item.getPositiontinfo();
                    SAXReader saxReader = new SAXReader();
                    // do not resolve external entities in stored position info
                    saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    StringReader sreader = new StringReader(pos);
                    Document document = saxReader.read(sreader);
                    Element posinfo = document.getRootElement();
                    JSONObject json = new JSONObject();
                    json.put("ProcessDefinitionId", item.getProcessDefId());
                    json.put("ProcessDefinitionName", item.getName());
                    json.put("ProcessDefinitionDisplayName", item
                            .getDisplayname());
                    json.put("ProcessDefinitionAuthor", item
                            .getAuthor());
                    json.put("ProcessDefinitionVersion", item.getVersion());
                    json.put("ProcessDefinitionCreateTime", item.getDeploytime());
                    json.put("ProcessDefinitionDescription", item.getDesc());
                    json.put("ProcessDefinitionCategory", item.getCategory());
                    json.put("ProcessDefinitionCreateStatus", item.getState());
                    json.put("Width", posinfo
                            .attributeValue("Width"));
                    json.put("Height", posinfo
                            .attributeValue("Height"));
                    jsonProcessList.add(json);
                }
            }
        } catch (Exception e) {
            // Any exception, such as unparsable position info, ends the loop; definitions
            // converted before it are still returned.
            e.printStackTrace();
        }
        return jsonProcessList;
    }

    /**
     * Grouping uses a LinkedHashMap, so names keep their sorted order. A name with one definition
     * becomes a leaf keyed by its definition id. A name with several becomes a non-leaf node with
     * its icon hidden, keyed by category id, DELIM and the lowest version's definition id.
     */
    @SuppressWarnings("unchecked")
	private List<TreeNode> getProcessNodesById(String Id) {

        List<JSONObject> jsonProcessList = getProcessJSONListById(Id);

        Map<String, List<JSONObject>> map = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject process : jsonProcessList) {
            String key = process.get("ProcessDefinitionName").toString();
            if (map.get(key) == null) {
                map.put(key, new ArrayList<JSONObject>());
            }
            (map.get(key)).add(process);
        }

        List<TreeNode> returnList = new ArrayList<TreeNode>();
        Iterator<String> itor = map.keySet().iterator();
        while (itor.hasNext()) {
            String processName = itor.next();
            List<JSONObject> processGroup = map.get(processName);

            String label = "";
            String text = "";

            if (processGroup.size() == 1) {
                JSONObject json = processGroup.get(0);
                label = json.getString("ProcessDefinitionId");
                text = json.getString("ProcessDefinitionName");
                TreeNode tnode = new TreeNodeImpl(label, text, true);
                tnode.setProperty(DATA, json.toString());
                tnode.setProperty(OPEN_ICON, "./EF/Images/eftree_file.png");
                tnode.setProperty(CLOSED_ICON, "./EF/Images/eftree_file.png");
                returnList.add(tnode);
            }
            if (processGroup.size() > 1) {
                JSONObject json = processGroup.get(0);
                label = json.getString("ProcessDefinitionId");
                text = json.getString("ProcessDefinitionName");
                // The root is written as "$" in group ids, and getChildren maps "$" back to a
                // single space when the group is expanded.
                if (Id.equals(" "))
                    Id = "$";
                TreeNode tnode = new TreeNodeImpl(Id + DELIM + label, text,
                        false);
                tnode.setProperty(HIDE_ICON, "true");
                returnList.add(tnode);
            }
        }
        return returnList;
    }

    /**
     * Name arrives as a definition id taken from a group node and is replaced by that definition's
     * name. Every definition in the category with that name then becomes a leaf labelled with
     * display name and version, e.g. "Leave V3".
     */
    private List<TreeNode> getMoreVersionProcessById(String Id, String Name) {
        ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
        Name = dao.getProcessDefinitionByDefID(Name).getName();
        List<TreeNode> returnList = new ArrayList<TreeNode>();

        List<JSONObject> jsonProcessList = getProcessJSONListById(Id);

        for (int i = 0; i < jsonProcessList.size(); i++) {
            JSONObject json = jsonProcessList.get(i);
            if (json.getString("ProcessDefinitionName").equals(Name)) {
                String label = json.getString("ProcessDefinitionId");
                String text = json.getString("ProcessDefinitionDisplayName")
                        + " V" + json.getString("ProcessDefinitionVersion");

                TreeNode tnode = new TreeNodeImpl(label, text, true);
                tnode.setProperty(DATA, json.toString());
                tnode.setProperty(OPEN_ICON, "./EF/Images/eftree_file.png");
                tnode.setProperty(CLOSED_ICON, "./EF/Images/eftree_file.png");
                returnList.add(tnode);
            }
        }
        return returnList;
    }
}
