/*
 * Holds one document-publishing work item row, made up of a numeric work item id plus title,
 * publisher, publishing department, publishing time and document id, and moves it to and from a
 * plain Map. The constructor fills the inherited eiMetadata through initMetaData, and toMap later
 * looks each column up there by name. fromMap reads the same keys back, so field names, column
 * names and map keys must stay identical strings.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EWWIDocumentManageWorkItem extends DaoEPBase{
	/**
	 * String fields start as a single space and the id as zero; fromMap hands each of these
	 * current values to its conversion helper as the second argument.
	 */
	private Long fWorkitemId = new Long(0);
	private String documentTitle = " ";
	private String documentPublicPeople = " ";
	private String documentPublicDept = " ";
	private String documentPublicTime = " ";
	private String documentId = " ";
	
	/**
	 * Registers the columns in field order. Only fWorkitemId is marked as primary key and given a
	 * type, zero scale and a length of 20; the text columns set just a length and a display name.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("fWorkitemId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("工作项标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentTitle");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文件标题");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentPublicPeople");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("发 布 人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentPublicDept");
		// The department column allows 1000 characters, against 50 for the title and 20 for the
		// publisher.
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("发布部门");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentPublicTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("发布时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("文件ID");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata is built per instance here, and toMap depends on it when it reads eiMetadata.
	 */
	public EWWIDocumentManageWorkItem() {
		initMetaData();
	}

	public Long getFWorkitemId() {
		return fWorkitemId;
	}

	public void setFWorkitemId(Long fWorkitemId) {
		this.fWorkitemId = fWorkitemId;
	}
	
	@Override
	public void fromMap(Map map) {
		// The id goes through NumberUtils.toLong on the string form of the entry, while each text
		// field goes through defaultIfEmpty, and every call also receives the field's existing
		// value.
		setFWorkitemId(NumberUtils.toLong(StringUtils.toString(map
				.get("fWorkitemId")), fWorkitemId));
		setDocumentTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("documentTitle")), documentTitle));
		setDocumentPublicPeople(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("documentPublicPeople")), documentPublicPeople));
		setDocumentPublicDept(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("documentPublicDept")), documentPublicDept));
		setDocumentPublicTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("documentPublicTime")), documentPublicTime));
		setDocumentId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("documentId")), documentId));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Each value is formatted together with its column metadata, so the name passed to getMeta
		// has to match a column registered in initMetaData.
		map.put("fWorkitemId", StringUtils.toString(fWorkitemId, eiMetadata.getMeta("fWorkitemId")));
		map.put("documentTitle", StringUtils.toString(documentTitle, eiMetadata.getMeta("documentTitle")));
		map.put("documentPublicPeople", StringUtils.toString(documentPublicPeople, eiMetadata.getMeta("documentPublicPeople")));
		map.put("documentPublicDept", StringUtils.toString(documentPublicDept, eiMetadata.getMeta("documentPublicDept")));
		map.put("documentPublicTime", StringUtils.toString(documentPublicTime, eiMetadata.getMeta("documentPublicTime")));
		map.put("documentId", StringUtils.toString(documentId, eiMetadata.getMeta("documentId")));	
		return map;
	}

	public String getDocumentPublicDept() {
		return documentPublicDept;
	}

	public void setDocumentPublicDept(String documentPublicDept) {
		this.documentPublicDept = documentPublicDept;
	}

	public String getDocumentPublicPeople() {
		return documentPublicPeople;
	}

	public void setDocumentPublicPeople(String documentPublicPeople) {
		this.documentPublicPeople = documentPublicPeople;
	}

	public String getDocumentPublicTime() {
		return documentPublicTime;
	}

	public void setDocumentPublicTime(String documentPublicTime) {
		this.documentPublicTime = documentPublicTime;
	}

	public String getDocumentTitle() {
		return documentTitle;
	}

	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}	
}
