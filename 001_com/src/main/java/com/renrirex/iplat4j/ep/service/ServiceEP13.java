/*
 * Serves the node-local side of cache management: listing the caches held by CacheManager,
 * clearing one by name, and reporting one cache's size and, on request, its contents. Each public
 * method reads its inputs from the EiInfo it receives and writes its answer back into that same
 * EiInfo. Size figures come from MemoryUtil deep memory measurement and are taken only when the
 * instrumentation agent is loaded. Contents are rendered by a recursive walk over maps, lists and
 * sets.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.javamex.classmexer.Agent;
import com.javamex.classmexer.MemoryUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceEP13 extends ServiceEPBase {


    /**
     * 缓存列表
     */
    public EiInfo listCaches(EiInfo inInfo) {
        // A result block sent by the caller supplies limit, offset and isCount; when it is absent,
        // a fresh block with the cache columns is added.
        EiBlock result = inInfo.getBlock(EiConstant.resultBlock);
        if(result == null) {
            result = inInfo.addBlock(EiConstant.resultBlock);
            result.addBlockMeta(getCacheMetaData());
        }
        int limit = result.getInt(EiConstant.limitStr);
        int offset = result.getInt(EiConstant.offsetStr);
        if(limit == 0) {
            limit = EiConstant.defaultLimit;
        }
        List cacheList = new ArrayList();
        // Each row holds the cache name and the canonical class name of the cache object.
        Map caches = CacheManager.getAllCaches();

        for(Object e:caches.entrySet()){
            String cacheKey = (String)((Map.Entry) e).getKey();
            Object cacheValue = ((Map.Entry) e).getValue();
            String cacheType = cacheValue.getClass().getCanonicalName();
            Map cache = new HashMap();
            cache.put("cacheName", cacheKey);
            cache.put("cacheType", cacheType);
            cacheList.add(cache);
        }
        // Both bounds are clamped to the list size, so an offset past the end yields an empty
        // page. With 25 caches, offset 20 and limit 10 give rows 20 to 24, while offset 30 gives
        // fromIndex 25 and toIndex 25.
        int fromIndex =cacheList.size() >= offset ? offset : cacheList.size();
        int toIndex = cacheList.size() >= (offset+limit) ? (offset+limit) : cacheList.size();
        // The total is put into countStr only when isCount is the exact string true.
        String isCount = result.getString(EiConstant.isCountFlag);
        if(isCount != null && isCount.equals("true")) {
            int count = cacheList.size();
            result.set(EiConstant.countStr, String.valueOf(count));
        }
        // The page is a copy of its part of cacheList (a subList view would not serialize).
        result.setRows(new ArrayList(cacheList.subList(fromIndex, toIndex)));
        return inInfo;
    }

    public EiInfo clearCache(EiInfo inInfo) {
        try {
            String cacheName = inInfo.getString("cacheName");
            // Any exception from the lookup or the clear is printed and returned as status -1 with
            // its message, instead of being thrown.
            CacheManager.getCache(cacheName).clear();
            inInfo.setMsg("清空缓成功！");
        } catch (Exception e) {
            e.printStackTrace();
            inInfo.setMsg(e.getMessage());
            inInfo.setStatus(-1);
        }
        return inInfo;
    }

    /**
     * 递归计算集合中各元素的深度内存占用之和
     */
    private Long getObjectSize(Object object) {
        // Only leaf values are measured: map keys and the collection objects themselves add
        // nothing, and nested collections are walked recursively. For a map {a: x, b: [1, 2]} the
        // result is the deep size of x plus those of 1 and 2; null adds zero.
        Long size = 0l;
        if(object instanceof Map){
            for(Object k:((Map)object).entrySet()){
                size = size + getObjectSize(((Map.Entry)k).getValue());
            }
        }else if(object instanceof List){
            for(int i=0;i<((List)object).size();i++){
                size = size + getObjectSize(((List)object).get(i));
            }
        }else if(object instanceof Set){
            for(Object o:(Set)object){
                size = size + getObjectSize(o);
            }
        }else{
            if(object != null){
                size = size + MemoryUtil.deepMemoryUsageOf(object);
            }
        }
        return size;
    }

    private String getObjectValue(Object object) {
        // Renders contents recursively. A map entry a to 1 becomes key[a,value[1]] plus a newline,
        // a list [x, y] becomes index[0,value[x]]index[1,value[y]], a set element x becomes
        // value[x], and null renders as an empty string.
        StringWriter value = new StringWriter();
        if(object instanceof Map){
            for(Object k:((Map)object).entrySet()){
                value.append( "key[" + ((Map.Entry)k).getKey() + "," + "value[" + getObjectValue(((Map.Entry)k).getValue()) + "]" + "]" + "\n");
            }
        }else if(object instanceof List){
            for(int i=0;i<((List)object).size();i++){
                value.append("index[" + i + "," + "value[" + getObjectValue(((List)object).get(i)) + "]" + "]");
            }
        }else if(object instanceof Set){
            for(Object o:(Set)object){
                value.append("value[" + getObjectValue(o) + "]");
            }
        }else{
            if(object != null){
                value.append(object.toString());
            }
        }
        return value.toString();
    }

    public EiInfo getCache(EiInfo inInfo) {
        String cacheName = inInfo.getString("cacheName");
        String url = inInfo.getString("cacheLoc");
        String isDetail = inInfo.getString("isDetail");

        // A missing or empty isDetail means false, so contents are rendered only when the caller
        // sends the exact string true.
        if(isDetail == null || "".equals(isDetail)){
            isDetail = "false";
        }

        inInfo.addBlock("detail").addBlockMeta(getCacheDetailMeta());

        Map cacheValue = CacheManager.getCache(cacheName);

        Map cacheDetails = new HashMap();
        cacheDetails.put("cacheName",cacheName);
        cacheDetails.put("cacheType",cacheValue.getClass().getCanonicalName());

        // MemoryUtil needs the classmexer agent's instrumentation; without it both size fields
        // hold a text marker instead of numbers. cacheSize sums only the entries' values through
        // getObjectSize, while cacheOSize measures the whole map object as one graph.
        if(Agent.instrumentation != null) {
            cacheDetails.put("cacheSize",getObjectSize(cacheValue));
            cacheDetails.put("cacheOSize",MemoryUtil.deepMemoryUsageOf(cacheValue));
        } else {
            cacheDetails.put("cacheSize","Agent not inited");
            cacheDetails.put("cacheOSize","Agent not inited");
        }
        // cacheNumSize is the top-level entry count; elements inside nested collections are not
        // counted.
        cacheDetails.put("cacheNumSize",cacheValue.size());
        cacheDetails.put("cacheLoc",url);

        if(isDetail!=null && "true".equals(isDetail)) {
            cacheDetails.put("cacheExtr",getObjectValue(cacheValue));
        }else{
            cacheDetails.put("cacheExtr","获取详细信息请点击右边按钮...");
        }
        inInfo.getBlock("detail").addRow(cacheDetails);

        return inInfo;
    }

    private EiBlockMeta getCacheMetaData() {
        EiBlockMeta eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("cacheName");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("缓存名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("cacheType");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("缓存类型");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("cacheSize");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("缓存大小");
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
    }

    /**
     * Columns of the detail block filled by getCache; cacheExtr gets length 4000 because it may
     * hold the rendered contents.
     */
    private EiBlockMeta getCacheDetailMeta() {
        EiBlockMeta meta = new EiBlockMeta();
        EiColumn temp = new EiColumn("cacheName");
        temp.setDescName("缓存名称");
        temp.setFieldLength(256);
        meta.addMeta(temp);
        temp = new EiColumn("cacheSize");
        temp.setDescName("缓存内容大小");
        temp.setFieldLength(256);
        meta.addMeta(temp);
        temp = new EiColumn("cacheOSize");
        temp.setDescName("缓存对象大小");
        temp.setFieldLength(256);
        meta.addMeta(temp);
        temp = new EiColumn("cacheNumSize");
        temp.setDescName("缓存对象个数");
        temp.setFieldLength(256);
        meta.addMeta(temp);
        temp = new EiColumn("cacheType");
        temp.setDescName("缓存类型");
        temp.setFieldLength(256);
        meta.addMeta(temp);
        temp = new EiColumn("cacheLoc");
        temp.setDescName("缓存地址");
        temp.setFieldLength(256);
        meta.addMeta(temp);
        temp = new EiColumn("cacheExtr");
        temp.setDescName("缓存额外信息");
        temp.setFieldLength(4000);
        meta.addMeta(temp);
        return meta;
    }

}
