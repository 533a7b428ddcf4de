/*
 * Holds a record of twelve string fields, keyed by report file name plus parameter content, and
 * converts it to and from string-keyed maps. The constructor calls initMetaData to register each
 * column's length, description and primary-key flag in the inherited eiMetadata. fromMap casts
 * each map value to String and sets it, passing the current field value as the fallback. toMap
 * renders each field with StringUtils.toString, using the registered field length and scale
 * length. Column names must match across initMetaData, fromMap and toMap so that toMap's metadata
 * lookups succeed.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields default to a single space, so fromMap's fallbacks and toMap's conversions start from
 * non-null values.
 */
public class Ter12 extends DaoEPBase{

	private String reportFileName=" ";//报表文件名
	/**
	 * paraContext is the second primary-key column, with width 30, so a row is identified by
	 * reportFileName and paraContext together.
	 */
	private String paraContext=" ";//参数内容
	private String reportId=" ";	//报表标识
	private String reportBelongTo=" ";	//报表归属
	private String reportVersion=" ";	//报表版本
	private String paraDesc=" ";	//参数描述
	private String paraValue=" ";	//参数值
	private String recCreator=" ";    //记录创建责任者
	private String recCreateTime=" ";	   //记录创建时刻
	private String recRevisor=" ";    //记录修改责任者
	private String recReviseTime=" ";	   //记录修改时刻
	private String archiveFlag=" ";	   //归档标记

	/**
	 * Registers the columns in field declaration order, starting with the two key columns. The
	 * widths set here are what toMap later reads back through getFieldLength and getScaleLength.
	 * No column here sets a scale, so toMap receives whatever scale EiColumn holds by default.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("reportFileName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("报表文件名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paraContext");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("参数内容");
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
		eiColumn = new EiColumn("paraDesc");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("参数描述");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paraValue");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("参数值");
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
	 * initMetaData must run before toMap, because toMap dereferences the result of each getMeta
	 * lookup directly.
	 */
	public Ter12(){
		initMetaData();
	}
	public String getReportFileName() {
		return reportFileName;
	}
	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}
	public String getParaContext() {
		return paraContext;
	}
	public void setParaContext(String paraContext) {
		this.paraContext = paraContext;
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
	public String getParaDesc() {
		return paraDesc;
	}
	public void setParaDesc(String paraDesc) {
		this.paraDesc = paraDesc;
	}
	public String getParaValue() {
		return paraValue;
	}
	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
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
	 * Each value is cast straight to String, so the map must hold Strings or null under these
	 * keys; any other type throws ClassCastException at that key. Because the setters run one
	 * after another, fields set before a failing key keep their new values.
	 */
	@Override
	public void fromMap(Map map) {
		// A missing key yields null, which the cast accepts. The current field value is passed
		// alongside as the fallback for defaultIfEmpty.
		setReportFileName(StringUtils.defaultIfEmpty((String)map.get("reportFileName"), reportFileName));
		setParaContext(StringUtils.defaultIfEmpty((String)map.get("paraContext"), paraContext));
		setReportId(StringUtils.defaultIfEmpty((String)map.get("reportId"), reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty((String)map.get("reportBelongTo"), reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty((String)map.get("reportVersion"), reportVersion));
		setParaDesc(StringUtils.defaultIfEmpty((String)map.get("paraDesc"), paraDesc));
		setParaValue(StringUtils.defaultIfEmpty((String)map.get("paraValue"), paraValue));
		setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"), archiveFlag));
	}

	/**
	 * Looks up each column twice, once for its field length and once for its scale, and passes
	 * both with the value. Every key used here must have been registered in initMetaData, since
	 * the getMeta result is dereferenced without a check.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Example: for reportFileName the call receives the field value with length 255 and the
		// column's scale. For archiveFlag it would receive length 1, the narrowest width
		// registered.
		map.put("reportFileName", StringUtils.toString(reportFileName, eiMetadata.getMeta("reportFileName").getFieldLength(), eiMetadata.getMeta("reportFileName").getScaleLength()));
		map.put("paraContext", StringUtils.toString(paraContext, eiMetadata.getMeta("paraContext").getFieldLength(), eiMetadata.getMeta("paraContext").getScaleLength()));
		map.put("reportId", StringUtils.toString(reportId, eiMetadata.getMeta("reportId").getFieldLength(), eiMetadata.getMeta("reportId").getScaleLength()));
		map.put("reportBelongTo", StringUtils.toString(reportBelongTo, eiMetadata.getMeta("reportBelongTo").getFieldLength(), eiMetadata.getMeta("reportBelongTo").getScaleLength()));
		map.put("reportVersion", StringUtils.toString(reportVersion, eiMetadata.getMeta("reportVersion").getFieldLength(), eiMetadata.getMeta("reportVersion").getScaleLength()));
		map.put("paraDesc", StringUtils.toString(paraDesc, eiMetadata.getMeta("paraDesc").getFieldLength(), eiMetadata.getMeta("paraDesc").getScaleLength()));
		map.put("paraValue", StringUtils.toString(paraValue, eiMetadata.getMeta("paraValue").getFieldLength(), eiMetadata.getMeta("paraValue").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}

}
