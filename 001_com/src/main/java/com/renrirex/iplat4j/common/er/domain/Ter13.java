/*
 * Holds one report-template row as six string fields and converts it to and from a plain Map for
 * the DaoEPBase layer. The constructor registers one EiColumn per field in the inherited
 * eiMetadata. toMap later reads each column's field and scale lengths back from that metadata, so
 * initMetaData must have run before toMap is called. fromMap works the other way, filling each
 * field from the map and offering the field's current value as the fallback.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Ter13 extends DaoEPBase {
	/**
	 * 报表模板标识
	 */
	private String reportId = " ";
	/**
	 * 报表模板归属
	 */
	private String reportBelongTo = " ";
	/**
	 * 报表模板版本
	 */
	private String reportVersion = " ";
	/**
	 * 报表模板SHEET名称
	 */
	private String reportSheetName = " ";
	/**
	 * 报表模板名称
	 */
	private String reportName = " ";
	/**
	 * 报表模板打印配置信息
	 */
	private String reportSheetPrintConfig = " ";

	/**
	 * Registers six columns. The first four (reportId, reportBelongTo, reportVersion,
	 * reportSheetName) together form a composite primary key, and the last two are plain data. The
	 * names given here are the keys toMap looks up with getMeta, so a column renamed here must
	 * also be renamed there.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("reportId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("报表模板标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reportBelongTo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("报表模板归属");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reportVersion");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("报表模板版本");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reportSheetName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("报表模板SHEET名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reportName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("报表模板名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reportSheetPrintConfig");
		// The print configuration gets the widest length, 4000, against 255 for the two name
		// columns. This length is what toMap hands to StringUtils.toString for that field.
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("报表模板打印配置信息");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Building the metadata in the constructor means every instance can answer getMeta for all six
	 * columns, which toMap depends on.
	 */
	public Ter13() {
		initMetaData();
	}

	/**
	 * reportId<br>
	 */
	public String getReportId() {
		return this.reportId;
	}

	/**
	 * reportId<br>
	 */
	public void setReportId(String reportId) {
		// No check is made, so a null passed here replaces the single-space default and is
		// returned unchanged by the getter.
		this.reportId = reportId;
	}

	/**
	 * reportBelongTo<br>
	 */
	public String getReportBelongTo() {
		return this.reportBelongTo;
	}

	/**
	 * reportBelongTo<br>
	 */
	public void setReportBelongTo(String reportBelongTo) {
		this.reportBelongTo = reportBelongTo;
	}

	/**
	 * reportVersion<br>
	 */
	public String getReportVersion() {
		return this.reportVersion;
	}

	/**
	 * reportVersion<br>
	 */
	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}

	/**
	 * reportSheetName<br>
	 */
	public String getReportSheetName() {
		return this.reportSheetName;
	}

	/**
	 * reportSheetName<br>
	 */
	public void setReportSheetName(String reportSheetName) {
		this.reportSheetName = reportSheetName;
	}

	/**
	 * reportName<br>
	 */
	public String getReportName() {
		return this.reportName;
	}

	/**
	 * reportName<br>
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * reportSheetPrintConfig<br>
	 */
	public String getReportSheetPrintConfig() {
		return this.reportSheetPrintConfig;
	}

	/**
	 * reportSheetPrintConfig<br>
	 */
	public void setReportSheetPrintConfig(String reportSheetPrintConfig) {
		this.reportSheetPrintConfig = reportSheetPrintConfig;
	}

	@Override
	public void fromMap(Map map) {
		// Each map value is cast to String, so a non-String value under one of these keys throws
		// ClassCastException. The field's current value is passed as the fallback, so on a fresh
		// object the single-space defaults are what defaultIfEmpty receives.
		setReportId(StringUtils.defaultIfEmpty((String) map.get("reportId"), reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty((String) map.get("reportBelongTo"), reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty((String) map.get("reportVersion"), reportVersion));
		setReportSheetName(StringUtils.defaultIfEmpty((String) map.get("reportSheetName"), reportSheetName));
		setReportName(StringUtils.defaultIfEmpty((String) map.get("reportName"), reportName));
		setReportSheetPrintConfig(StringUtils.defaultIfEmpty((String) map.get("reportSheetPrintConfig"), reportSheetPrintConfig));
	}

	@Override
	public Map toMap() {
		// Every entry is built by StringUtils.toString with the column's field and scale lengths.
		// For example, reportVersion is formatted with the length 3 registered in initMetaData.
		Map map = new HashMap();

		map.put("reportId", StringUtils.toString(this.reportId, eiMetadata.getMeta("reportId").getFieldLength(), eiMetadata.getMeta("reportId").getScaleLength()));
		map.put("reportBelongTo", StringUtils.toString(this.reportBelongTo, eiMetadata.getMeta("reportBelongTo").getFieldLength(), eiMetadata.getMeta("reportBelongTo").getScaleLength()));
		map.put("reportVersion", StringUtils.toString(this.reportVersion, eiMetadata.getMeta("reportVersion").getFieldLength(), eiMetadata.getMeta("reportVersion").getScaleLength()));
		map.put("reportSheetName", StringUtils.toString(this.reportSheetName, eiMetadata.getMeta("reportSheetName").getFieldLength(), eiMetadata.getMeta("reportSheetName").getScaleLength()));
		map.put("reportName", StringUtils.toString(this.reportName, eiMetadata.getMeta("reportName").getFieldLength(), eiMetadata.getMeta("reportName").getScaleLength()));
		map.put("reportSheetPrintConfig", StringUtils.toString(this.reportSheetPrintConfig, eiMetadata.getMeta("reportSheetPrintConfig").getFieldLength(), eiMetadata.getMeta("reportSheetPrintConfig").getScaleLength()));

		return map;
	}

}
