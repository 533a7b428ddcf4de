/*
 * Holds one site record for the platform's DAO layer and converts it to and from maps. The
 * constructor runs initMetaData, which registers five column definitions in the inherited
 * eiMetadata: three strings and two numeric columns with scale 0. The getters and setters wrap
 * five private fields with non-null defaults. fromMap reads each value by the same key as its
 * column, and toMap writes each field back under that key, formatted with the column meta
 * registered at construction.
 */
package com.renrirex.iplat4j.ec.sm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSM01 extends DaoEPBase {

	/**
	 * Column names here must match the map keys used in fromMap and toMap, because toMap looks up
	 * each field's meta by that name. The two "N" columns with scale 0 back the Long fields as
	 * whole numbers.
	 */
	public void initMetaData() {
		
		EiColumn eiColumn = new EiColumn("siteId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("siteName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("站点名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("templateId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("模板ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("siteSeq");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("排序标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("visitedNum");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("访问量");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata is built on construction, so toMap can find every column meta on any new instance.
	 */
	public ECSM01() {
		initMetaData();
	}

	/**
	 * Defaults of a single space and zero act as the fallbacks fromMap keeps when a key is absent.
	 */
	private String siteId = " ";
	private String siteName = " ";
	private String templateId = " ";
	private Long siteSeq = new Long(0);
	private Long visitedNum = new Long(0);

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	
	
	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}


	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public Long getSiteSeq() {
		return siteSeq;
	}

	public void setSiteSeq(Long siteSeq) {
		this.siteSeq = siteSeq;
	}

	public Long getVisitedNum() {
		return visitedNum;
	}

	public void setVisitedNum(Long visitedNum) {
		this.visitedNum = visitedNum;
	}

	/**
	 * Each field falls back to its current value: a map with siteName empty or missing leaves
	 * siteName as " ", or as whatever was set before. The numeric fields pass their current value
	 * as the default to NumberUtils.toLong.
	 */
	public void fromMap(Map map) {
		setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("siteId")), siteId));
		setSiteName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("siteName")), siteName));
		setTemplateId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("templateId")), templateId));
		setSiteSeq(NumberUtils.toLong(StringUtils.toString(map.get("siteSeq")),
				siteSeq));
		setVisitedNum(NumberUtils.toLong(StringUtils.toString(map
				.get("visitedNum")), visitedNum));
	}

	/**
	 * A new HashMap is built on every call, so callers can change the returned map without
	 * touching this bean.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("siteId", StringUtils.toString(siteId, eiMetadata
				.getMeta("siteId")));
		map.put("siteName", StringUtils.toString(siteName, eiMetadata
				.getMeta("siteName")));
		map.put("templateId", StringUtils.toString(templateId, eiMetadata
				.getMeta("templateId")));
		map.put("siteSeq", StringUtils.toString(siteSeq, eiMetadata
				.getMeta("siteSeq")));
		map.put("visitedNum", StringUtils.toString(visitedNum, eiMetadata
				.getMeta("visitedNum")));
		return map;
	}
}
