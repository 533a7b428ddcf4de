/*
 * Holds one document row, which the column descriptions give as id, title, content, publish time,
 * publisher and publishing department, and converts it to and from string maps. The constructor
 * registers the column metadata. toMap then reads each field's length and scale from that
 * metadata, so the metadata must exist before toMap runs. Fields start at 0 or a single space, and
 * fromMap keeps the current value for keys that are missing or empty.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

public class Tewdd01 extends DaoEPBase {

	/**
	 * documentId is the only column marked as primary key. It is numeric with length 10 and scale
	 * 0.
	 */
	private Long documentId = new Long(0);
	private String documentTitle = " ";
	private String documentContent = " ";
	private String documentPublicTime = " ";
	private String documentPublicPeople = " ";
	private String documentPublicDept = " ";

	
	/**
	 * Each column is added to eiMetadata under the same name that fromMap and toMap use as a map
	 * key. A column with no type set here is registered with only a length and a description.
	 * Renaming a column means changing it here and in both map methods.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("documentId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("文档编号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentTitle");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("文档标题");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentContent");
		eiColumn.setFieldLength(3000);
		eiColumn.setDescName("文档内容");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentPublicTime");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("文档发布时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentPublicPeople");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("文档发布人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("documentPublicDept");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("文档发布部门");
		eiMetadata.addMeta(eiColumn);
		
	}

	public Tewdd01() {
		initMetaData();
	}

	public Long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(Long documentId){
		this.documentId = documentId;
	}

	public String getDocumentTitle() {
		return documentTitle; 
	}

	public void setDocumentTitle(String documentTitle){
		this.documentTitle = documentTitle;
	}

	public String getDocumentContent() {
		return documentContent; 
	}

	public void setDocumentContent(String documentContent){
		this.documentContent = documentContent;
	}

	public String getDocumentPublicTime() {
		return documentPublicTime; 
	}

	public void setDocumentPublicTime(String documentPublicTime){
		this.documentPublicTime = documentPublicTime;
	}

	public String getDocumentPublicPeople() {
		return documentPublicPeople; 
	}

	public void setDocumentPublicPeople(String documentPublicPeople){
		this.documentPublicPeople = documentPublicPeople;
	}

	public String getDocumentPublicDept() {
		return documentPublicDept; 
	}

	public void setDocumentPublicDept(String documentPublicDept){
		this.documentPublicDept = documentPublicDept;
	}

	/**
	 * Every value is cast to String, so a non-String value under one of these keys fails with
	 * ClassCastException. An absent or empty entry leaves the field unchanged, e.g. an empty
	 * documentTitle keeps " ". documentId also keeps its current value when the map has no entry
	 * for it.
	 */
	public void fromMap(java.util.Map map) {
		setDocumentId(NumberUtils.toLong((String)map.get("documentId"), documentId));
		setDocumentTitle(StringUtils.defaultIfEmpty((String)map.get("documentTitle"), documentTitle));
		setDocumentContent(StringUtils.defaultIfEmpty((String)map.get("documentContent"), documentContent));
		setDocumentPublicTime(StringUtils.defaultIfEmpty((String)map.get("documentPublicTime"), documentPublicTime));
		setDocumentPublicPeople(StringUtils.defaultIfEmpty((String)map.get("documentPublicPeople"), documentPublicPeople));
		setDocumentPublicDept(StringUtils.defaultIfEmpty((String)map.get("documentPublicDept"), documentPublicDept));
	}

	/**
	 * Each field is formatted with the length and scale registered for its column, e.g. documentId
	 * with length 10 and scale 0, and documentContent with length 3000.
	 */
	public java.util.Map toMap() {
		java.util.Map<String,Object> map = new java.util.HashMap<String,Object>();
		map.put("documentId", StringUtils.toString(documentId, eiMetadata.getMeta("documentId").getFieldLength(), eiMetadata.getMeta("documentId").getScaleLength()));
		map.put("documentTitle", StringUtils.toString(documentTitle, eiMetadata.getMeta("documentTitle").getFieldLength(), eiMetadata.getMeta("documentTitle").getScaleLength()));
		map.put("documentContent", StringUtils.toString(documentContent, eiMetadata.getMeta("documentContent").getFieldLength(), eiMetadata.getMeta("documentContent").getScaleLength()));
		map.put("documentPublicTime", StringUtils.toString(documentPublicTime, eiMetadata.getMeta("documentPublicTime").getFieldLength(), eiMetadata.getMeta("documentPublicTime").getScaleLength()));
		map.put("documentPublicPeople", StringUtils.toString(documentPublicPeople, eiMetadata.getMeta("documentPublicPeople").getFieldLength(), eiMetadata.getMeta("documentPublicPeople").getScaleLength()));
		map.put("documentPublicDept", StringUtils.toString(documentPublicDept, eiMetadata.getMeta("documentPublicDept").getFieldLength(), eiMetadata.getMeta("documentPublicDept").getScaleLength()));
		return map;
	}

}
