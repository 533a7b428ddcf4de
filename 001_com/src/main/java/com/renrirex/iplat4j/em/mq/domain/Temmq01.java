/*
 * Holds one outgoing message record as a DaoEPBase entity: an identifier, a byte-array body, a
 * remote target, a type, a mode, a state, a generation time and three extension fields. The
 * constructor registers an EiColumn for each field in the inherited eiMetadata. toMap later looks
 * those columns up by name, so the names used in initMetaData, fromMap and toMap have to stay
 * identical. fromMap reads the same ten keys that toMap writes, so a map produced by toMap can be
 * loaded back through fromMap. The body travels as a raw byte array on both paths, while the nine
 * String fields go through StringUtils conversions.
 */
package com.renrirex.iplat4j.em.mq.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The nine String fields start as a single space and the body starts as null, so toMap on a fresh
 * instance converts spaces for the text columns and puts null under sendMessageBody.
 */
public class Temmq01 extends DaoEPBase { 
     /**
     * sendMessageId  字段描述：消息标识  
     */
    private String sendMessageId = " ";
    /**
     * sendMessageBody  字段描述：消息内容  
     */
    private byte[] sendMessageBody;
    /**
     * sendMessageRemoteTarget  字段描述：消息目标地址  
     */
    private String sendMessageRemoteTarget = " ";
    /**
     * sendMessageType  字段描述：消息类型  
     */
    private String sendMessageType = " ";
    /**
     * sendMessageMode  字段描述：消息模式  
     */
    private String sendMessageMode = " ";
    /**
     * sendMessageState  字段描述：消息状态  
     */
    private String sendMessageState = " ";
    /**
     * sendMessageTime  字段描述：消息生成时间  
     */
    private String sendMessageTime = " ";
    /**
     * sendMessageExt1  字段描述：扩展字段1  
     */
    private String sendMessageExt1 = " ";
    /**
     * sendMessageExt2  字段描述：扩展字段2  
     */
    private String sendMessageExt2 = " ";
    /**
     * sendMessageExt3  字段描述：扩展字段3  
     */
    private String sendMessageExt3 = " ";
     /** 
     * 初始化MetaData数据 
     * 
     */
    public void initMetaData() {
        // Each block creates a column under the exact field name and sets its attributes before
        // addMeta. The one local variable is then reassigned for the next column.
        EiColumn column;
        column = new EiColumn("sendMessageId");
        // sendMessageId is the only column flagged as primary key here; its length of 256 is
        // shared by every text column except mode and state.
        column.setPrimaryKey(true);
        column.setFieldLength(256);
        column.setDescName("消息标识");
        eiMetadata.addMeta(column);
        // The body is the only column registered without a field length; its value is a byte array
        // rather than a String.
        column = new EiColumn("sendMessageBody");
        column.setDescName("消息内容");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageRemoteTarget");
        column.setFieldLength(256);
        column.setDescName("消息目标地址");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageType");
        column.setFieldLength(256);
        column.setDescName("消息类型");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageMode");
        // Mode is limited to length 1, and state in the next block to length 2; these are the two
        // short columns.
        column.setFieldLength(1);
        column.setDescName("消息模式");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageState");
        column.setFieldLength(2);
        column.setDescName("消息状态");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageTime");
        column.setFieldLength(256);
        column.setDescName("消息生成时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageExt1");
        column.setFieldLength(256);
        column.setDescName("扩展字段1");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageExt2");
        column.setFieldLength(256);
        column.setDescName("扩展字段2");
        eiMetadata.addMeta(column);
        column = new EiColumn("sendMessageExt3");
        column.setFieldLength(256);
        column.setDescName("扩展字段3");
        eiMetadata.addMeta(column);
    }
    
    public Temmq01() {
        // Running initMetaData in the constructor registers every column on each instance before
        // toMap can call eiMetadata.getMeta for those names.
        this.initMetaData();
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
     * get sendMessageBody  字段描述：消息内容 
     */
    public byte[] getSendMessageBody(){
        // Returns the stored array itself, so writes into the returned array change this entity's
        // body.
        return this.sendMessageBody;
    }
    
    /**
     * set sendMessageBody  字段描述：消息内容 
     */
    public void setSendMessageBody(byte[] sendMessageBody){
        // Keeps the caller's array reference, so later changes the caller makes to that array also
        // appear in toMap output.
        this.sendMessageBody = sendMessageBody;
    }
    /**
     * get sendMessageRemoteTarget  字段描述：消息目标地址 
     */
    public String getSendMessageRemoteTarget(){
        return this.sendMessageRemoteTarget;
    }
    
    /**
     * set sendMessageRemoteTarget  字段描述：消息目标地址 
     */
    public void setSendMessageRemoteTarget(String sendMessageRemoteTarget){
        this.sendMessageRemoteTarget = sendMessageRemoteTarget;
    }
    /**
     * get sendMessageType  字段描述：消息类型 
     */
    public String getSendMessageType(){
        return this.sendMessageType;
    }
    
    /**
     * set sendMessageType  字段描述：消息类型 
     */
    public void setSendMessageType(String sendMessageType){
        this.sendMessageType = sendMessageType;
    }
    /**
     * get sendMessageMode  字段描述：消息模式 
     */
    public String getSendMessageMode(){
        return this.sendMessageMode;
    }
    
    /**
     * set sendMessageMode  字段描述：消息模式 
     */
    public void setSendMessageMode(String sendMessageMode){
        this.sendMessageMode = sendMessageMode;
    }
    /**
     * get sendMessageState  字段描述：消息状态 
     */
    public String getSendMessageState(){
        return this.sendMessageState;
    }
    
    /**
     * set sendMessageState  字段描述：消息状态 
     */
    public void setSendMessageState(String sendMessageState){
        this.sendMessageState = sendMessageState;
    }
    /**
     * get sendMessageTime  字段描述：消息生成时间 
     */
    public String getSendMessageTime(){
        return this.sendMessageTime;
    }
    
    /**
     * set sendMessageTime  字段描述：消息生成时间 
     */
    public void setSendMessageTime(String sendMessageTime){
        this.sendMessageTime = sendMessageTime;
    }
    /**
     * get sendMessageExt1  字段描述：扩展字段1 
     */
    public String getSendMessageExt1(){
        return this.sendMessageExt1;
    }
    
    /**
     * set sendMessageExt1  字段描述：扩展字段1 
     */
    public void setSendMessageExt1(String sendMessageExt1){
        this.sendMessageExt1 = sendMessageExt1;
    }
    /**
     * get sendMessageExt2  字段描述：扩展字段2 
     */
    public String getSendMessageExt2(){
        return this.sendMessageExt2;
    }
    
    /**
     * set sendMessageExt2  字段描述：扩展字段2 
     */
    public void setSendMessageExt2(String sendMessageExt2){
        this.sendMessageExt2 = sendMessageExt2;
    }
    /**
     * get sendMessageExt3  字段描述：扩展字段3 
     */
    public String getSendMessageExt3(){
        return this.sendMessageExt3;
    }
    
    /**
     * set sendMessageExt3  字段描述：扩展字段3 
     */
    public void setSendMessageExt3(String sendMessageExt3){
        this.sendMessageExt3 = sendMessageExt3;
    }
     /** 
     * 将Map变量转换为当前实例 
     * 
     * @param map 实体Map 
     */
    @SuppressWarnings("unchecked")
    public void fromMap(Map map) {
        // Each text field is read under its own key, passed through StringUtils.toString, then
        // given to StringUtils.defaultIfEmpty with the field's current value as the fallback. For
        // example, a fresh instance loading a map without sendMessageId passes the single-space
        // initial value as that fallback. A null map fails here with NullPointerException on the
        // first get.
        this.setSendMessageId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageId")), this.sendMessageId));
        // Remote target is read before the body, which differs from the column order. Each call
        // writes only its own field, so the order matters only for which fields are already set if
        // the body cast below throws.
        this.setSendMessageRemoteTarget(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageRemoteTarget")), this.sendMessageRemoteTarget));
        // The body has no fallback. A missing key sets the field to null, and a value that is not
        // a byte array throws ClassCastException, leaving type, mode, state, time and the
        // extensions unchanged.
        this.setSendMessageBody((byte[]) (map.get("sendMessageBody")));
        this.setSendMessageType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageType")), this.sendMessageType));
        this.setSendMessageMode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageMode")), this.sendMessageMode));
        this.setSendMessageState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageState")), this.sendMessageState));
        this.setSendMessageTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageTime")), this.sendMessageTime));
        this.setSendMessageExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageExt1")), this.sendMessageExt1));
        this.setSendMessageExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageExt2")), this.sendMessageExt2));
        this.setSendMessageExt3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sendMessageExt3")), this.sendMessageExt3));
    }
     /** 
     * 将当前实例转换为Map变量 
     * 
     * @return 实体Map 
     */
    @SuppressWarnings("unchecked")
    public Map toMap() {
        // A new HashMap is built on each call, so adding or removing entries in the result does
        // not touch this entity.
        Map map = new HashMap();
        // Each text value is converted by StringUtils.toString together with the EiColumn
        // registered under the same name in initMetaData, so the key passed to getMeta must match
        // a registered name.
        map.put("sendMessageId", StringUtils.toString(this.sendMessageId, this.eiMetadata.getMeta("sendMessageId")));
        // The body goes in as the same array reference, with no metadata or conversion, and is
        // null if it was never set.
        map.put("sendMessageBody", this.sendMessageBody);
        map.put("sendMessageRemoteTarget", StringUtils.toString(this.sendMessageRemoteTarget, this.eiMetadata.getMeta("sendMessageRemoteTarget")));
        map.put("sendMessageType", StringUtils.toString(this.sendMessageType, this.eiMetadata.getMeta("sendMessageType")));
        map.put("sendMessageMode", StringUtils.toString(this.sendMessageMode, this.eiMetadata.getMeta("sendMessageMode")));
        map.put("sendMessageState", StringUtils.toString(this.sendMessageState, this.eiMetadata.getMeta("sendMessageState")));
        map.put("sendMessageTime", StringUtils.toString(this.sendMessageTime, this.eiMetadata.getMeta("sendMessageTime")));
        map.put("sendMessageExt1", StringUtils.toString(this.sendMessageExt1, this.eiMetadata.getMeta("sendMessageExt1")));
        map.put("sendMessageExt2", StringUtils.toString(this.sendMessageExt2, this.eiMetadata.getMeta("sendMessageExt2")));
        map.put("sendMessageExt3", StringUtils.toString(this.sendMessageExt3, this.eiMetadata.getMeta("sendMessageExt3")));
        return map;
    }
}
