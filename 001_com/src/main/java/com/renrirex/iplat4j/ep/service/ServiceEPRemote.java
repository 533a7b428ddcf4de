/*
 * Base for remote-service pages that list cluster nodes and forward a query to one of them.
 * initNodeBlock builds the node list from three sources in a fixed order: a local row, the live
 * Hazelcast members, then the "iplat.cluster" codeset. getNodeMeta supplies the column labels for
 * that list. query takes the chosen node from the first query-block row and stores it on the
 * EiInfo. callRemoteFunction then routes the call either through Hazelcast by member uuid or over
 * HTTP, and accepts only URLs found in a freshly built node list.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.RemoteServiceInvokeHelper;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.hazelcast.core.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 远程服务Base类
 * 
 */
public abstract class ServiceEPRemote extends ServiceEPBase {

    /**
     * Block id shared by initLoad, initNodeBlock and queryNode, so node rows are read and written
     * under one name.
     */
    protected static final String NODE_RESULT_BLOCK_ID = "node_result";

    @Override
    public EiInfo initLoad(EiInfo inInfo) {

        EiInfo outInfo = super.initLoad(inInfo);
        
        // Appends the node list after the base class has loaded, so the page has nodes to pick
        // from when it first opens.
        outInfo.addBlock(initNodeBlock());
        
        return outInfo;
        
    }

    protected EiBlock initNodeBlock() {

        // Each row is a map with the keys node, ip and type, matching the three columns of
        // getNodeMeta.
        List memberList = new ArrayList();
        Map memberMap = new HashMap();

        // The first row always stands for the local node, with "local" in every column.
        memberMap.put("node", "local");
        memberMap.put("ip", "local");
        memberMap.put("type", "local");
        memberList.add(memberMap);

        // Cluster lookup failures are swallowed, so without a reachable Hazelcast instance the
        // list goes straight on to the codeset rows.
        try {
            Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
            for (Member member : members) {
                memberMap = new HashMap();
                String hostName = member.getInetSocketAddress().getHostName();
                String ip = "http://" + member.getInetSocketAddress().getAddress().getHostAddress() + ":"
                        + member.getInetSocketAddress().getPort();
                memberMap.put("node", hostName);
                memberMap.put("ip", ip + "|" + member.getUuid());
                memberMap.put("type", "Hazelcast");
                memberList.add(memberMap);
            }
        } catch (Exception e) {
        }
        CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
        // Each codeset item is one HTTP node: itemCname becomes the node name and itemEname the
        // URL, used as-is.
        List iplatClusterList = codeBiz.getCodeDefineEiBlock("iplat.cluster", "", "").getRows();
        for (Object k : iplatClusterList) {
            memberMap = new HashMap();
            String hostName = (String) ((HashMap) k).get("itemCname");
            String ip = (String) ((HashMap) k).get("itemEname");
            memberMap.put("node", hostName);
            memberMap.put("ip", ip);
            memberMap.put("type", "iplat");
            memberList.add(memberMap);
        }

        EiBlock eiBlock = new EiBlock(NODE_RESULT_BLOCK_ID);
        eiBlock.addBlockMeta(getNodeMeta());
        eiBlock.setRows(memberList);
        return eiBlock;
    }

    protected EiBlockMeta getNodeMeta() {
        EiBlockMeta meta = new EiBlockMeta();
        EiColumn temp;

        temp = new EiColumn("node");
        temp.setDescName("节点名称");
        meta.addMeta(temp);

        temp = new EiColumn("ip");
        temp.setDescName("IP地址");
        meta.addMeta(temp);

        temp = new EiColumn("type");
        temp.setDescName("节点类型");
        meta.addMeta(temp);

        return meta;
    }

    /**
     * Sets service EPFunc, method call and the subclass funcId on inInfo, then picks the transport
     * from the type set in query. A Hazelcast call that throws is printed and falls through to the
     * HTTP path with the same URL, which must then pass isKnownNode; the Hazelcast path does not
     * consult the node list.
     */
    private EiInfo callRemoteFunction(EiInfo inInfo) {
        String url = inInfo.getString("soaRemoteTarget");
        String type = inInfo.getString("type");
        inInfo.set(EiConstant.serviceName, "EPFunc");
        inInfo.set(EiConstant.methodName, "call");
        inInfo.set(EiConstant.funcId, getFuncId());
        if ("Hazelcast".equals(type)) {
            try {
                // getMember returns null when no member has the uuid after the bar, and that null
                // is passed on to the helper.
                Member member = getMember(url);
                return RemoteServiceInvokeHelper.invokeByHazelcast(HazelcastFactory.getInstance(), member, inInfo, true, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null URL, or one not in the current node list, throws with the URL as its message;
        // query turns this into the ep.0001 message.
        if (!isKnownNode(url)) {
            throw new IllegalArgumentException(url);
        }
        return RemoteServiceInvokeHelper.invokeByHttp(url, inInfo);
    }

    private boolean isKnownNode(String url) {
        if (url == null) {
            return false;
        }
        List rows = initNodeBlock().getRows();
        for (Object row : rows) {
            Object ip = ((Map) row).get("ip");
            if (!(ip instanceof String)) {
                continue;
            }
            String nodeIp = (String) ip;
            if (url.equals(nodeIp)) {
                return true;
            }
            int sep = nodeIp.indexOf('|');
            if (sep >= 0 && url.equals(nodeIp.substring(0, sep))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a url holding a '|' followed by the member uuid. Without a bar, tokens[1] throws
     * ArrayIndexOutOfBoundsException, which callRemoteFunction catches.
     */
    private Member getMember(String url) throws Exception {
        String[] tokens = url.split("\\|");
        Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
        for (Member member : members) {
            if (tokens[1].equals(member.getUuid()))
                return member;
        }
        return null;
    }

    /**
     * Builds the same cluster and codeset rows as initNodeBlock, but without the local row or the
     * uuid suffix. It then pages them by the offset and limit read from the incoming block.
     */
    public EiInfo queryNode(EiInfo inInfo) {

        EiBlock eiBlock = inInfo.getBlock(NODE_RESULT_BLOCK_ID);
        if (eiBlock == null)
            eiBlock = new EiBlock(NODE_RESULT_BLOCK_ID);

        int offset = eiBlock.getInt(EiConstant.offsetStr);
        int limit = eiBlock.getInt(EiConstant.limitStr);
        // A missing or zero limit falls back to EiConstant.defaultLimit.
        if (limit == 0) {
            limit = EiConstant.defaultLimit;
        }
        List memberList = new ArrayList();
        try {
            Set<Member> members = HazelcastFactory.getInstance().getCluster().getMembers();
            for (Member member : members) {
                HashMap memberMap = new HashMap();
                String hostName = member.getInetSocketAddress().getHostName();
                String ip = "http://" + member.getInetSocketAddress().getAddress().getHostAddress() + ":"
                        + member.getInetSocketAddress().getPort();
                memberMap.put("node", hostName);
                memberMap.put("ip", ip);
                memberMap.put("type", "Hazelcast");
                memberList.add(memberMap);
            }
        } catch (Exception e) {
        }
        CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
        List iplatClusterList = codeBiz.getCodeDefineEiBlock("iplat.cluster", "", "").getRows();
        for (Object k : iplatClusterList) {
            HashMap memberMap = new HashMap();
            String hostName = (String) ((HashMap) k).get("itemCname");
            String ip = (String) ((HashMap) k).get("itemEname");
            memberMap.put("node", hostName);
            memberMap.put("ip", ip);
            memberMap.put("type", "iplat");
            memberList.add(memberMap);
        }

        eiBlock.addBlockMeta(getNodeMeta());
        eiBlock.setRows(memberList);
        List mapList = eiBlock.getRows();

        // Both bounds are clamped to the row count. With 7 rows, offset 5 and limit 10, fromIndex
        // is 5 and toIndex 7, giving 2 rows. With offset 9, both become 7 and the page is empty.
        int fromIndex = mapList.size() >= offset ? offset : mapList.size();
        int toIndex = mapList.size() >= offset + limit ? limit + offset : mapList.size();

        // The total is written only when isCount is the string "true". Offset, limit and the flag
        // are echoed back so the client can ask for the next page.
        String isCount = eiBlock.getString(EiConstant.isCountFlag);
        if (null != isCount && isCount.equals("true")) {
            int count = mapList.size();
            eiBlock.set(EiConstant.countStr, String.valueOf(count));
        }
        eiBlock.set(EiConstant.isCountFlag, isCount);
        eiBlock.set(EiConstant.limitStr, limit);
        eiBlock.set(EiConstant.offsetStr, offset);
        List subList = mapList.subList(fromIndex, toIndex);
        // The page is copied out of the subList view before it replaces the block's rows, so the
        // new rows do not depend on the list the view was taken from.
        List resultList = new ArrayList();
        for (int i = 0; i < subList.size(); i++) {
            resultList.add(subList.get(i));
        }
        eiBlock.setRows(resultList);

        EiInfo outInfo = new EiInfo();
        // Message ep.1000 carries the page size and the word for query.
        outInfo.setMsgByKey("ep.1000", new String[] { new StringBuilder().append(toIndex - fromIndex).toString(), "查询" });
        outInfo.addBlock(eiBlock);

        return outInfo;
    }

    @Override
    public EiInfo query(EiInfo inInfo) {

        EiBlock eiBlock = inInfo.getBlock(EiConstant.queryBlock);
        EiInfo outInfo = null;

        if (null != eiBlock) {

            // Only the first query-block row is read. Its URL, timeouts and node type are copied
            // onto inInfo for callRemoteFunction and the remote helpers.
            String url = (String) eiBlock.getRow(0).get("nodeURL");
            String soTimeout = (String) eiBlock.getRow(0).get("soTimeout");
            String connectionTimeout = (String) eiBlock.getRow(0).get("connectionTimeout");
            String type = (String) eiBlock.getRow(0).get("nodeType");
            inInfo.set("soTimeout", soTimeout);
            inInfo.set("connectionTimeout", connectionTimeout);
            inInfo.set("type", type);
            inInfo.set("soaRemoteTarget", url);
            try {
                // On success, ep.1000 reports the row count of the remote result block.
                outInfo = callRemoteFunction(inInfo);

                outInfo.setMsgByKey("ep.1000", new String[] { new StringBuilder().append(outInfo.getBlock(EiConstant.resultBlock).getRowCount())
                        .toString(), "查询" });
            } catch (Exception e) {
                // Any failure, including a missing result block or an unknown node, ends in an
                // ep.0001 message that names the URL.
                if (outInfo == null) {
                    outInfo = new EiInfo();
                }
                outInfo.setMsgByKey("ep.0001", new String[] { new StringBuilder("远端").append(url).append(" 不存在或服务未正确配置").toString() });
            }
        }

        // Returns null when the request has no query block.
        return outInfo;
    }

    /**
     * Function id sent to the remote EPFunc.call; each subclass names its own.
     */
    public abstract String getFuncId();
}
