/*
 * Holds a record of thirteen typed fields and converts it to and from string-keyed maps using
 * column metadata. The constructor runs initMetaData, which registers each column's length,
 * description and primary-key flag in the inherited eiMetadata. Four columns form the primary key:
 * reportFileName, reportUdn, reportUdnRow and reportUdnCol. fromMap reads each key into its field
 * through the setters, passing the current value as the fallback. toMap renders every field
 * through StringUtils.toString together with that field's registered column, so the names used in
 * all three methods must stay in step.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every String field starts as a single space and both Integer fields start at 0, so the fallbacks
 * in fromMap and the conversions in toMap have a non-null value until a setter is handed null.
 */
public class Ter11 extends DaoEPBase{

	private String recCreator=" ";    //记录创建责任者
	private String recCreateTime=" ";	   //记录创建时刻
	private String recRevisor=" ";    //记录修改责任者
	private String recReviseTime=" ";	   //记录修改时刻
	private String archiveFlag=" ";	   //归档标记
	private String reportFileName=" ";//报表文件名
	private String reportId=" ";	//报表标识
	private String reportBelongTo=" ";	//报表归属
	private String reportVersion=" ";	//报表版本
	private String reportUdn=" ";	//报表自定义名称
	/**
	 * Together with reportUdnCol, this field gives a row and column number within the custom name,
	 * per its comment. Both are part of the key, and initMetaData declares them numeric.
	 */
	private Integer reportUdnRow=new Integer(0);	//报表自定义名称内的行号
	private Integer reportUdnCol=new Integer(0);	//报表自定义名称内的列号
	private String reportUdnValue=" ";	//报表自定义名称对应值

	/**
	 * Registers one EiColumn per field in the inherited eiMetadata, following the order of the
	 * field declarations. toMap looks each column up by the same name, so renaming a field means
	 * changing it here, in fromMap and in toMap together.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("recCreator");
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
		eiColumn = new EiColumn("reportFileName");
		// reportFileName is the first of four primary-key columns, so a row is identified by file
		// name, custom name, row number and column number together.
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
		eiColumn = new EiColumn("reportUdn");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("报表自定义名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reportUdnRow");
		eiColumn.setPrimaryKey(true);
		// Type N with scale 0 and length 3 declares a numeric column of width 3 with no decimal
		// places, matching the Integer field it describes.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("报表自定义名称内的行号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reportUdnCol");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("报表自定义名称内的列号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reportUdnValue");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("报表自定义名称对应值");
		eiMetadata.addMeta(eiColumn);
	}
	/**
	 * The metadata must exist before toMap calls eiMetadata.getMeta, which is why the constructor
	 * calls initMetaData.
	 */
	public Ter11(){
		initMetaData();

	}
	public String getRecCreator() {
		return this.recCreator;
	}
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	public String getRecCreateTime() {
		return this.recCreateTime;
	}
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor() {
		return this.recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	public String getRecReviseTime() {
		return this.recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	public String getArchiveFlag() {
		return this.archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	public String getReportFileName() {
		return this.reportFileName;
	}
	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}
	public String getReportId() {
		return this.reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getReportBelongTo() {
		return this.reportBelongTo;
	}
	public void setReportBelongTo(String reportBelongTo) {
		this.reportBelongTo = reportBelongTo;
	}
	public String getReportVersion() {
		return this.reportVersion;
	}
	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}
	public String getReportUdn() {
		return this.reportUdn;
	}
	public void setReportUdn(String reportUdn) {
		this.reportUdn = reportUdn;
	}
	public Integer getReportUdnRow() {
		return this.reportUdnRow;
	}
	public void setReportUdnRow(Integer reportUdnRow) {
		this.reportUdnRow = reportUdnRow;
	}
	public Integer getReportUdnCol() {
		return this.reportUdnCol;
	}
	public void setReportUdnCol(Integer reportUdnCol) {
		this.reportUdnCol = reportUdnCol;
	}
	public String getReportUdnValue() {
		return this.reportUdnValue;
	}
	public void setReportUdnValue(String reportUdnValue) {
		this.reportUdnValue = reportUdnValue;
	}

	/**
	 * Each map value is first passed through StringUtils.toString, so values of any type can be
	 * supplied, and the field's current value is passed as the fallback. Example: on a fresh
	 * object, given a map holding only reportUdn = "A1", the other string fields are offered their
	 * single-space starting value and the integers their 0 as fallbacks.
	 */
	@Override
	public void fromMap(Map map) {
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		setReportFileName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reportFileName")), reportFileName));
		setReportId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reportId")), reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reportBelongTo")), reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reportVersion")), reportVersion));
		setReportUdn(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reportUdn")), reportUdn));
		// The two integer fields are parsed with NumberUtils.toInteger from the string form of the
		// map value, again with the current Integer as the fallback the call can return.
		setReportUdnRow(NumberUtils.toInteger(StringUtils.toString(map.get("reportUdnRow")), reportUdnRow));
		setReportUdnCol(NumberUtils.toInteger(StringUtils.toString(map.get("reportUdnCol")), reportUdnCol));
		setReportUdnValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reportUdnValue")), reportUdnValue));
	}

	/**
	 * Builds a new HashMap on each call, with the same thirteen keys that fromMap reads, so the
	 * result can be fed back into fromMap. Each field is passed with its own EiColumn, so the
	 * conversion can see the registered length, scale and type.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("reportFileName", StringUtils.toString(reportFileName, eiMetadata.getMeta("reportFileName")));
		map.put("reportId", StringUtils.toString(reportId, eiMetadata.getMeta("reportId")));
		map.put("reportBelongTo", StringUtils.toString(reportBelongTo, eiMetadata.getMeta("reportBelongTo")));
		map.put("reportVersion", StringUtils.toString(reportVersion, eiMetadata.getMeta("reportVersion")));
		map.put("reportUdn", StringUtils.toString(reportUdn, eiMetadata.getMeta("reportUdn")));
		// The integer fields go through the same StringUtils.toString call, here with the numeric
		// column metadata registered for them.
		map.put("reportUdnRow", StringUtils.toString(reportUdnRow, eiMetadata.getMeta("reportUdnRow")));
		map.put("reportUdnCol", StringUtils.toString(reportUdnCol, eiMetadata.getMeta("reportUdnCol")));
		map.put("reportUdnValue", StringUtils.toString(reportUdnValue, eiMetadata.getMeta("reportUdnValue")));
		return map;
	}

}
