/*
 * A persistence entity with ten fields that registers a column description for each field and
 * converts all of them to and from a map. The constructor runs initMetaData, which adds one
 * EiColumn per field to the inherited eiMetadata. toMap later looks each column up by name to get
 * its length and scale, so the names registered there and the keys used in toMap must stay
 * identical. fromMap copies values in from a map keyed by the same names, passing each field's
 * current value as the fallback. toMap builds a new HashMap with every field formatted through
 * StringUtils.toString.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Ted10 extends DaoEPBase{

	/**
	 * Every String field starts as a single space rather than null, so a new instance already has
	 * a value for fromMap to fall back on and for toMap to format.
	 */
	private String fproviderkey = " ";
	private String fprovidername = " ";
	private String frestable = " ";
	/**
	 * This is the only numeric field; its non-null starting value of zero is what fromMap passes
	 * to NumberUtils.toLong as the fallback on a fresh instance.
	 */
	private Long frefreshdelay = new Long(0);
	private String fproviderdesc = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";

	/**
	 * 数据持久化实体元数据初始化
	 */
	public void initMetaData(){
		// fproviderkey is the only column flagged as primary key, so a record is identified by
		// this value alone.
		EiColumn c = new EiColumn("fproviderkey");
		c.setPrimaryKey(true);
		c.setFieldLength(32);
		c.setDescName("提供的键值");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("fprovidername");
		c.setFieldLength(64);
		c.setDescName("提供者名称");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("frestable");
		c.setFieldLength(16);
		c.setDescName("关联资源表");
		this.eiMetadata.addMeta(c);
		// This is the only column given a type ("N") and an explicit scale; toMap passes this
		// length of 10 and scale of 0 when formatting frefreshdelay.
		c = new EiColumn("frefreshdelay");
		c.setType("N");
		c.setScaleLength(0);
		c.setFieldLength(10);
		c.setDescName("刷新周期");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("fproviderdesc");
		c.setFieldLength(255);
		c.setDescName("提供者描述");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recCreator");
		c.setFieldLength(256);
		c.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recCreateTime");
		c.setFieldLength(14);
		c.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recRevisor");
		c.setFieldLength(256);
		c.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("recReviseTime");
		c.setFieldLength(14);
		c.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("archiveFlag");
		c.setFieldLength(1);
		c.setDescName("归档标记");
		this.eiMetadata.addMeta(c);
	}

	/**
	 * Metadata must be registered here, before any toMap call, because toMap reads every field's
	 * length and scale from eiMetadata by column name.
	 */
	public Ted10(){
		initMetaData();
	}

	public String getFproviderkey(){
		return fproviderkey;
	}

	public void setFproviderkey(String fproviderkey){
		this.fproviderkey = fproviderkey;
	}

	public String getFprovidername(){
		return fprovidername;
	}

	public void setFprovidername(String fprovidername){
		this.fprovidername = fprovidername;
	}

	public String getFrestable(){
		return frestable;
	}

	public void setFrestable(String frestable){
		this.frestable = frestable;
	}

	public Long getFrefreshdelay(){
		return frefreshdelay;
	}

	public void setFrefreshdelay(Long frefreshdelay){
		this.frefreshdelay = frefreshdelay;
	}

	public String getFproviderdesc(){
		return fproviderdesc;
	}

	public void setFproviderdesc(String fproviderdesc){
		this.fproviderdesc = fproviderdesc;
	}

	public String getRecCreator(){
		return recCreator;
	}

	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}

	public String getRecCreateTime(){
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime = recCreateTime;
	}


	public String getRecRevisor(){
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime(){
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag(){
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}




	/**
	 * Each value is cast to String, so a map entry of another type, such as a Long under
	 * frefreshdelay, throws ClassCastException. Every call passes the field's current value as the
	 * default, so keys absent from the map fall back to what the instance already holds.
	 */
	@Override
	public void fromMap(Map map) {
		setFproviderkey(StringUtils.defaultIfEmpty((String)map.get("fproviderkey"), this.fproviderkey));
		setFprovidername(StringUtils.defaultIfEmpty((String)map.get("fprovidername"), this.fprovidername));
		setFrestable(StringUtils.defaultIfEmpty((String)map.get("frestable"), this.frestable));
		// frefreshdelay is expected as text and parsed by NumberUtils.toLong with the current
		// value as fallback; for a fresh instance and a map holding "30", the call receives "30"
		// and 0.
		setFrefreshdelay(NumberUtils.toLong((String)map.get("frefreshdelay"), this.frefreshdelay));
		setFproviderdesc(StringUtils.defaultIfEmpty((String)map.get("fproviderdesc"), this.fproviderdesc));
		setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"), this.archiveFlag));
	}

	/**
	 * Each field is formatted with its own column's settings, for example length 32 for
	 * fproviderkey and length 10 with scale 0 for frefreshdelay. The Long goes through the same
	 * StringUtils.toString call as the String fields.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();

		map.put("fproviderkey", StringUtils.toString(this.fproviderkey, eiMetadata.getMeta("fproviderkey").getFieldLength(), eiMetadata.getMeta("fproviderkey").getScaleLength()));
		map.put("fprovidername", StringUtils.toString(this.fprovidername, eiMetadata.getMeta("fprovidername").getFieldLength(), eiMetadata.getMeta("fprovidername").getScaleLength()));
		map.put("frestable", StringUtils.toString(this.frestable, eiMetadata.getMeta("frestable").getFieldLength(), eiMetadata.getMeta("frestable").getScaleLength()));
		map.put("frefreshdelay", StringUtils.toString(this.frefreshdelay, eiMetadata.getMeta("frefreshdelay").getFieldLength(), eiMetadata.getMeta("frefreshdelay").getScaleLength()));
		map.put("fproviderdesc", StringUtils.toString(this.fproviderdesc, eiMetadata.getMeta("fproviderdesc").getFieldLength(), eiMetadata.getMeta("fproviderdesc").getScaleLength()));
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));

		return map;
	}
}
