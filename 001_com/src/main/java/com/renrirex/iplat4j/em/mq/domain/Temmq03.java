/*
 * Holds one received message record as a DaoEPBase entity: an identifier, a byte-array body, a
 * source application code, a type, a mode, a state, a receive time and three extension fields. The
 * constructor registers an EiColumn for each field in the inherited eiMetadata, and toMap fetches
 * those columns by the same names, so initMetaData, fromMap and toMap must use matching strings.
 * fromMap reads exactly the ten keys toMap writes, with the body handled as a raw array and the
 * nine String fields passed through StringUtils. Unlike the other text fields, receiveMessageMode
 * starts as "0" rather than a single space.
 */
package com.renrirex.iplat4j.em.mq.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * receiveMessageMode starts as "0", the other eight String fields start as a single space, and the
 * body starts as null. A fresh instance therefore maps mode to a converted "0".
 */
public class Temmq03 extends DaoEPBase { 
     /**
     * receiveMessageId  字段描述：消息标识  
     */
    private String receiveMessageId = " ";
    /**
     * receiveMessageBody  字段描述：消息内容  
     */
    private byte[] receiveMessageBody;
    /**
     * receiveMessageSourceappCode  字段描述：消息源应用代码  
     */
    private String receiveMessageSourceappCode = " ";
    /**
     * receiveMessageType  字段描述：消息类型  
     */
    private String receiveMessageType = " ";
    /**
     * receiveMessageMode  字段描述：消息模式  
     */
    private String receiveMessageMode = "0";
    /**
     * receiveMessageState  字段描述：消息状态  
     */
    private String receiveMessageState = " ";
    /**
     * receiveMessageTime  字段描述：消息接受时间  
     */
    private String receiveMessageTime = " ";
    /**
     * receiveMessageExt1  字段描述：扩展字段1  
     */
    private String receiveMessageExt1 = " ";
    /**
     * receiveMessageExt2  字段描述：扩展字段2  
     */
    private String receiveMessageExt2 = " ";
    /**
     * receiveMessageExt3  字段描述：扩展字段3  
     */
    private String receiveMessageExt3 = " ";
     /** 
     * 初始化MetaData数据 
     * 
     */
    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("receiveMessageId");
        // receiveMessageId is the only primary key column registered for this entity.
        column.setPrimaryKey(true);
        column.setFieldLength(256);
        column.setDescName("消息标识");
        eiMetadata.addMeta(column);
        // The body column carries no field length; it is the only non-text column.
        column = new EiColumn("receiveMessageBody");
        column.setDescName("消息内容");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageSourceappCode");
        column.setFieldLength(256);
        column.setDescName("消息源应用代码");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageType");
        column.setFieldLength(256);
        column.setDescName("消息类型");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageMode");
        // Mode is capped at length 1, which the "0" initial value fits.
        column.setFieldLength(1);
        column.setDescName("消息模式");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageState");
        // State is capped at length 2; every other text column uses 256.
        column.setFieldLength(2);
        column.setDescName("消息状态");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageTime");
        column.setFieldLength(256);
        column.setDescName("消息接受时间");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageExt1");
        column.setFieldLength(256);
        column.setDescName("扩展字段1");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageExt2");
        column.setFieldLength(256);
        column.setDescName("扩展字段2");
        eiMetadata.addMeta(column);
        column = new EiColumn("receiveMessageExt3");
        column.setFieldLength(256);
        column.setDescName("扩展字段3");
        eiMetadata.addMeta(column);
    }
    
    public Temmq03() {
        // The constructor fills eiMetadata before any toMap call, because toMap depends on getMeta
        // finding each registered name.
        this.initMetaData();
    }
    /**
     * get receiveMessageId  字段描述：消息标识 
     */
    public String getReceiveMessageId(){
        return this.receiveMessageId;
    }
    
    /**
     * set receiveMessageId  字段描述：消息标识 
     */
    public void setReceiveMessageId(String receiveMessageId){
        this.receiveMessageId = receiveMessageId;
    }
    /**
     * get receiveMessageBody  字段描述：消息内容 
     */
    public byte[] getReceiveMessageBody(){
        // Returns the stored array itself; writing into it changes this entity's body.
        return this.receiveMessageBody;
    }
    
    /**
     * set receiveMessageBody  字段描述：消息内容 
     */
    public void setReceiveMessageBody(byte[] receiveMessageBody){
        // Keeps the given reference, so the caller's later edits to the array appear in this
        // entity and in toMap output.
        this.receiveMessageBody = receiveMessageBody;
    }
    /**
     * get receiveMessageSourceappCode  字段描述：消息源应用代码 
     */
    public String getReceiveMessageSourceappCode(){
        return this.receiveMessageSourceappCode;
    }
    
    /**
     * set receiveMessageSourceappCode  字段描述：消息源应用代码 
     */
    public void setReceiveMessageSourceappCode(String receiveMessageSourceappCode){
        this.receiveMessageSourceappCode = receiveMessageSourceappCode;
    }
    /**
     * get receiveMessageType  字段描述：消息类型 
     */
    public String getReceiveMessageType(){
        return this.receiveMessageType;
    }
    
    /**
     * set receiveMessageType  字段描述：消息类型 
     */
    public void setReceiveMessageType(String receiveMessageType){
        this.receiveMessageType = receiveMessageType;
    }
    /**
     * get receiveMessageMode  字段描述：消息模式 
     */
    public String getReceiveMessageMode(){
        return this.receiveMessageMode;
    }
    
    /**
     * set receiveMessageMode  字段描述：消息模式 
     */
    public void setReceiveMessageMode(String receiveMessageMode){
        this.receiveMessageMode = receiveMessageMode;
    }
    /**
     * get receiveMessageState  字段描述：消息状态 
     */
    public String getReceiveMessageState(){
        return this.receiveMessageState;
    }
    
    /**
     * set receiveMessageState  字段描述：消息状态 
     */
    public void setReceiveMessageState(String receiveMessageState){
        this.receiveMessageState = receiveMessageState;
    }
    /**
     * get receiveMessageTime  字段描述：消息接受时间 
     */
    public String getReceiveMessageTime(){
        return this.receiveMessageTime;
    }
    
    /**
     * set receiveMessageTime  字段描述：消息接受时间 
     */
    public void setReceiveMessageTime(String receiveMessageTime){
        this.receiveMessageTime = receiveMessageTime;
    }
    /**
     * get receiveMessageExt1  字段描述：扩展字段1 
     */
    public String getReceiveMessageExt1(){
        return this.receiveMessageExt1;
    }
    
    /**
     * set receiveMessageExt1  字段描述：扩展字段1 
     */
    public void setReceiveMessageExt1(String receiveMessageExt1){
        this.receiveMessageExt1 = receiveMessageExt1;
    }
    /**
     * get receiveMessageExt2  字段描述：扩展字段2 
     */
    public String getReceiveMessageExt2(){
        return this.receiveMessageExt2;
    }
    
    /**
     * set receiveMessageExt2  字段描述：扩展字段2 
     */
    public void setReceiveMessageExt2(String receiveMessageExt2){
        this.receiveMessageExt2 = receiveMessageExt2;
    }
    /**
     * get receiveMessageExt3  字段描述：扩展字段3 
     */
    public String getReceiveMessageExt3(){
        return this.receiveMessageExt3;
    }
    
    /**
     * set receiveMessageExt3  字段描述：扩展字段3 
     */
    public void setReceiveMessageExt3(String receiveMessageExt3){
        this.receiveMessageExt3 = receiveMessageExt3;
    }
     /** 
     * 将Map变量转换为当前实例 
     * 
     * @param map 实体Map 
     */
    @SuppressWarnings("unchecked")
    public void fromMap(Map map) {
        // Each text value is read under its key, converted with StringUtils.toString, and passed
        // to StringUtils.defaultIfEmpty with the field's current value as the fallback. For a
        // fresh instance that fallback is a single space, except for mode. A null map throws
        // NullPointerException here.
        this.setReceiveMessageId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageId")), this.receiveMessageId));
        // The body is read second and has no fallback. A missing key sets it to null, and a value
        // that is not a byte array throws ClassCastException when only receiveMessageId has been
        // updated.
        this.setReceiveMessageBody((byte[]) (map.get("receiveMessageBody")));
        this.setReceiveMessageSourceappCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageSourceappCode")), this.receiveMessageSourceappCode));
        this.setReceiveMessageType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageType")), this.receiveMessageType));
        // Here the fallback for a fresh instance is "0", so a map lacking receiveMessageMode
        // passes "0" rather than a space to defaultIfEmpty.
        this.setReceiveMessageMode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageMode")), this.receiveMessageMode));
        this.setReceiveMessageState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageState")), this.receiveMessageState));
        this.setReceiveMessageTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageTime")), this.receiveMessageTime));
        this.setReceiveMessageExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageExt1")), this.receiveMessageExt1));
        this.setReceiveMessageExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageExt2")), this.receiveMessageExt2));
        this.setReceiveMessageExt3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("receiveMessageExt3")), this.receiveMessageExt3));
    }
     /** 
     * 将当前实例转换为Map变量 
     * 
     * @return 实体Map 
     */
    @SuppressWarnings("unchecked")
    public Map toMap() {
        // A new HashMap is created per call, so edits to the returned map do not reach this
        // entity.
        Map map = new HashMap();
        // Each text field is converted with the EiColumn fetched by name from eiMetadata; the name
        // must be one registered in initMetaData.
        map.put("receiveMessageId", StringUtils.toString(this.receiveMessageId, this.eiMetadata.getMeta("receiveMessageId")));
        // The body goes in as the same array reference without conversion, or as null if it was
        // never set.
        map.put("receiveMessageBody", this.receiveMessageBody);
        map.put("receiveMessageSourceappCode", StringUtils.toString(this.receiveMessageSourceappCode, this.eiMetadata.getMeta("receiveMessageSourceappCode")));
        map.put("receiveMessageType", StringUtils.toString(this.receiveMessageType, this.eiMetadata.getMeta("receiveMessageType")));
        // For an instance never given a mode, this converts the "0" initial value together with
        // the length-1 mode column.
        map.put("receiveMessageMode", StringUtils.toString(this.receiveMessageMode, this.eiMetadata.getMeta("receiveMessageMode")));
        map.put("receiveMessageState", StringUtils.toString(this.receiveMessageState, this.eiMetadata.getMeta("receiveMessageState")));
        map.put("receiveMessageTime", StringUtils.toString(this.receiveMessageTime, this.eiMetadata.getMeta("receiveMessageTime")));
        map.put("receiveMessageExt1", StringUtils.toString(this.receiveMessageExt1, this.eiMetadata.getMeta("receiveMessageExt1")));
        map.put("receiveMessageExt2", StringUtils.toString(this.receiveMessageExt2, this.eiMetadata.getMeta("receiveMessageExt2")));
        map.put("receiveMessageExt3", StringUtils.toString(this.receiveMessageExt3, this.eiMetadata.getMeta("receiveMessageExt3")));
        // The returned keys are the ten that fromMap reads, so the output can be loaded into
        // another instance.
        return map;
    }
}
