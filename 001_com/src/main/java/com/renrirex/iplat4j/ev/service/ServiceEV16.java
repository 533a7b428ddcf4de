/*
 * Keeps the current user's list of portal nodes and which one is the default. initLoad reads the
 * user's stored nodes, drops those a non-admin may not access, and returns their ids, names and
 * default id in the inqu_status block. updateDefaultNodeId deletes the user's stored rows and
 * writes the submitted list, flagging the chosen default.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevpm00;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.pm.domain.EVPM00;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEV16 extends ServiceEPBase{
    /** 默认首页 */
    private static String DEFAULT_NODE_Y = "1";

    /** 非默认首页 */
    private static String DEFAULT_NODE_N = "0";

    public EiInfo initLoad(EiInfo inInfo) {
    	inInfo = super.initLoad(inInfo);
        List nodeIds = findUserNodeIds(null);

        StringBuffer sbuffer = new StringBuffer();
        StringBuffer sbuffer2 = new StringBuffer();
        String defaultId = "";
        if (nodeIds != null && nodeIds.size() > 0) {
            for (Object o : nodeIds) {
                EVPM00 pm = (EVPM00) o;
                //如果不是管理员 则需要判断是否该节点是否有访问权限
                if (!"admin".equals(PlatUtils.getUserId())) {
                    if (!PortalUtil.hasAccessPermission(pm.getNodeId())) {
                        continue;
                    }
                }

                sbuffer.append(pm.getNodeId()).append(",");
                sbuffer2.append(pm.getNodeName()).append(",");
                // If several kept nodes are flagged default, the last one wins; a skipped node
                // never becomes the default.
                if (DEFAULT_NODE_Y.equals(pm.getIsDefault())) {
                    defaultId = pm.getNodeId();
                }
            }
            String nodeIds_sb = "";
            String nodeNames_sb = "";
            if (sbuffer.length() > 0) {
                // Strips the trailing comma, so nodes N1 and N2 give "N1,N2"; ids and names keep
                // the same order.
                nodeIds_sb = sbuffer.substring(0, sbuffer.length() - 1).toString();
                nodeNames_sb = sbuffer2.substring(0, sbuffer2.length() - 1).toString();
            }
            inInfo.addBlock("inqu_status").setCell(0, "nodeIds", nodeIds_sb);
            inInfo.addBlock("inqu_status").setCell(0, "nodeNames", nodeNames_sb);
            inInfo.addBlock("inqu_status").setCell(0, "defaultId", defaultId);
            return inInfo;
        }
        return inInfo;
    }

    public EiInfo updateDefaultNodeId(EiInfo inf) {
        String defaultNodeId = inf.getString("defaultNodeId");
        String nodeIds = inf.getString("nodeList");

        // A non-empty nodeList and a defaultNodeId are both required, else a PlatException is
        // thrown before anything is deleted.
        if (nodeIds == null || nodeIds.length() == 0 || defaultNodeId == null) {
            throw new PlatException(I18nMessages.getText("ef.SelectPortalNode", "请先选择门户节点"));
        }

        String userId = (String) UserSession.getUserId();
        // The user's existing rows are removed by two separate deletes before the submitted list
        // is written.
        deleteUserProtalByUserId(userId);
        deleteUserIds(null);
        String[] ids = nodeIds.split(",");
        for (int i = 0; i < ids.length; i++) {
            // Each entry must contain "#"; the node id is the segment after the first "#", so
            // "x#N1" gives N1, and an entry without "#" throws.
            String nodeId = ids[i].split("#")[1];
            Tevpm00 dto = new Tevpm00();
            dto.setNodeId(nodeId);
            dto.setUserId(userId);
            if (defaultNodeId.equals(nodeId)) {
                dto.setIsDefault(DEFAULT_NODE_Y);
            } else {
                dto.setIsDefault(DEFAULT_NODE_N);
            }
            insertPM(dto);
        }
        return inf;
    }

    private void deleteUserProtalByUserId(String userId) {
        // A null or empty id skips the delete.
        if (userId != null && !"".equals(userId)) {
            Map paramMap = new HashMap();
            paramMap.put("userId", userId);
            dao.delete("EVPM00.deleteUserProtalByUserId", paramMap);
        }
    }

    private List findUserNodeIds(String userId) {
        // A null argument means the session user.
        if (userId == null) {
            userId = (String) UserSession.getUserId();
        }
        HashMap param = new HashMap ();
        param.put("userId", userId);
        return this.dao.query("EVPM00.query", param);
    }

    private void deleteUserIds(String userId) {
        if (userId == null) {
            userId = (String) UserSession.getUserId();
        }
        dao.delete("tevpm00.delete", userId);
    }

    private void insertPM(Tevpm00 dto) {
        // Looks up rows matching the dto's fields, updating when any exist and inserting
        // otherwise.
        List list = dao.query("tevpm00.query", dto.toMap());
        if (list != null && list.size() > 0) {
            dao.update("tevpm00.update", dto);
        }else{
    		dao.insert("tevpm00.insert", dto);
    	}
    }
}
