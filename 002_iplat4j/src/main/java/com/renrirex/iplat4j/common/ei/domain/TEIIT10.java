/*
 * Holds one record of nine string fields and describes them to the platform's metadata, so the
 * record can move between a bean and a string-keyed map. The constructor fills the inherited
 * eiMetadata through initMetaData. Each field gets a column with a length and a descriptive name,
 * and itemEnameKey and itemCname are marked as the two key columns. fromMap copies map entries
 * into the fields through the setters. toMap reads the fields back out, formatting each with the
 * length and scale of its registered column. Because toMap looks columns up by the same strings
 * used in initMetaData and fromMap, the three lists of names must stay in step.
 */
package com.renrirex.iplat4j.common.ei.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * No eiMetadata field is declared here; the metadata object filled and read throughout comes from
 * DaoEPBase.
 */
public class TEIIT10 extends DaoEPBase
{
	/**
	 字段英文字根 
	 */
	private String itemEnameKey=" ";
	/**
	 字段中文名 
	 */
	private String itemCname=" ";
	/**
	 字段英文名 
	 */
	private String itemEname=" ";
	/**
	 字段类型 
	 */
	private String itemType=" ";
	/**
	 创建人 
	 */
	private String recCreator=" ";
	/**
	 创建时间 
	 */
	private String recCreateTime=" ";
	/**
	 修改人 
	 */
	private String recRevisor=" ";
	/**
	 修改时间 
	 */
	private String recReviseTime=" ";
	/**
	 归档标记 
	 */
	private String archiveFlag=" ";
	
	public TEIIT10()
	{
		// Registering the columns in the constructor means every instance carries its metadata
		// before fromMap or toMap runs, and toMap depends on getMeta finding each name added here.
		initMetaData();
	}
	
	/** 初始化元数据信息  */
	public void initMetaData()
	{
		// One variable is reused for every column; each EiColumn is handed to addMeta before the
		// variable is reassigned, so no column is lost by the reuse.
		EiColumn column=null;
		//Field=itemEnameKey.
		column=new EiColumn("itemEnameKey");
		// Both itemEnameKey and itemCname carry the primary-key flag, so a record is identified by
		// the pair rather than by either field alone.
		column.setPrimaryKey(true);
		// The lengths set here are the ones toMap later reads back with getFieldLength, so
		// changing a length changes how that field is formatted in the map.
		column.setFieldLength(30);
		column.setDescName("字段英文字根");
		eiMetadata.addMeta(column);
		//Field=itemCname.
		column=new EiColumn("itemCname");
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("字段中文名");
		eiMetadata.addMeta(column);
		
		// From here on no column is flagged as a key; these describe the record's ordinary
		// attributes.
		column=new EiColumn("itemEname");
		column.setFieldLength(50);
		column.setDescName("字段英文名");
		eiMetadata.addMeta(column);
		column=new EiColumn("itemType");
		column.setFieldLength(10);
		column.setDescName("字段类型");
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
		
	}
	
	/** 字段值设置函数   */
	//Field=itemEnameKey.
	public String getItemEnameKey()
	{
		return itemEnameKey;
	}
	
	public void setItemEnameKey(String itemEnameKey)
	{
		// Setters store the argument as given, with no length check; the column lengths only come
		// into play when toMap formats the values.
		this.itemEnameKey=itemEnameKey;
	}
	//Field=itemCname.
	public String getItemCname()
	{
		return itemCname;
	}
	
	public void setItemCname(String itemCname)
	{
		this.itemCname=itemCname;
	}
	//Field=itemEname.
	public String getItemEname()
	{
		return itemEname;
	}
	
	public void setItemEname(String itemEname)
	{
		this.itemEname=itemEname;
	}
	//Field=itemType.
	public String getItemType()
	{
		return itemType;
	}
	
	public void setItemType(String itemType)
	{
		this.itemType=itemType;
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
		// Each value is cast to String, so a non-String object under one of these keys throws
		// ClassCastException. A missing key makes get return null, and the field's current value
		// is passed to defaultIfEmpty as its fallback. On a fresh instance that fallback is the
		// single space the field starts with.
		this.setItemEnameKey(StringUtils.defaultIfEmpty((String)map.get("itemEnameKey"),this.itemEnameKey));
		this.setItemCname(StringUtils.defaultIfEmpty((String)map.get("itemCname"),this.itemCname));
		this.setItemEname(StringUtils.defaultIfEmpty((String)map.get("itemEname"),this.itemEname));
		this.setItemType(StringUtils.defaultIfEmpty((String)map.get("itemType"),this.itemType));
		this.setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"),this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"),this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"),this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"),this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"),this.archiveFlag));
	}
	/** 实体对象转换为MAP  */
	public Map toMap()
	{
		// A new HashMap is built on every call, so callers can change the returned map without
		// touching the entity's fields.
		Map map=new HashMap<>();
		
		// Each entry passes the field value together with its column's field length and scale
		// length to StringUtils.toString, looking the column up twice by the same name string.
		map.put("itemEnameKey",StringUtils.toString(this.itemEnameKey,this.eiMetadata.getMeta("itemEnameKey").getFieldLength(),this.eiMetadata.getMeta("itemEnameKey").getScaleLength()));
		map.put("itemCname",StringUtils.toString(this.itemCname,this.eiMetadata.getMeta("itemCname").getFieldLength(),this.eiMetadata.getMeta("itemCname").getScaleLength()));
		map.put("itemEname",StringUtils.toString(this.itemEname,this.eiMetadata.getMeta("itemEname").getFieldLength(),this.eiMetadata.getMeta("itemEname").getScaleLength()));
		map.put("itemType",StringUtils.toString(this.itemType,this.eiMetadata.getMeta("itemType").getFieldLength(),this.eiMetadata.getMeta("itemType").getScaleLength()));
		map.put("recCreator",StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator").getFieldLength(),this.eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime").getFieldLength(),this.eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor").getFieldLength(),this.eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime").getFieldLength(),this.eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag").getFieldLength(),this.eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}
}
