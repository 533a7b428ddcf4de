/*
 * Holds one report record as seventeen string fields, each starting as a single space, and
 * registers a matching column description for each in the inherited eiMetadata when constructed.
 * fromMap copies values from a map keyed by field name into the fields through the setters. toMap
 * builds a new HashMap with the same keys, formatting each field with the field length and scale
 * stored for that column in eiMetadata. All three methods spell out the same seventeen key
 * strings, so a field that is added or renamed must change in initMetaData, fromMap and toMap
 * together.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The composite key is reportId, reportBelongTo and reportVersion, the only columns flagged as
 * primary key in initMetaData; every other column is plain data.
 */
public class Ter00 extends DaoEPBase {
	/**
	 * 报表标识
	 */
	private String  reportId = " ";
	/**
	 * 报表归属
	 */
	private String  reportBelongTo = " ";
	/**
	 * 报表版本号
	 */
	private String  reportVersion = " ";
	/**
	 * 报表分类
	 */
	private String  reportClassify = " ";
	/**
	 * 报表状态
	 */
	private String  reportStatus = " ";
	/**
	 * 报表类型
	 */
	private String  reportType = " ";
	/**
	 * 报表名称
	 */
	private String  reportName = " ";
	/**
	 * 报表锁定者
	 */
	private String  reportLocker = " ";
	/**
	 * 报表启用日期
	 */
	private String  reportStartTime = " ";
	/**
	 * 报表停用日期
	 */
	private String  reportStopTime = " ";
	/**
	 * 画面英文名
	 */
	private String  formEname = " ";
	/**
	 * 报表批量生成顺序
	 */
	private String  reportBatchOrder = " ";
	/**
	 * 记录创建责任者
	 */
	private String  recCreator = " ";
	/**
	 * 记录创建时刻
	 */
	private String  recCreateTime = " ";
	/**
	 * 记录修改责任者
	 */
	private String  recRevisor = " ";
	/**
	 * 记录修改时刻
	 */
	private String  recReviseTime = " ";
	/**
	 * 归档标记
	 */
	private String  archiveFlag = " ";

	/**
	 * Registers one EiColumn per field, in field order, with its key flag, field length and
	 * Chinese display name. toMap reads the length back from here, so changing a length here
	 * changes the formatted output.
	 */
	public void initMetaData(){
		// First key column, length 10.
		EiColumn column = new EiColumn("reportId");
		column.setPrimaryKey(true);
		column.setFieldLength(10);
		column.setDescName("报表标识");
		eiMetadata.addMeta(column);
		// The column variable is reused for every entry, so each column is added to eiMetadata
		// before the variable is pointed at a new EiColumn. Second key column, length 4.
		column = new EiColumn("reportBelongTo");
		column.setPrimaryKey(true);
		column.setFieldLength(4);
		column.setDescName("报表归属");
		eiMetadata.addMeta(column);
		// Third and last key column, length 3.
		column = new EiColumn("reportVersion");
		column.setPrimaryKey(true);
		column.setFieldLength(3);
		column.setDescName("报表版本");
		eiMetadata.addMeta(column);
		// From here on no column calls setPrimaryKey, so the key stays the three columns above.
		column = new EiColumn("reportClassify");
		column.setFieldLength(1);
		column.setDescName("报表分类");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportStatus");
		column.setFieldLength(1);
		column.setDescName("报表状态");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportType");
		column.setFieldLength(1);
		column.setDescName("报表类型");
		eiMetadata.addMeta(column);
		// reportName has length 255, while the three person columns (reportLocker, recCreator,
		// recRevisor) use 256.
		column = new EiColumn("reportName");
		column.setFieldLength(255);
		column.setDescName("报表名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportLocker");
		column.setFieldLength(256);
		column.setDescName("报表锁定者");
		eiMetadata.addMeta(column);
		// Both report date columns and the two record time columns share length 14.
		column = new EiColumn("reportStartTime");
		column.setFieldLength(14);
		column.setDescName("报表启用日期");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportStopTime");
		column.setFieldLength(14);
		column.setDescName("报表停用日期");
		eiMetadata.addMeta(column);
		// formEname has length 8.
		column = new EiColumn("formEname");
		column.setFieldLength(8);
		column.setDescName("画面英文名");
		eiMetadata.addMeta(column);
		// reportBatchOrder is held as a string of length 5, and toMap formats it through the same
		// StringUtils.toString call as the text columns.
		column = new EiColumn("reportBatchOrder");
		column.setFieldLength(5);
		column.setDescName("报表批量生成顺序");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);
		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);
		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);
		// Last column registered, with length 1; no column here ever sets a scale length.
		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
	}

	/**
	 * Populates eiMetadata at construction, so toMap can look up every column on a freshly created
	 * instance.
	 */
	public Ter00(){
		initMetaData();
	}
	/**
	 * 获得 报表标识 字段
	 * @return String
	 */
	public String getReportId() {
		// Returns the stored reference; on a new instance this is a single space, not null or
		// empty.
		return this.reportId;
	}
	/**
	 * 设置 报表标识 字段
	 * @param  reportId
	 */
	public void setReportId(String reportId) {
		// Stores the argument as given, null included; nothing here checks it against the length
		// of 10 set in initMetaData.
		this.reportId = reportId;
	}

	/**
	 * 获得 报表归属 字段
	 * @return String
	 */
	public String getReportBelongTo() {
		return this.reportBelongTo;
	}
	/**
	 * 设置 报表归属 字段
	 * @param  reportBelongTo
	 */
	public void setReportBelongTo(String reportBelongTo) {
		this.reportBelongTo = reportBelongTo;
	}

	/**
	 * 获得 报表版本号 字段
	 * @return String
	 */
	public String getReportVersion() {
		return this.reportVersion;
	}
	/**
	 * 设置 报表版本号 字段
	 * @param  reportVersion
	 */
	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}

	/**
	 * 获得 报表分类 字段
	 * @return String
	 */
	public String getReportClassify() {
		return this.reportClassify;
	}
	/**
	 * 设置 报表分类 字段
	 * @param  reportClassify
	 */
	public void setReportClassify(String reportClassify) {
		this.reportClassify = reportClassify;
	}

	/**
	 * 获得 报表状态 字段
	 * @return String
	 */
	public String getReportStatus() {
		return this.reportStatus;
	}
	/**
	 * 设置 报表状态 字段
	 * @param  reportStatus
	 */
	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	/**
	 * 获得 报表类型 字段
	 * @return String
	 */
	public String getReportType() {
		return this.reportType;
	}
	/**
	 * 设置 报表类型 字段
	 * @param  reportType
	 */
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	/**
	 * 获得 报表名称 字段
	 * @return String
	 */
	public String getReportName() {
		return this.reportName;
	}
	/**
	 * 设置 报表名称 字段
	 * @param  reportName
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * 获得 报表锁定者 字段
	 * @return String
	 */
	public String getReportLocker() {
		return this.reportLocker;
	}
	/**
	 * 设置 报表锁定者 字段
	 * @param  reportLocker
	 */
	public void setReportLocker(String reportLocker) {
		this.reportLocker = reportLocker;
	}

	/**
	 * 获得 报表启用日期 字段
	 * @return String
	 */
	public String getReportStartTime() {
		return this.reportStartTime;
	}
	/**
	 * 设置 报表启用日期 字段
	 * @param  reportStartTime
	 */
	public void setReportStartTime(String reportStartTime) {
		this.reportStartTime = reportStartTime;
	}

	/**
	 * 获得 报表停用日期 字段
	 * @return String
	 */
	public String getReportStopTime() {
		return this.reportStopTime;
	}
	/**
	 * 设置 报表停用日期 字段
	 * @param  reportStopTime
	 */
	public void setReportStopTime(String reportStopTime) {
		this.reportStopTime = reportStopTime;
	}

	/**
	 * 获得 画面英文名 字段
	 * @return String
	 */
	public String getFormEname() {
		return this.formEname;
	}
	/**
	 * 设置 画面英文名 字段
	 * @param  formEname
	 */
	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}

	/**
	 * 获得 报表批量生成顺序 字段
	 * @return String
	 */
	public String getReportBatchOrder() {
		return this.reportBatchOrder;
	}
	/**
	 * 设置 报表批量生成顺序 字段
	 * @param  reportBatchOrder
	 */
	public void setReportBatchOrder(String reportBatchOrder) {
		this.reportBatchOrder = reportBatchOrder;
	}

	/**
	 * 获得 记录创建责任者 字段
	 * @return String
	 */
	public String getRecCreator() {
		return this.recCreator;
	}
	/**
	 * 设置 记录创建责任者 字段
	 * @param  recCreator
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 获得 记录创建时刻 字段
	 * @return String
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}
	/**
	 * 设置 记录创建时刻 字段
	 * @param  recCreateTime
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * 获得 记录修改责任者 字段
	 * @return String
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}
	/**
	 * 设置 记录修改责任者 字段
	 * @param  recRevisor
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 获得 记录修改时刻 字段
	 * @return String
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}
	/**
	 * 设置 记录修改时刻 字段
	 * @param  recReviseTime
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 获得 归档标记 字段
	 * @return String
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}
	/**
	 * 设置 归档标记 字段
	 * @param  archiveFlag
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Overwrites each field from the map entry of the same name, passing the current field value
	 * to StringUtils.defaultIfEmpty as the fallback and storing the result. For example, on a
	 * fresh object given {reportId: "R1"}, the reportId call receives "R1" and " ". Every other
	 * call receives null from Map.get together with its field's current value.
	 */
	public void fromMap(Map values){
		// Each value is cast to String, so a non-String entry under one of these keys throws
		// ClassCastException, and the fields set before it in this sequence stay changed.
		setReportId(StringUtils.defaultIfEmpty((String)values.get("reportId"),this.reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty((String)values.get("reportBelongTo"),this.reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty((String)values.get("reportVersion"),this.reportVersion));
		setReportClassify(StringUtils.defaultIfEmpty((String)values.get("reportClassify"),this.reportClassify));
		setReportStatus(StringUtils.defaultIfEmpty((String)values.get("reportStatus"),this.reportStatus));
		setReportType(StringUtils.defaultIfEmpty((String)values.get("reportType"),this.reportType));
		setReportName(StringUtils.defaultIfEmpty((String)values.get("reportName"),this.reportName));
		setReportLocker(StringUtils.defaultIfEmpty((String)values.get("reportLocker"),this.reportLocker));
		setReportStartTime(StringUtils.defaultIfEmpty((String)values.get("reportStartTime"),this.reportStartTime));
		setReportStopTime(StringUtils.defaultIfEmpty((String)values.get("reportStopTime"),this.reportStopTime));
		setFormEname(StringUtils.defaultIfEmpty((String)values.get("formEname"),this.formEname));
		setReportBatchOrder(StringUtils.defaultIfEmpty((String)values.get("reportBatchOrder"),this.reportBatchOrder));
		setRecCreator(StringUtils.defaultIfEmpty((String)values.get("recCreator"),this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)values.get("recCreateTime"),this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)values.get("recRevisor"),this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)values.get("recReviseTime"),this.recReviseTime));
		// The keys read here must match the names registered in initMetaData and written in toMap.
		setArchiveFlag(StringUtils.defaultIfEmpty((String)values.get("archiveFlag"),this.archiveFlag));
	}

	/**
	 * Builds a fresh HashMap on each call with one entry per column. Each field goes through
	 * StringUtils.toString with the field length and scale length read from that column's EiColumn
	 * in eiMetadata. The object's own fields are not changed.
	 */
	public Map toMap(){
		Map map = new HashMap();
		// For reportId the length passed is 10; the scale is whatever the EiColumn holds, since
		// initMetaData never sets one.
		map.put("reportId",StringUtils.toString(this.reportId,eiMetadata.getMeta("reportId").getFieldLength(),eiMetadata.getMeta("reportId").getScaleLength()));
		map.put("reportBelongTo",StringUtils.toString(this.reportBelongTo,eiMetadata.getMeta("reportBelongTo").getFieldLength(),eiMetadata.getMeta("reportBelongTo").getScaleLength()));
		map.put("reportVersion",StringUtils.toString(this.reportVersion,eiMetadata.getMeta("reportVersion").getFieldLength(),eiMetadata.getMeta("reportVersion").getScaleLength()));
		map.put("reportClassify",StringUtils.toString(this.reportClassify,eiMetadata.getMeta("reportClassify").getFieldLength(),eiMetadata.getMeta("reportClassify").getScaleLength()));
		map.put("reportStatus",StringUtils.toString(this.reportStatus,eiMetadata.getMeta("reportStatus").getFieldLength(),eiMetadata.getMeta("reportStatus").getScaleLength()));
		map.put("reportType",StringUtils.toString(this.reportType,eiMetadata.getMeta("reportType").getFieldLength(),eiMetadata.getMeta("reportType").getScaleLength()));
		map.put("reportName",StringUtils.toString(this.reportName,eiMetadata.getMeta("reportName").getFieldLength(),eiMetadata.getMeta("reportName").getScaleLength()));
		map.put("reportLocker",StringUtils.toString(this.reportLocker,eiMetadata.getMeta("reportLocker").getFieldLength(),eiMetadata.getMeta("reportLocker").getScaleLength()));
		map.put("reportStartTime",StringUtils.toString(this.reportStartTime,eiMetadata.getMeta("reportStartTime").getFieldLength(),eiMetadata.getMeta("reportStartTime").getScaleLength()));
		map.put("reportStopTime",StringUtils.toString(this.reportStopTime,eiMetadata.getMeta("reportStopTime").getFieldLength(),eiMetadata.getMeta("reportStopTime").getScaleLength()));
		map.put("formEname",StringUtils.toString(this.formEname,eiMetadata.getMeta("formEname").getFieldLength(),eiMetadata.getMeta("formEname").getScaleLength()));
		map.put("reportBatchOrder",StringUtils.toString(this.reportBatchOrder,eiMetadata.getMeta("reportBatchOrder").getFieldLength(),eiMetadata.getMeta("reportBatchOrder").getScaleLength()));
		map.put("recCreator",StringUtils.toString(this.recCreator,eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
		// archiveFlag is formatted with length 1.
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
		// The map is raw-typed, so callers receive Object values whose concrete type is whatever
		// StringUtils.toString returns.
		return map;
	}

}
