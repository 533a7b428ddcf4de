/*
 * Tags each request added to the group with one random group id, a running counter and an async
 * flag, then appends it to the list. getList returns that same list, so changes made through it
 * affect the group.
 */
package com.renrirex.iplat4j.core.service.soa.constant;

import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Rest成组请求基类
 **/
public class RESTGroup {
    /**
     * 请求参数
     */
    private ArrayList<EiInfo> infoList;

    /**
     * 唯一标识
     */
    private String RESTGroupID = "";

    /**
     * 当前执行参数下标
     */
    private Integer index = 1;

    public RESTGroup() {
        RESTGroupID = UUID.randomUUID().toString();
        infoList = new ArrayList<>();
    }

    /**
     * 获取请求列表
     */
    public ArrayList<EiInfo> getList() {
        return infoList;
    }

    /**
     * 添加请求参数
     */
    public void addREST(EiInfo inInfo) {
        inInfo.set("RESTGROUP", RESTGroupID);
        // SEQ and DEPTH get the same counter value, which starts at 1: the first request added
        // gets 1, the second 2, and so on.
        inInfo.set("SEQ", index);
        inInfo.set("DEPTH", index);
        inInfo.set("$$async$$", "true");
        infoList.add(inInfo);
        index++;
    }

    /**
     * 获取请求唯一标识
     */
    public String getGroupId() {
        return RESTGroupID;
    }
}
