/*
 * Holds one message record of sixteen string columns on top of DaoEPBase: a sequence id, type
 * code, title, body, state, receive time, five free context slots, an archive flag, and creator
 * and reviser audit fields. The constructor registers each column in the inherited eiMetadata and
 * marks msgSeqId as the only primary key. toMap later fetches that metadata by field name to build
 * each map value. fromMap reads the same names back and keeps the current field value as its
 * fallback. Column names in initMetaData, the map keys in both methods and the field names all
 * have to stay identical.
 */
package com.renrirex.iplat4j.common.em.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Temmc01 extends DaoEPBase {
	
	
	
	/**
	 * Like every field here, this starts as a single space, not null, and that space is what
	 * fromMap falls back to on a fresh instance.
	 */
	private String msgSeqId = " ";

	private String msgCode = " ";

	private String msgTitle = " ";

	private String msgBody = " ";

	/**
	 * The column description lists the expected states as new and received, but nothing in this
	 * class checks or restricts the value.
	 */
	private String msgState = " ";

	private String msgReceiveTime = " ";

	/**
	 * msgContext1 to msgContext5 are five parallel slots, each declared with the same 512 length
	 * and handled the same way in fromMap and toMap.
	 */
	private String msgContext1 = " ";

	private String msgContext2 = " ";

	private String msgContext3 = " ";

	private String msgContext4 = " ";

	private String msgContext5 = " ";

	private String archiveFlag = " ";

	private String recCreator = " ";

	private String recCreateTime = " ";

	private String recRevisor = " ";

	private String recReviseTime = " ";


	/**
	 * Adds sixteen columns to eiMetadata in field order. msgSeqId is the only column passed
	 * setPrimaryKey(true). archiveFlag, recRevisor and recReviseTime get a single-space
	 * description rather than a text.
	 */
	public void initMetaData() {
    	EiColumn msgSeqIdColumn = new EiColumn("msgSeqId");
		msgSeqIdColumn.setPrimaryKey(true);
		msgSeqIdColumn.setFieldLength(32);
    	msgSeqIdColumn.setDescName("消息顺序号");
    	eiMetadata.addMeta(msgSeqIdColumn);
    	
    	EiColumn msgCodeColumn = new EiColumn("msgCode");
		msgCodeColumn.setFieldLength(64);
    	msgCodeColumn.setDescName("消息类型编码");
    	eiMetadata.addMeta(msgCodeColumn);
    	
    	EiColumn msgTitleColumn = new EiColumn("msgTitle");
		msgTitleColumn.setFieldLength(128);
    	msgTitleColumn.setDescName("消息标题");
    	eiMetadata.addMeta(msgTitleColumn);
    	
    	EiColumn msgBodyColumn = new EiColumn("msgBody");
		// msgBody has the largest declared length, 2048, four times the 512 of each context slot.
		msgBodyColumn.setFieldLength(2048);
    	msgBodyColumn.setDescName("消息体内容");
    	eiMetadata.addMeta(msgBodyColumn);
    	
    	EiColumn msgStateColumn = new EiColumn("msgState");
		msgStateColumn.setFieldLength(16);
    	msgStateColumn.setDescName("消息状态：new | received");
    	eiMetadata.addMeta(msgStateColumn);
    	
    	EiColumn msgReceiveTimeColumn = new EiColumn("msgReceiveTime");
		msgReceiveTimeColumn.setFieldLength(512);
    	msgReceiveTimeColumn.setDescName("消息接收时间");
    	eiMetadata.addMeta(msgReceiveTimeColumn);
    	
    	EiColumn msgContext1Column = new EiColumn("msgContext1");
		msgContext1Column.setFieldLength(512);
    	msgContext1Column.setDescName("消息上下文1");
    	eiMetadata.addMeta(msgContext1Column);
    	
    	EiColumn msgContext2Column = new EiColumn("msgContext2");
		msgContext2Column.setFieldLength(512);
    	msgContext2Column.setDescName("消息上下文2");
    	eiMetadata.addMeta(msgContext2Column);
    	
    	EiColumn msgContext3Column = new EiColumn("msgContext3");
		msgContext3Column.setFieldLength(512);
    	msgContext3Column.setDescName("消息上下文3");
    	eiMetadata.addMeta(msgContext3Column);
    	
    	EiColumn msgContext4Column = new EiColumn("msgContext4");
		msgContext4Column.setFieldLength(512);
    	msgContext4Column.setDescName("消息上下文4");
    	eiMetadata.addMeta(msgContext4Column);
    	
    	EiColumn msgContext5Column = new EiColumn("msgContext5");
		msgContext5Column.setFieldLength(512);
    	msgContext5Column.setDescName("消息上下文5");
    	eiMetadata.addMeta(msgContext5Column);
    	
    	EiColumn archiveFlagColumn = new EiColumn("archiveFlag");
		archiveFlagColumn.setFieldLength(1);
    	archiveFlagColumn.setDescName(" ");
    	eiMetadata.addMeta(archiveFlagColumn);
    	
    	// In this table recCreator is described as the message sender and recCreateTime as the
    	// message arrival time, so these audit-named columns carry message data here.
    	EiColumn recCreatorColumn = new EiColumn("recCreator");
		recCreatorColumn.setFieldLength(256);
    	recCreatorColumn.setDescName("消息发起人");
    	eiMetadata.addMeta(recCreatorColumn);
    	
    	EiColumn recCreateTimeColumn = new EiColumn("recCreateTime");
		recCreateTimeColumn.setFieldLength(14);
    	recCreateTimeColumn.setDescName("消息到达时间");
    	eiMetadata.addMeta(recCreateTimeColumn);
    	
    	EiColumn recRevisorColumn = new EiColumn("recRevisor");
		recRevisorColumn.setFieldLength(256);
    	recRevisorColumn.setDescName(" ");
    	eiMetadata.addMeta(recRevisorColumn);
    	
    	EiColumn recReviseTimeColumn = new EiColumn("recReviseTime");
		recReviseTimeColumn.setFieldLength(14);
    	recReviseTimeColumn.setDescName(" ");
    	eiMetadata.addMeta(recReviseTimeColumn);
    	
	}

	/**
	 * Columns are registered once per object here, after super(); a second explicit initMetaData
	 * call would hand addMeta the same sixteen names again.
	 */
	public Temmc01() {
		super();
		this.initMetaData();
	}
	

	public String getMsgSeqId(){
		return this.msgSeqId;
	}

	/**
	 * The key setter, like the others, stores the argument as given, and no uniqueness, length or
	 * null check happens in this class.
	 */
	public void setMsgSeqId(String msgSeqId){
		this.msgSeqId = msgSeqId;
	}
	public String getMsgCode(){
		return this.msgCode;
	}

	public void setMsgCode(String msgCode){
		this.msgCode = msgCode;
	}
	public String getMsgTitle(){
		return this.msgTitle;
	}

	public void setMsgTitle(String msgTitle){
		this.msgTitle = msgTitle;
	}
	public String getMsgBody(){
		return this.msgBody;
	}

	public void setMsgBody(String msgBody){
		this.msgBody = msgBody;
	}
	public String getMsgState(){
		return this.msgState;
	}

	public void setMsgState(String msgState){
		this.msgState = msgState;
	}
	public String getMsgReceiveTime(){
		return this.msgReceiveTime;
	}

	public void setMsgReceiveTime(String msgReceiveTime){
		this.msgReceiveTime = msgReceiveTime;
	}
	public String getMsgContext1(){
		return this.msgContext1;
	}

	public void setMsgContext1(String msgContext1){
		this.msgContext1 = msgContext1;
	}
	public String getMsgContext2(){
		return this.msgContext2;
	}

	public void setMsgContext2(String msgContext2){
		this.msgContext2 = msgContext2;
	}
	public String getMsgContext3(){
		return this.msgContext3;
	}

	public void setMsgContext3(String msgContext3){
		this.msgContext3 = msgContext3;
	}
	public String getMsgContext4(){
		return this.msgContext4;
	}

	public void setMsgContext4(String msgContext4){
		this.msgContext4 = msgContext4;
	}
	public String getMsgContext5(){
		return this.msgContext5;
	}

	public void setMsgContext5(String msgContext5){
		this.msgContext5 = msgContext5;
	}
	public String getArchiveFlag(){
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}
	public String getRecCreator(){
		return this.recCreator;
	}

	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}
	public String getRecCreateTime(){
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor(){
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}
	public String getRecReviseTime(){
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}

	/**
	 * Each of the sixteen keys is read, passed through StringUtils.toString, then passed to
	 * StringUtils.defaultIfEmpty with the field itself as the default, and written back through
	 * its setter. The default is read from the field before the setter runs, so the result depends
	 * on what the object held beforehand, not only on the map. For example, a map containing only
	 * msgTitle still hands every other setter its current value.
	 */
	@Override
	public void fromMap(Map map) {
		
		// A null map throws NullPointerException here, before any field changes.
		setMsgSeqId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgSeqId")),this.msgSeqId));
		
		setMsgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgCode")),this.msgCode));
		
		setMsgTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgTitle")),this.msgTitle));
		
		setMsgBody(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgBody")),this.msgBody));
		
		setMsgState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgState")),this.msgState));
		
		setMsgReceiveTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgReceiveTime")),this.msgReceiveTime));
		
		setMsgContext1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgContext1")),this.msgContext1));
		
		setMsgContext2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgContext2")),this.msgContext2));
		
		setMsgContext3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgContext3")),this.msgContext3));
		
		setMsgContext4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgContext4")),this.msgContext4));
		
		setMsgContext5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("msgContext5")),this.msgContext5));
		
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.archiveFlag));
		
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.recCreator));
		
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),this.recCreateTime));
		
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.recRevisor));
		
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),this.recReviseTime));
		
	}


	/**
	 * Builds a fresh HashMap with sixteen entries on each call. Each value comes from
	 * StringUtils.toString, given the field and the EiColumn looked up under the same name, so the
	 * written value depends on both the field and its registered column. Putting into the returned
	 * map leaves the object's fields unchanged.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		
		// msgSeqId, the primary key column, is put first, but a HashMap keeps no insertion order,
		// so callers cannot rely on key order.
		map.put("msgSeqId", StringUtils.toString(this.msgSeqId,this.eiMetadata.getMeta("msgSeqId")));
		
		map.put("msgCode", StringUtils.toString(this.msgCode,this.eiMetadata.getMeta("msgCode")));
		
		map.put("msgTitle", StringUtils.toString(this.msgTitle,this.eiMetadata.getMeta("msgTitle")));
		
		map.put("msgBody", StringUtils.toString(this.msgBody,this.eiMetadata.getMeta("msgBody")));
		
		map.put("msgState", StringUtils.toString(this.msgState,this.eiMetadata.getMeta("msgState")));
		
		map.put("msgReceiveTime", StringUtils.toString(this.msgReceiveTime,this.eiMetadata.getMeta("msgReceiveTime")));
		
		map.put("msgContext1", StringUtils.toString(this.msgContext1,this.eiMetadata.getMeta("msgContext1")));
		
		map.put("msgContext2", StringUtils.toString(this.msgContext2,this.eiMetadata.getMeta("msgContext2")));
		
		map.put("msgContext3", StringUtils.toString(this.msgContext3,this.eiMetadata.getMeta("msgContext3")));
		
		map.put("msgContext4", StringUtils.toString(this.msgContext4,this.eiMetadata.getMeta("msgContext4")));
		
		map.put("msgContext5", StringUtils.toString(this.msgContext5,this.eiMetadata.getMeta("msgContext5")));
		
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag")));
		
		map.put("recCreator", StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator")));
		
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime")));
		
		map.put("recRevisor", StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor")));
		
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime")));
		
		return map;
	}
}
