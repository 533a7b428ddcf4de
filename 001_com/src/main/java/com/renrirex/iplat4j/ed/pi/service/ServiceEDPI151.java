/*
 * Builds the menu tree for a zTree view. getTopNodes and getChildNodes pick a query based on the
 * caller's admin status, and the rows go to iTree2zTree. iTree2zTree folds the flat rows into a
 * map of node maps keyed by label, filters them by authorisation and drops parent nodes with no
 * counted child. sortMap2List then flattens the surviving nodes level by level, starting from the
 * root label, and empties the map as it goes. getData and main are a standalone check of whether a
 * row's parent chain reaches "l0".
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.ztree.ZTreeNode;
import com.renrirex.iplat4j.ef.ui.ztree.ZTreeService;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPI151 extends ZTreeService {

    /**
     * 递归Map 根据Map中父ID是否在父ID集合中存在，判断是否在递归白名单中
     * @param allDataMap 父ID集合
     * @param data  进行判断的Map
     * @return
     */
    public static Boolean getData(Map allDataMap,Map data){
        //"l0" 是根节点
        if ("l0".equals(data.get("parentId"))){
            // Reaching "l0" ends the walk with true; for example, l3 walks to l2, then to l1,
            // whose parentId is "l0".
            return true;
        }else if (allDataMap.get(data.get("parentId")) != null){

            // The parent row is looked up by its id and checked the same way, so a row passes only
            // if every ancestor up to "l0" is present in allDataMap.
            return getData(allDataMap,(Map) allDataMap.get(data.get("parentId")));
        }else{
            // A parentId absent from the map, such as "bb" in main, breaks the chain and rejects
            // the row.
            return false;
        }
    }

    /**
     * Builds 99 chained rows l1 to l99, each pointing at the previous id, plus one row with parent
     * "bb" and no id, then keeps only rows whose chain reaches "l0"; retList ends with the 99
     * chained rows.
     */
    public static void main(String[] args) {
        //虚拟个数据

        ArrayList arrayList = new ArrayList();

        for (int i = 1; i < 100; i++) {
            Map map = new HashMap<>();
            map.put("id","l"+i);
            map.put("parentId","l"+(i-1));

            arrayList.add(map);
        }
        // This row has no "id", so it is stored in dataMap under a null key, which HashMap
        // accepts.
        Map map = new HashMap<>();
        map.put("parentId","bb");
        arrayList.add(map);
        System.out.println("arrayList = " + arrayList);

        //先用过滤器过滤
        HashMap dataMap = new HashMap<>();
        for (Object o1 : arrayList) {
            Map mp = (Map) o1;
            dataMap.put(mp.get("id"),mp);
        }
        ArrayList retList = new ArrayList();
        for (Object o1 : arrayList) {
            Map mp = (Map) o1;
            if (getData(dataMap,mp)){
                retList.add(mp);
            }
        }
        System.out.println("retList = " + retList);

    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List<Map> getChildNodes(Map ztreeNode) {
        // The ztreeNode argument is not read here. System and project admins get every row of
        // "EDPI12.query". Any other user gets "Security.queryMenuAuth" with their login name as
        // the "user" parameter.
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        String curUser = UserSession.getLoginName();
        boolean isSystemAdmin = bridge.isSystemAdmin(curUser);
        boolean isProjectAdmin = bridge.isProjectAdmin(curUser);
        String stmt = "";
        List ret;
        if (isSystemAdmin || isProjectAdmin) {
            Map params = new HashMap<>();
            stmt = "EDPI12.query";
            ret = dao.query(stmt, params);
            return iTree2zTree(ret);
        } else {
            Map params = new HashMap<>();
            params.put("user", curUser);
            stmt = "Security.queryMenuAuth";
            ret = dao.query(stmt, params);
            return iTree2zTree(ret);
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List<Map> getTopNodes() {
        // getChildNodes is dispatched dynamically, so a subclass that reads ZTreeNode.name
        // receives "root" as the requested node.
        Map zTreeNode = new HashMap();
        zTreeNode.put(ZTreeNode.name, "root");
        return getChildNodes(zTreeNode);
    }

    /**
     * Uses "root" as the label whose children become top-level nodes.
     */
    protected List<Map> iTree2zTree(List ret) {
        return iTree2zTree(ret, "root");
    }

    /**
     * Defaults to always showing nodes that need no authorisation.
     */
    protected List<Map> iTree2zTree(List ret, String rootNodesLabel) {
        return iTree2zTree(ret, rootNodesLabel, true);
    }

    /**
     * 以树结构的方式呈现菜单时需要包含所有节点，包括根节点。<br>
     * 如果根节点没有子节点，或者子节点都不满足授权要求，则去掉根节点。<br>
     * 并且经过授权处理后，如果没有子节点，也去掉根节点。
     *
     * @param ret
     *            数据库查询结果
     * @param rootNodesLabel
     *            树的根节点label字段名
     * @param alwaysShowNoAuth
     *            是否总是显示无需授权的节点
     * @return 符合ZTree构造要求的Map列表
     */
    private List<Map> iTree2zTree(List ret, String rootNodesLabel, boolean alwaysShowNoAuth) {
        // A null or empty root label falls back to "root".
        if (rootNodesLabel == null || rootNodesLabel.equals("")) {
            rootNodesLabel = "root";
        }
        Map<String, Map<String, Object>> zTreeNodeHashMap = new HashMap<String, Map<String, Object>>();
        for (Object aRet : ret) {
            Map node = (Map) aRet;
            String parent = (String) node.get("parent");
            // A leaf value of "0" marks a parent node; toString requires every row to carry a
            // non-null "leaf".
            boolean isParent = "0".equals(node.get("leaf").toString());
            String is_auth = (String) node.get("is_auth");
            String label = (String) node.get("label");
            // Rows with a null, empty or single-space label are skipped entirely and are never
            // counted as anyone's child.
            if (label == null || "".equals(label) || " ".equals(label)) {
                continue;
            }
            String object_name = (String) node.get("object_name");
            String text = (String) node.get("text");
            String imagePath = (String) node.get("imagePath");
            // An entry may already exist as a placeholder made when a child row came first;
            // reusing it keeps the child count gathered so far while this row fills in its own
            // fields.
            Map<String, Object> zTreeNode = zTreeNodeHashMap.get(label) != null ?
                    zTreeNodeHashMap.get(label) :
                    new HashMap<String, Object>();
            // A missing parent gets an empty map that only holds the child count until the
            // parent's own row arrives.
            Map<String, Object> parentNode = zTreeNodeHashMap.get(parent) != null ?
                    zTreeNodeHashMap.get(parent) :
                    new HashMap<String, Object>();
            zTreeNode.put(ZTreeNode.isParent, isParent);
            // Blank text or image path leaves name or icon unset instead of storing a blank value.
            if (text != null && !"".equals(text) && !" ".equals(text)) {
                zTreeNode.put(ZTreeNode.name, text);
            }
            if (imagePath != null && !"".equals(imagePath) && !" ".equals(imagePath)) {
                zTreeNode.put(ZTreeNode.icon, imagePath);
            }
            zTreeNode.put(ZTreeNode.label, label);
            zTreeNode.put(ZTreeNode.parentLabel, parent);
            boolean showNode;
            // With alwaysShowNoAuth, a node is shown when it needs no authorisation or when its
            // label equals object_name; for example, is_auth "true" with a null object_name hides
            // it.
            if (alwaysShowNoAuth) {
                showNode = !"true".equals(is_auth) || label.equals(object_name);
            } else {
                // is_auth为true与label等于object_name同真或同假时才显示
                showNode = !("true".equals(is_auth) ^ label.equals(object_name));
            }
            // Every non-blank child row raises the count, shown or not, but a newly created parent
            // map keeps the count only if it is stored below.
            if (parentNode.get(ZTreeNode.haveSons) != null) {
                parentNode.put(ZTreeNode.haveSons, (Integer) parentNode.get(ZTreeNode.haveSons) + 1);
            } else {
                parentNode.put(ZTreeNode.haveSons, 1);
            }
            // This only decides insertion: an entry already placed in the map as a parent
            // placeholder stays there even when its own row is not shown.
            if (showNode) {
                zTreeNodeHashMap.put(label, zTreeNode);
            }
            if (showNode) {
                zTreeNodeHashMap.put(parent, parentNode);
            }
        }

        // Labels are collected first and removed after the loop, because removing while iterating
        // keySet would throw ConcurrentModificationException.
        List<String> nodeLabel2Remove = new ArrayList<String>();
        for (String key : zTreeNodeHashMap.keySet()) {
            Map<String, Object> zTreeNode = zTreeNodeHashMap.get(key);
            // Entries without isParent are placeholders whose own row never arrived, including the
            // root label itself; top-level nodes are still found later through their parentLabel.
            if (zTreeNode == null || zTreeNode.get(ZTreeNode.isParent) == null) {
                nodeLabel2Remove.add(key);
                continue;
            }
            // 如果是父节点，而且没有子节点，则去除该父节点
            if ((Boolean) zTreeNode.get(ZTreeNode.isParent)) {
                // A parent with no counted child is dropped. Its descendants are not removed here,
                // but sortMap2List reaches only nodes linked to the root, so they are left out of
                // the result.
                if (zTreeNode.get(ZTreeNode.haveSons) == null ||
                        (Integer) zTreeNode.get(ZTreeNode.haveSons) == 0)
                    nodeLabel2Remove.add(key);
            }
        }
        for (String key : nodeLabel2Remove) {
            zTreeNodeHashMap.remove(key);
        }
        // The map is consumed by sortMap2List and must not be read after this call.
        return this.sortMap2List(zTreeNodeHashMap, null, rootNodesLabel);
    }

    /**
     * 递归的方式把Map<String, Map<String, Object>> 的格式转为List 即ztree的格式
     *
     * @param zTreeNodeHashMap
     * @param maps
     * @param rootNodesLabel
     *
     */
    private ArrayList<Map> sortMap2List( Map<String, Map<String, Object>> zTreeNodeHashMap, ArrayList<Map> maps, String rootNodesLabel ) {
        // The first call, with maps null, takes the nodes whose parentLabel equals the root label
        // as level one and removes them from the map. rootNodesLabel must be non-null, and nodes
        // with a null parentLabel never match.
        if( maps == null ) {
            maps = new ArrayList<Map>();
            for( String s : zTreeNodeHashMap.keySet() ) {
                Map<String, Object> stringObjectMap = zTreeNodeHashMap.get( s );
                if( rootNodesLabel.equals( stringObjectMap.get( ZTreeNode.parentLabel ) ) ) {
                    maps.add( stringObjectMap );
                }
            }
            for( Map map : maps ) {
                zTreeNodeHashMap.remove( map.get( ZTreeNode.label ) );
            }
            return this.sortMap2List( zTreeNodeHashMap, maps, rootNodesLabel );
        }
        else {
            // Each later call gathers, from the nodes still in the map, the children of every node
            // in the current level.
            ArrayList<Map> mapTemp = new ArrayList<Map>();
            for( Map map : maps ) {
                for( String s : zTreeNodeHashMap.keySet() ) {
                    Map<String, Object> stringObjectMap = zTreeNodeHashMap.get( s );
                    if( stringObjectMap.get( ZTreeNode.parentLabel ) != null && stringObjectMap.get( ZTreeNode.parentLabel ).equals( map.get( ZTreeNode.label ) ) ) {
                        mapTemp.add( stringObjectMap );
                    }
                }
            }
            // An empty next level ends the recursion, and the current level is returned as it is.
            if( mapTemp.size() == 0 ) {
                return maps;
            }
            else {
                for( Map map : mapTemp ) {
                    zTreeNodeHashMap.remove( map.get( ZTreeNode.label ) );
                }
                // The deeper result begins with mapTemp itself, so levels are appended breadth
                // first; for example, root children A and B, with A1 under A, give [A, B, A1].
                // Order within a level follows HashMap iteration.
                maps.addAll( this.sortMap2List( zTreeNodeHashMap, mapTemp, rootNodesLabel ) );
                return maps;
            }
        }
    }

}
