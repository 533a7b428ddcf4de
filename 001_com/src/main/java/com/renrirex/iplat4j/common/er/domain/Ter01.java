/*
 * Holds one report row carrying reportUdn, reportUdf, reportUdnPlace and type as twelve string
 * fields, each starting as a single space. The constructor registers column metadata in the
 * inherited eiMetadata. fromMap fills the fields from a map keyed by field name, and toMap writes
 * them back out formatted with the lengths stored in that metadata. The three methods share the
 * same twelve key strings, so a column that is added or renamed must change in all of them.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Four primary key columns: the same three report key columns as Ter00 plus reportUdn, so rows for
 * one report version are told apart by reportUdn.
 */
public class Ter01 extends DaoEPBase {
	/**
	 * 报表标识
	 */
	private String  reportId = " ";
	/**
	 * 报表归属
	 */
	private String  reportBelongTo = " ";
	/**
	 * 报表版本
	 */
	private String  reportVersion = " ";
	/**
	 * 报表自定义名称
	 */
	private String  reportUdn = " ";
	/**
	 * 报表自定义函数
	 */
	private String  reportUdf = " ";
	/**
	 * 报表自定义名称引用地址
	 */
	private String  reportUdnPlace = " ";
	/**
	 * 报表自定义名称操作类型
	 */
	private String  type = " ";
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
	 * Follows the same registration pattern as Ter00, one EiColumn per field in field order. The
	 * lengths set here are the ones toMap formats with.
	 */
	public void initMetaData(){
		EiColumn column = new EiColumn("reportId");
		column.setPrimaryKey(true);
		column.setFieldLength(10);
		column.setDescName("报表标识");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportBelongTo");
		column.setPrimaryKey(true);
		column.setFieldLength(4);
		column.setDescName("报表归属");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportVersion");
		column.setPrimaryKey(true);
		column.setFieldLength(3);
		column.setDescName("报表版本");
		eiMetadata.addMeta(column);
		// reportUdn is the fourth key column and, at length 255, the widest key part.
		column = new EiColumn("reportUdn");
		column.setPrimaryKey(true);
		column.setFieldLength(255);
		column.setDescName("报表自定义名称");
		eiMetadata.addMeta(column);
		// reportUdf has length 1000, the largest column in this record.
		column = new EiColumn("reportUdf");
		column.setFieldLength(1000);
		column.setDescName("报表自定义函数");
		eiMetadata.addMeta(column);
		column = new EiColumn("reportUdnPlace");
		column.setFieldLength(255);
		column.setDescName("报表自定义名称引用地址");
		eiMetadata.addMeta(column);
		// The column name is the bare word type, which is also the map key used in fromMap and
		// toMap.
		column = new EiColumn("type");
		column.setFieldLength(2);
		column.setDescName("报表自定义名称操作类型");
		eiMetadata.addMeta(column);
		// The audit columns from here on use the same lengths as in Ter00: 256 for the person
		// columns, 14 for the times and 1 for archiveFlag.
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
		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
	}

	/**
	 * Registers the metadata once per instance, so toMap finds every column it looks up.
	 */
	public Ter01(){
		initMetaData();
	}
	/**
	 * 获得 报表标识 字段
	 * @return String
	 */
	public String getReportId() {
		return this.reportId;
	}
	/**
	 * 设置 报表标识 字段
	 * @param  reportId
	 */
	public void setReportId(String reportId) {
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
	 * 获得 报表版本 字段
	 * @return String
	 */
	public String getReportVersion() {
		return this.reportVersion;
	}
	/**
	 * 设置 报表版本 字段
	 * @param  reportVersion
	 */
	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}

	/**
	 * 获得 报表自定义名称 字段
	 * @return String
	 */
	public String getReportUdn() {
		return this.reportUdn;
	}
	/**
	 * 设置 报表自定义名称 字段
	 * @param  reportUdn
	 */
	public void setReportUdn(String reportUdn) {
		// Stored as given; passing null replaces the single-space default with null.
		this.reportUdn = reportUdn;
	}

	/**
	 * 获得 报表自定义函数 字段
	 * @return String
	 */
	public String getReportUdf() {
		return this.reportUdf;
	}
	/**
	 * 设置 报表自定义函数 字段
	 * @param  reportUdf
	 */
	public void setReportUdf(String reportUdf) {
		this.reportUdf = reportUdf;
	}

	/**
	 * 获得 报表自定义名称引用地址 字段
	 * @return String
	 */
	public String getReportUdnPlace() {
		return this.reportUdnPlace;
	}
	/**
	 * 设置 报表自定义名称引用地址 字段
	 * @param  reportUdnPlace
	 */
	public void setReportUdnPlace(String reportUdnPlace) {
		this.reportUdnPlace = reportUdnPlace;
	}

	/**
	 * 获得 报表自定义名称操作类型 字段
	 * @return String
	 */
	public String getType() {
		return this.type;
	}
	/**
	 * 设置 报表自定义名称操作类型 字段
	 * @param  type
	 */
	public void setType(String type) {
		this.type = type;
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
	 * For each key, passes the map's value and the current field value to
	 * StringUtils.defaultIfEmpty and stores the result. An absent key yields null from Map.get.
	 * For example, {type: "01"} on a fresh object makes the reportUdf call receive null and " ".
	 */
	public void fromMap(Map values){
		// A non-String value under any key throws ClassCastException at its cast, after the
		// earlier fields in this sequence have already been set.
		setReportId(StringUtils.defaultIfEmpty((String)values.get("reportId"),this.reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty((String)values.get("reportBelongTo"),this.reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty((String)values.get("reportVersion"),this.reportVersion));
		setReportUdn(StringUtils.defaultIfEmpty((String)values.get("reportUdn"),this.reportUdn));
		setReportUdf(StringUtils.defaultIfEmpty((String)values.get("reportUdf"),this.reportUdf));
		setReportUdnPlace(StringUtils.defaultIfEmpty((String)values.get("reportUdnPlace"),this.reportUdnPlace));
		setType(StringUtils.defaultIfEmpty((String)values.get("type"),this.type));
		setRecCreator(StringUtils.defaultIfEmpty((String)values.get("recCreator"),this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String)values.get("recCreateTime"),this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String)values.get("recRevisor"),this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String)values.get("recReviseTime"),this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String)values.get("archiveFlag"),this.archiveFlag));
	}

	/**
	 * Returns a new raw HashMap with one formatted entry per column, reading length and scale from
	 * eiMetadata for each; for reportUdf the length passed is 1000.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("reportId",StringUtils.toString(this.reportId,eiMetadata.getMeta("reportId").getFieldLength(),eiMetadata.getMeta("reportId").getScaleLength()));
		map.put("reportBelongTo",StringUtils.toString(this.reportBelongTo,eiMetadata.getMeta("reportBelongTo").getFieldLength(),eiMetadata.getMeta("reportBelongTo").getScaleLength()));
		map.put("reportVersion",StringUtils.toString(this.reportVersion,eiMetadata.getMeta("reportVersion").getFieldLength(),eiMetadata.getMeta("reportVersion").getScaleLength()));
		map.put("reportUdn",StringUtils.toString(this.reportUdn,eiMetadata.getMeta("reportUdn").getFieldLength(),eiMetadata.getMeta("reportUdn").getScaleLength()));
		map.put("reportUdf",StringUtils.toString(this.reportUdf,eiMetadata.getMeta("reportUdf").getFieldLength(),eiMetadata.getMeta("reportUdf").getScaleLength()));
		map.put("reportUdnPlace",StringUtils.toString(this.reportUdnPlace,eiMetadata.getMeta("reportUdnPlace").getFieldLength(),eiMetadata.getMeta("reportUdnPlace").getScaleLength()));
		// The lookup uses the name type, which must match the name registered in initMetaData.
		map.put("type",StringUtils.toString(this.type,eiMetadata.getMeta("type").getFieldLength(),eiMetadata.getMeta("type").getScaleLength()));
		map.put("recCreator",StringUtils.toString(this.recCreator,eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}

}
