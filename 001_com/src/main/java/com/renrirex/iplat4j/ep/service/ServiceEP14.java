/*
 * Backs the cache-management page: it lists cluster nodes, lists the caches on a chosen node,
 * shows one cache's detail and clears a cache. Every operation goes through callService, which
 * invokes service EP12 via SoaManager with the method names ServiceEP12 declares. The node check
 * and the choice between Hazelcast and HTTP happen on that side. The node address, timeouts and
 * node type picked on the page travel as the attributes soaRemoteTarget, soTimeout,
 * connectionTimeout and type. Cache rows are stamped with cacheLoc, so later detail and clear
 * requests can name the node again.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEP14 extends ServiceEPBase {

    private static final Log logger = LogFactory.getLog(ServiceEP14.class);
    private static final String NODE_RESULT_BLOCK_ID = "node_result";

    /**
     * Overwrites serviceName and methodName on the info it is given before invoking it through
     * SoaManager.
     */
    private EiInfo callService(EiInfo inInfo, String method){
        inInfo.set(EiConstant.serviceName, "EP12");
        inInfo.set(EiConstant.methodName, method);
        return SoaManager.invoke(inInfo);
    }

    /**
     * 页面初始加载
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo){
        EiInfo outInfo = super.initLoad(inInfo, "result");
        // The result grid starts empty; caches are listed only after a node is queried.
        outInfo.getBlock("result").setRows(new ArrayList());
        return outInfo;
    }

    /**
     * 节点查询
     */
    public EiInfo queryNode(EiInfo inInfo){
        EiBlock eiBlock = inInfo.getBlock(NODE_RESULT_BLOCK_ID);
        // A missing paging block is replaced by an empty one that serves only as the source of
        // offset, limit and isCount; it is not added to any info.
        if(eiBlock == null){
            eiBlock = new EiBlock(NODE_RESULT_BLOCK_ID);
        }
        int offset =eiBlock.getInt(EiConstant.offsetStr);
        int limit = eiBlock.getInt(EiConstant.limitStr);
        if(limit == 0){
            limit = EiConstant.defaultLimit;
        }
        EiBlock remoteResult = callService(new EiInfo(),"getClustMember").getBlock(NODE_RESULT_BLOCK_ID);

        List mapList =  remoteResult.getRows();
        // Paging clamps both bounds to the row count: 3 nodes with offset 0 and limit 10 give rows
        // 0 to 2.
        int fromIndex =mapList.size() >= offset ? offset : mapList.size();
        int toIndex = mapList.size() >= (offset+limit) ? (offset+limit) : mapList.size();
        String  isCount = eiBlock.getString(EiConstant.isCountFlag);
        if(isCount != null && isCount.equals("true")){
            int count = mapList.size();
            remoteResult.set(EiConstant.countStr, String.valueOf(count));
        }
        // Paging values are written back on the returned block so the page grid keeps its position
        // and page size.
        remoteResult.set(EiConstant.isCountFlag, isCount);
        remoteResult.set(EiConstant.limitStr, limit);
        remoteResult.set(EiConstant.offsetStr, offset);
        List subList = mapList.subList(fromIndex, toIndex);
        List resultList = new ArrayList();
        for(int i=0; i<subList.size(); i++){
            resultList.add(subList.get(i));
        }
        remoteResult.setRows(resultList);
        EiInfo outInfo = new EiInfo();
        // The message reports how many rows are on this page, not the total.
        outInfo.setMsgByKey("ep.1000", new String[]{(toIndex-fromIndex)+"", "查询"});
        outInfo.addBlock(remoteResult);
        return outInfo;
    }

    /**
     * 查询远程节点的缓存列表
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        EiBlock eiBlock = inInfo.getBlock(EiConstant.queryBlock);
        inInfo.getBlock(EiConstant.resultBlock);
        if(eiBlock != null){

            // Only the first row of the query block is read; its node address, timeouts and node
            // type become the attributes that ServiceEP12.callRemoteFunction reads for routing.
            String url = (String)eiBlock.getRow(0).get("nodeURL");
            String soTimeout  =  (String)eiBlock.getRow(0).get("soTimeout");
            String connectionTimeout =  (String)eiBlock.getRow(0).get("connectionTimeout");
            String type = (String)eiBlock.getRow(0).get("nodeType");
            inInfo.set("soTimeout", soTimeout);
            inInfo.set("connectionTimeout", connectionTimeout);
            inInfo.set("type", type);
            inInfo.set("soaRemoteTarget", url);
            try{
                EiBlock remoteResult = callService(inInfo,"listCachesRemote").getBlock(EiConstant.resultBlock);
                List mapList = remoteResult.getRows();
                for(Object clear:mapList){
                    HashMap caches = (HashMap)clear;
                    // Each row gets a clear-button label and the node address as cacheLoc, which
                    // getDetail and clearCache later read back as the target.
                    caches.put("cacheClear", "清空");
                    caches.put("cacheLoc", url);
                }
                inInfo.setBlock(remoteResult);
                inInfo.setMsgByKey("ep.1000", new String[]{mapList.size()+"", "查询"});
            }catch(Exception e){
                inInfo.setMsgByKey("ep.0001", new String[]{"远端"+url+" 不存在或服务未正确配置"});
            }
        }
        return inInfo;
    }

    public EiInfo getDetail(EiInfo inInfo) {

        Map attr = inInfo.getAttr();

        // Target and options come from attributes; nodeType is sent on under the name type.
        String url  = (String)attr.get("cacheLoc");
        String cacheName = (String)attr.get("cacheName");
        String isDetail = (String)attr.get("isDetail");
        String soTimeout  = (String)attr.get("soTimeout");
        String connectionTimeout = (String)attr.get("connectionTimeout");
        String type = (String)attr.get("nodeType");

        if(isDetail==null || "".equals(isDetail)){
            isDetail = "false";
        }
        // A fresh info is sent, so callService does not rewrite the page's own info; cacheLoc is
        // echoed so the detail row can show the node.
        EiInfo remoteInfo = new EiInfo();
        remoteInfo.set("soaRemoteTarget", url);
        remoteInfo.set("cacheLoc", url);
        remoteInfo.set("cacheName", cacheName);
        remoteInfo.set("isDetail", isDetail);
        remoteInfo.set("soTimeout", soTimeout);
        remoteInfo.set("connectionTimeout", connectionTimeout);
        remoteInfo.set("type", type);

        EiInfo outInfo = callService(remoteInfo,"getCacheRemote");
        outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1), "查询缓存明细"});
        return outInfo;
    }

    public EiInfo clearCache(EiInfo inInfo) {

        Map attr = inInfo.getAttr();

        String url  = (String)attr.get("cacheLoc");
        String cacheName = (String)attr.get("cacheName");
        String soTimeout  = (String)attr.get("soTimeout");
        String connectionTimeout = (String)attr.get("connectionTimeout");
        String type = (String)attr.get("nodeType");

        EiInfo remoteInfo = new EiInfo();
        remoteInfo.set("soaRemoteTarget", url);
        remoteInfo.set("cacheName", cacheName);
        remoteInfo.set("soTimeout", soTimeout);
        remoteInfo.set("connectionTimeout", connectionTimeout);
        remoteInfo.set("type", type);

        // The reply from the clear is not inspected; the detail is then re-read from the node with
        // the same attributes, so the page shows the cache as it is after clearing.
        callService(remoteInfo,"clearCacheRemote");

        return getDetail(inInfo);
    }

}
