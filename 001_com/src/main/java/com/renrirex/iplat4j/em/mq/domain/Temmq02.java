/*
 * Holds one result record as a DaoEPBase entity: a result identifier, a remote target, a
 * byte-array return body, a state, a send time, a sendMessageId and three extension fields. The
 * constructor registers one EiColumn per field in the inherited eiMetadata, and toMap looks each
 * column back up by name, so the names in initMetaData, fromMap and toMap must agree. fromMap
 * reads the same nine keys that toMap writes. The return body is passed through as a raw array,
 * and the eight String fields are converted through StringUtils. The sendMessageId column has the
 * same name and length as Temmq01's key column, but here it is not a primary key.
 */
package com.renrirex.iplat4j.em.mq.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The eight String fields start as a single space and the return body starts as null; these are
 * the values fromMap falls back on for a fresh instance.
 */
public class Temmq02 extends DaoEPBase { 
     /**
     * resultMessageId  字段描述：消息回馈标识  
     */
    private String resultMessageId = " ";
    /**
     * resultMessageRemoteTarget  字段描述：消息回馈目标地址  
     */
    private String resultMessageRemoteTarget = " ";
    /**
     * resultMessageReturnBody  字段描述：返回内容  
     */
    private byte[] resultMessageReturnBody;
    /**
     * resultMessageState  字段描述：回馈状态  
     */
    private String resultMessageState = " ";
    /**
     * resultMessageSendTime  字段描述：回馈时间  
     */
    private String resultMessageSendTime = " ";
    /**
     * sendMessageId  字段描述：消息标识  
     */
    private String sendMessageId = " ";
    /**
     * resultMessageExt1  字段描述：扩展字段1  
     */
    private String resultMessageExt1 = " ";
    /**
     * resultMessageExt2  字段描述：扩展字段2  
     */
    private String resultMessageExt2 = " ";
    /**
     * resultMessageExt3  字段描述：扩展字段3  
     */
    private String resultMessageExt3 = " ";
     /** 
     * 初始化MetaData数据 
     * 
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("resultMessageId");
        // resultMessageId is the only column flagged as primary key in this metadata.
        column.setPrimaryKey(true);
        column.setFieldLength(256);
        column.setDescName("消息回馈标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("resultMessageRemoteTarget");
        column.setFieldLength(256);
        column.setDescName("消息回馈目标地址");
        eiMetadata.addMeta(column);
        // The return body is registered with a description only and no field length, since it
        // holds bytes.
        column = new EiColumn("resultMessageReturnBody");
        column.setDescName("返回内容");
        eiMetadata.addMeta(column);
        column = new EiColumn("resultMessageState");
        // State is the one short column at length 2; unlike Temmq01 there is no mode column here.
        column.setFieldLength(2);
        column.setDescName("回馈状态");
        eiMetadata.addMeta(column);
        column = new EiColumn("resultMessageSendTime");
        column.setFieldLength(256);
        column.setDescName("回馈时间");
        eiMetadata.addMeta(column);
        // sendMessageId is added without setPrimaryKey, so it is an ordinary 256-length column in
        // this class.
        column = new EiColumn("sendMessageId");
        column.setFieldLength(256);
        column.setDescName("消息标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("resultMessageExt1");
        column.setFieldLength(256);
        column.setDescName("扩展字段1");
        eiMetadata.addMeta(column);
        column = new EiColumn("resultMessageExt2");
        column.setFieldLength(256);
        column.setDescName("扩展字段2");
        eiMetadata.addMeta(column);
        column = new EiColumn("resultMessageExt3");
        column.setFieldLength(256);
        column.setDescName("扩展字段3");
        eiMetadata.addMeta(column);
    }
    
    public Temmq02() {
        // Registering the columns here ensures that eiMetadata.getMeta in toMap can find every
        // name on any instance.
        this.initMetaData();
    }
    /**
     * get resultMessageId  字段描述：消息回馈标识 
     */
    public String getResultMessageId(){
        return this.resultMessageId;
    }
    
    /**
     * set resultMessageId  字段描述：消息回馈标识 
     */
    public void setResultMessageId(String resultMessageId){
        this.resultMessageId = resultMessageId;
    }
    /**
     * get resultMessageRemoteTarget  字段描述：消息回馈目标地址 
     */
    public String getResultMessageRemoteTarget(){
        return this.resultMessageRemoteTarget;
    }
    
    /**
     * set resultMessageRemoteTarget  字段描述：消息回馈目标地址 
     */
    public void setResultMessageRemoteTarget(String resultMessageRemoteTarget){
        this.resultMessageRemoteTarget = resultMessageRemoteTarget;
    }
    /**
     * get resultMessageReturnBody  字段描述：返回内容 
     */
    public byte[] getResultMessageReturnBody(){
        // Returns the stored array directly; changes to it alter this entity's return body.
        return this.resultMessageReturnBody;
    }
    
    /**
     * set resultMessageReturnBody  字段描述：返回内容 
     */
    public void setResultMessageReturnBody(byte[] resultMessageReturnBody){
        // Stores the given reference without copying, so the caller and this entity share one
        // array.
        this.resultMessageReturnBody = resultMessageReturnBody;
    }
    /**
     * get resultMessageState  字段描述：回馈状态 
     */
    public String getResultMessageState(){
        return this.resultMessageState;
    }
    
    /**
     * set resultMessageState  字段描述：回馈状态 
     */
    public void setResultMessageState(String resultMessageState){
        this.resultMessageState = resultMessageState;
    }
    /**
     * get resultMessageSendTime  字段描述：回馈时间 
     */
    public String getResultMessageSendTime(){
        return this.resultMessageSendTime;
    }
    
    /**
     * set resultMessageSendTime  字段描述：回馈时间 
     */
    public void setResultMessageSendTime(String resultMessageSendTime){
        this.resultMessageSendTime = resultMessageSendTime;
    }
    /**
     * get sendMessageId  字段描述：消息标识 
     */
    public String getSendMessageId(){
        return this.sendMessageId;
    }
    
    /**
     * set sendMessageId  字段描述：消息标识 
     */
    public void setSendMessageId(String sendMessageId){
        this.sendMessageId = sendMessageId;
    }
    /**
     * get resultMessageExt1  字段描述：扩展字段1 
     */
    public String getResultMessageExt1(){
        return this.resultMessageExt1;
    }
    
    /**
     * set resultMessageExt1  字段描述：扩展字段1 
     */
    public void setResultMessageExt1(String resultMessageExt1){
        this.resultMessageExt1 = resultMessageExt1;
    }
    /**
     * get resultMessageExt2  字段描述：扩展字段2 
     */
    public String getResultMessageExt2(){
        return this.resultMessageExt2;
    }
    
    /**
     * set resultMessageExt2  字段描述：扩展字段2 
     */
    public void setResultMessageExt2(String resultMessageExt2){
        this.resultMessageExt2 = resultMessageExt2;
    }
    /**
     * get resultMessageExt3  字段描述：扩展字段3 
     */
    public String getResultMessageExt3(){
        return this.resultMessageExt3;
    }
    
    /**
     * set resultMessageExt3  字段描述：扩展字段3 
     */
    public void setResultMessageExt3(String resultMessageExt3){
        this.resultMessageExt3 = resultMessageExt3;
    }
     /** 
     * 将Map变量转换为当前实例 
     * 
     * @param map 实体Map 
     */
    @SuppressWarnings("unchecked")
    public void fromMap(Map map) {
        // The value under each key goes through StringUtils.toString and then
        // StringUtils.defaultIfEmpty, with the field's current value as the fallback argument. For
        // a fresh instance that fallback is a single space.
        this.setResultMessageId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageId")), this.resultMessageId));
        this.setResultMessageRemoteTarget(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageRemoteTarget")), this.resultMessageRemoteTarget));
        // No fallback applies to the body. An absent key makes it null, and a non-byte-array value
        // throws ClassCastException after only the id and remote target have been updated.
        this.setResultMessageReturnBody((byte[]) (map.get("resultMessageReturnBody")));
        this.setResultMessageState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageState")), this.resultMessageState));
        this.setResultMessageSendTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageSendTime")), this.resultMessageSendTime));
        // The key is the same one Temmq01.toMap writes, so a map from Temmq01.toMap supplies this
        // field, while its other keys match no result key here and each falls back.
        this.setSendMessageId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageId")), this.sendMessageId));
        this.setResultMessageExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageExt1")), this.resultMessageExt1));
        this.setResultMessageExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageExt2")), this.resultMessageExt2));
        this.setResultMessageExt3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("resultMessageExt3")), this.resultMessageExt3));
    }
     /** 
     * 将当前实例转换为Map变量 
     * 
     * @return 实体Map 
     */
    @SuppressWarnings("unchecked")
    public Map toMap() {
        // Each call returns a fresh HashMap filled with one entry per registered column.
        Map map = new HashMap();
        // Each text field is converted by StringUtils.toString with its EiColumn from getMeta,
        // looked up under the name used in initMetaData.
        map.put("resultMessageId", StringUtils.toString(this.resultMessageId, this.eiMetadata.getMeta("resultMessageId")));
        map.put("resultMessageRemoteTarget", StringUtils.toString(this.resultMessageRemoteTarget, this.eiMetadata.getMeta("resultMessageRemoteTarget")));
        // The return body is stored as the same array reference, unconverted, and is null if never
        // set.
        map.put("resultMessageReturnBody", this.resultMessageReturnBody);
        map.put("resultMessageState", StringUtils.toString(this.resultMessageState, this.eiMetadata.getMeta("resultMessageState")));
        map.put("resultMessageSendTime", StringUtils.toString(this.resultMessageSendTime, this.eiMetadata.getMeta("resultMessageSendTime")));
        // sendMessageId is written under the same key that fromMap reads, keeping the round trip
        // between the two methods aligned.
        map.put("sendMessageId", StringUtils.toString(this.sendMessageId, this.eiMetadata.getMeta("sendMessageId")));
        map.put("resultMessageExt1", StringUtils.toString(this.resultMessageExt1, this.eiMetadata.getMeta("resultMessageExt1")));
        map.put("resultMessageExt2", StringUtils.toString(this.resultMessageExt2, this.eiMetadata.getMeta("resultMessageExt2")));
        map.put("resultMessageExt3", StringUtils.toString(this.resultMessageExt3, this.eiMetadata.getMeta("resultMessageExt3")));
        return map;
    }
}
