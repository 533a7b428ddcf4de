/*
 * Holds one row of nine String columns as a bean whose columns are described to the inherited
 * eiMetadata and converted to and from a Map. The constructor registers the columns, fromMap fills
 * fields from a Map keyed by column name, and toMap formats each field using the field and scale
 * lengths registered for it. Unlike Ter02, only reportFileName is flagged as the primary key.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Ter10 extends DaoEPBase {

	/**
	 * Each field starts as a single space, giving the getters and the fromMap fallbacks a non-null
	 * value until a setter stores null.
	 */
	private String reportFileName = " ";
	private String reportId = " ";
	private String reportBelongTo = " ";
	private String reportVersion = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	
	
	public void initMetaData() {

		// reportFileName is the only column flagged as primary key, and it has the widest length,
		// 255. The reportId, reportBelongTo and reportVersion columns that follow are ordinary
		// columns here, with the same lengths of 10, 4 and 3 as in Ter02.
		EiColumn eiColumn = new EiColumn("reportFileName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("报表文件名");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("reportId");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("报表标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("reportBelongTo");
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("报表归属");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("reportVersion");
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("报表版本");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}


	/**
	 * Registers the column metadata first, since toMap looks up every column's lengths by name in
	 * eiMetadata.
	 */
	public Ter10(){
		this.initMetaData();
	}

	
	public String getReportFileName() {
		return reportFileName;
	}


	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}


	public String getReportId() {
		return reportId;
	}


	public void setReportId(String reportId) {
		this.reportId = reportId;
	}


	public String getReportBelongTo() {
		return reportBelongTo;
	}


	public void setReportBelongTo(String reportBelongTo) {
		this.reportBelongTo = reportBelongTo;
	}


	public String getReportVersion() {
		return reportVersion;
	}


	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}


	public String getRecCreator() {
		return recCreator;
	}


	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}


	public String getRecCreateTime() {
		return recCreateTime;
	}


	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}


	public String getRecRevisor() {
		return recRevisor;
	}


	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}


	public String getRecReviseTime() {
		return recReviseTime;
	}


	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}


	public String getArchiveFlag() {
		return archiveFlag;
	}


	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	
	/**
	 * Reads each column's value from the map as a String and passes the field's current value to
	 * StringUtils.defaultIfEmpty as the fallback. A non-String value throws ClassCastException,
	 * and a null map throws NullPointerException on the first get.
	 */
	@Override
	public void fromMap(Map map) {
		// For example, a map holding only reportFileName passes that name here. The other eight
		// lines pass null from map.get, each with its field's current value as the fallback.
		setReportFileName(StringUtils.defaultIfEmpty((String) map.get("reportFileName"), reportFileName));
		setReportId(StringUtils.defaultIfEmpty((String) map.get("reportId"), reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty((String) map.get("reportBelongTo"), reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty((String) map.get("reportVersion"), reportVersion));
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), archiveFlag));
	}
	
	/**
	 * Returns a newly built HashMap with one entry per column, each value produced by
	 * StringUtils.toString from the field and the column's field and scale lengths in eiMetadata.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// The key on each line must equal a column name added in initMetaData, because both
		// lengths are fetched with getMeta under that key.
		map.put("reportFileName", StringUtils.toString(reportFileName, eiMetadata.getMeta("reportFileName").getFieldLength(), eiMetadata.getMeta("reportFileName").getScaleLength()));
		map.put("reportId", StringUtils.toString(reportId, eiMetadata.getMeta("reportId").getFieldLength(), eiMetadata.getMeta("reportId").getScaleLength()));
		map.put("reportBelongTo", StringUtils.toString(reportBelongTo, eiMetadata.getMeta("reportBelongTo").getFieldLength(), eiMetadata.getMeta("reportBelongTo").getScaleLength()));
		map.put("reportVersion", StringUtils.toString(reportVersion, eiMetadata.getMeta("reportVersion").getFieldLength(), eiMetadata.getMeta("reportVersion").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}
}
