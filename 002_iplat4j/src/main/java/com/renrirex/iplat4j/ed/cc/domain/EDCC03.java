/*
 * Holds one configuration entry: a key fkey, a value fvalue, descriptive texts, an Integer status,
 * audit fields and the environment it belongs to. The constructor fills the inherited eiMetadata
 * through initMetaData, with fkey as the only key column. fromMap converts each map value to text
 * before storing it, so entries of any object type are accepted, except configEnvId, which is
 * still cast. status goes through NumberUtils.toInteger. toMap formats every field by handing
 * StringUtils.toString the whole column looked up by name, so field names, map keys and column
 * names must stay identical.
 */
package com.renrirex.iplat4j.ed.cc.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike most of the other String fields, configEnvId starts as a single space and status as 1;
 * everything else starts as null.
 */
public class EDCC03 extends DaoEPBase
{
	/**
	 状态 
	 */
	private Integer status=1;
	/**
	 配置名称 
	 */
	private String fkey;
	/**
	 配置项类别 
	 */
	private String config_type;
	/**
	 配置项提示 
	 */
	private String config_cue;
	/**
	 配置项描述 
	 */
	private String config_desc;
	/**
	 配置内容 
	 */
	private String fvalue;
	/**
	 创建人 
	 */
	private String recCreator;
	/**
	 创建时间 
	 */
	private String recCreateTime;
	/**
	 修改人 
	 */
	private String recRevisor;
	/**
	 修改时间 
	 */
	private String recReviseTime;
	/**
	 归档标记 
	 */
	private String archiveFlag;
	/**
	 * This field starts as " " while the other text fields start as null, which changes the
	 * fallback fromMap uses when the key is absent.
	 */
	private String configEnvId=" ";
	/**
	 * Running initMetaData here guarantees the columns exist before toMap asks eiMetadata for them
	 * by name.
	 */
	public EDCC03()
	{
		initMetaData();
	}
	
	/** 初始化元数据信息  */
	public void initMetaData()
	{
		EiColumn column=null;
		//Field=fkey.
		column=new EiColumn("fkey");
		// fkey is the sole column flagged as primary key, so entries are identified by it alone.
		column.setPrimaryKey(true);
		column.setFieldLength(255);
		column.setDescName("配置名称");
		eiMetadata.addMeta(column);
		// status is registered as a column of length 4 even though the field is an Integer; toMap
		// passes this column along when turning the number into text.
		column=new EiColumn("status");
		column.setFieldLength(4);
		column.setDescName("状态");
		eiMetadata.addMeta(column);
		column=new EiColumn("config_type");
		column.setFieldLength(255);
		column.setDescName("配置项类别");
		eiMetadata.addMeta(column);
		column=new EiColumn("config_cue");
		column.setFieldLength(255);
		column.setDescName("配置项提示");
		eiMetadata.addMeta(column);
		column=new EiColumn("config_desc");
		column.setFieldLength(255);
		column.setDescName("配置项描述");
		eiMetadata.addMeta(column);
		column=new EiColumn("fvalue");
		// fvalue's column has field length 0; toMap hands this column, length included, to
		// StringUtils.toString when formatting fvalue.
		column.setFieldLength(0);
		column.setDescName("配置内容");
		eiMetadata.addMeta(column);
		column=new EiColumn("recCreator");
		column.setFieldLength(16);
		column.setDescName("创建人");
		eiMetadata.addMeta(column);
		column=new EiColumn("recCreateTime");
		column.setFieldLength(17);
		column.setDescName("创建时间");
		eiMetadata.addMeta(column);
		column=new EiColumn("recRevisor");
		column.setFieldLength(16);
		column.setDescName("修改人");
		eiMetadata.addMeta(column);
		column=new EiColumn("recReviseTime");
		column.setFieldLength(17);
		column.setDescName("修改时间");
		eiMetadata.addMeta(column);
		column=new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
		// configEnvId is registered last, after the audit columns, but toMap looks columns up by
		// name, so registration order does not affect the output.
		column=new EiColumn("configEnvId");
		column.setFieldLength(50);
		column.setDescName("配置环境标识");
		eiMetadata.addMeta(column);

	}
	
	//Field=configEnvId.
	public String getConfigEnvId()
	{
		return configEnvId;
	}
	
	public void setConfigEnvId(String configEnvId)
	{
		// Like every setter here, this stores the argument unchanged and performs no length check.
		this.configEnvId=configEnvId;
	}
	/** 字段值设置函数   */
	//Field=status.
	public Integer getStatus()
	{
		return status;
	}
	
	public void setStatus(Integer status)
	{
		this.status=status;
	}
	//Field=fkey.
	public String getFkey()
	{
		return fkey;
	}
	
	public void setFkey(String fkey)
	{
		this.fkey=fkey;
	}
	//Field=config_type.
	public String getConfig_type()
	{
		return config_type;
	}
	
	public void setConfig_type(String config_type)
	{
		this.config_type=config_type;
	}
	//Field=config_cue.
	public String getConfig_cue()
	{
		return config_cue;
	}
	
	public void setConfig_cue(String config_cue)
	{
		this.config_cue=config_cue;
	}
	//Field=config_desc.
	public String getConfig_desc()
	{
		return config_desc;
	}
	
	public void setConfig_desc(String config_desc)
	{
		this.config_desc=config_desc;
	}
	//Field=fvalue.
	public String getFvalue()
	{
		return fvalue;
	}
	
	public void setFvalue(String fvalue)
	{
		this.fvalue=fvalue;
	}
	//Field=recCreator.
	public String getRecCreator()
	{
		return recCreator;
	}
	
	public void setRecCreator(String recCreator)
	{
		this.recCreator=recCreator;
	}
	//Field=recCreateTime.
	public String getRecCreateTime()
	{
		return recCreateTime;
	}
	
	public void setRecCreateTime(String recCreateTime)
	{
		this.recCreateTime=recCreateTime;
	}
	//Field=recRevisor.
	public String getRecRevisor()
	{
		return recRevisor;
	}
	
	public void setRecRevisor(String recRevisor)
	{
		this.recRevisor=recRevisor;
	}
	//Field=recReviseTime.
	public String getRecReviseTime()
	{
		return recReviseTime;
	}
	
	public void setRecReviseTime(String recReviseTime)
	{
		this.recReviseTime=recReviseTime;
	}
	//Field=archiveFlag.
	public String getArchiveFlag()
	{
		return archiveFlag;
	}
	
	public void setArchiveFlag(String archiveFlag)
	{
		this.archiveFlag=archiveFlag;
	}
	
	/** 实体属性值从MAP中获取  */
	public void fromMap(Map map)
	{
		// This key alone is cast to String, so a non-String value under configEnvId throws
		// ClassCastException, while the other keys below go through StringUtils.toString.
		this.setConfigEnvId(StringUtils.defaultIfEmpty((String)map.get("configEnvId"),this.configEnvId));
		// The raw value is turned into text and then into an Integer by NumberUtils.toInteger,
		// with the current status as fallback. On a fresh instance that fallback is 1.
		this.setStatus(NumberUtils.toInteger(StringUtils.toString(map.get("status")),this.status));
		// Converting with StringUtils.toString first lets non-String map values be read. The
		// current field value, null on a fresh instance, is the fallback passed to defaultIfEmpty.
		this.setConfig_type(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("config_type")),this.config_type));
		this.setConfig_cue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("config_cue")),this.config_cue));
		this.setConfig_desc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("config_desc")),this.config_desc));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.archiveFlag));
		// fkey and fvalue are set last. The order does not matter, because each setter writes a
		// different field and none reads another.
		this.setFkey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fkey")),this.fkey));
		this.setFvalue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fvalue")),this.fvalue));
	}
	/** 实体对象转换为MAP  */
	public Map toMap()
	{
		// A new map is built per call, so changes to it do not reach the entity's fields.
		Map map=new HashMap<>();
		
		// This overload receives the whole column from getMeta rather than separate length and
		// scale values, so formatting follows whatever that column carries.
		map.put("configEnvId",StringUtils.toString(this.configEnvId,this.eiMetadata.getMeta("configEnvId")));
		// status is passed as an Integer together with its length-4 column, so the map always
		// holds its text form from StringUtils.toString rather than the number.
		map.put("status",StringUtils.toString(this.status,this.eiMetadata.getMeta("status")));
		map.put("config_type",StringUtils.toString(this.config_type,this.eiMetadata.getMeta("config_type")));
		map.put("config_cue",StringUtils.toString(this.config_cue,this.eiMetadata.getMeta("config_cue")));
		map.put("config_desc",StringUtils.toString(this.config_desc,this.eiMetadata.getMeta("config_desc")));
		map.put("recCreator",StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag")));
		map.put("fkey",StringUtils.toString(this.fkey,this.eiMetadata.getMeta("fkey")));
		map.put("fvalue",StringUtils.toString(this.fvalue,this.eiMetadata.getMeta("fvalue")));
		return map;
	}
}
