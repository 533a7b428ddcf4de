package com.renrirex.iplat4j.service.message;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 通过消息可实现异步调用功能
 */
public interface MessageService {

    /**
     * 默认为异步方式发送消息
     * @param logicName
     * @param eiInfo
     * @return String
     */
    public String send(String logicName, EiInfo eiInfo);

    /**
     * 消息的同步/异步发送：true为同步，false为异步
     * @param logicName
     * @param eiInfo
     * @param sync
     * @return String
     */
    public String send(String logicName, EiInfo eiInfo, boolean sync);

    /**
     * 支持point-to-point和publish/subscribe两种消息的发布方式
     * @param logicName
     * @param mode
     * @param eiInfo
     * @return String
     */
    public String send(String logicName, String mode, EiInfo eiInfo);

    /**
     * 支持同步/异步机制，point-to-point和publish/subscribe两种消息的发布方式
     * @param logicName
     * @param mode
     * @param eiInfo
     * @param sync
     * @return
     */
    public String send(String logicName, String mode, EiInfo eiInfo, boolean sync);

}
