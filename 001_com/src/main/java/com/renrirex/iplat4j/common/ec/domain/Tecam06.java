/*
 * Holds one definition of an extension field for a site: its id, site, label, type, source and
 * sort value, and registers these six columns with the framework metadata. extId and siteId are
 * both key columns, so a row is identified by the pair. The constructor populates the inherited
 * eiMetadata, which toMap then reads by column name when it formats each field into a new map.
 * fromMap fills the fields from a map through the setters.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章扩展字段 entity对象
 */
public class Tecam06 extends DaoEPBase
{

	
	private String extId = " ";
	private String siteId = " ";
	private String extLabel = " ";
	private String extType = " ";
	private String extSource = " ";
	/**
	 * extSort is held as text with a metadata length of 2.
	 */
	private String extSort = " ";


	/**
	 * Key columns are registered first, then the descriptive ones; this is the order in which
	 * columns are added to eiMetadata.
	 */
	public void initMetaData()
	{
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("extId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("扩展字段ID");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("siteId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点ID");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("extLabel");	
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("扩展字段名称");	
		eiMetadata.addMeta(eiColumn);

		// extType and extSort both get length 2, extLabel 128, and the two ids and extSource 16.
		eiColumn = new EiColumn("extType");	
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("扩展字段类型");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("extSource");	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("扩展字段来源");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("extSort");	
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("排序标识");	
		eiMetadata.addMeta(eiColumn);

	}
	
	public Tecam06()
	{
		initMetaData();
	}


	public  String getExtId()
	{
		return extId;
	}
	public  void setExtId(String extId)
	{
		this.extId = extId;
	}


	public  String getSiteId()
	{
		return siteId;
	}
	public  void setSiteId(String siteId)
	{
		this.siteId = siteId;
	}


	public  String getExtLabel()
	{
		return extLabel;
	}
	public  void setExtLabel(String extLabel)
	{
		this.extLabel = extLabel;
	}


	public  String getExtType()
	{
		return extType;
	}
	public  void setExtType(String extType)
	{
		this.extType = extType;
	}


	public  String getExtSource()
	{
		return extSource;
	}
	public  void setExtSource(String extSource)
	{
		this.extSource = extSource;
	}


	public  String getExtSort()
	{
		return extSort;
	}
	public  void setExtSort(String extSort)
	{
		this.extSort = extSort;
	}

	/**
	 * Every setter receives defaultIfEmpty of the converted map value with the field's own current
	 * value as fallback, so calling fromMap on an already filled instance passes those filled
	 * values as the fallbacks.
	 */
	public void fromMap(Map map) {
		setExtId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extId")), extId));
		setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("siteId")), siteId));
		setExtLabel(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extLabel")), extLabel));
		setExtType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extType")), extType));
		setExtSource(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extSource")), extSource));
		setExtSort(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("extSort")), extSort));
	}
	/**
	 * The keys written here must match the names registered in initMetaData, since each getMeta
	 * lookup uses the same string.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("extId", StringUtils.toString(extId, eiMetadata
				.getMeta("extId")));
		map.put("siteId", StringUtils.toString(siteId, eiMetadata
				.getMeta("siteId")));
		map.put("extLabel", StringUtils.toString(extLabel, eiMetadata
				.getMeta("extLabel")));
		map.put("extType", StringUtils.toString(extType, eiMetadata
				.getMeta("extType")));
		map.put("extSource", StringUtils.toString(extSource, eiMetadata
				.getMeta("extSource")));
		map.put("extSort", StringUtils.toString(extSort, eiMetadata
				.getMeta("extSort")));
		return map;
	}

}
