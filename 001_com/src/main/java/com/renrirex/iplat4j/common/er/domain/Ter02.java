/*
 * Holds one row of report parameter data as a bean whose columns are described to the inherited
 * eiMetadata, and converts that row to and from a Map. The constructor runs initMetaData first,
 * registering each column's name, length, key flag and label. toMap later looks each column up by
 * that same name to get its field and scale lengths before formatting the value. fromMap goes the
 * other way, reading one String per column name with the current field value as the fallback. Four
 * columns together form the primary key.
 */
package com.renrirex.iplat4j.common.er.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Ter02 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, so a fresh bean's getters return
	 * non-null values and fromMap has a non-null fallback for each column until a setter stores
	 * null.
	 */
	private String reportId = " ";
	private String reportBelongTo = " ";
	private String reportVersion = " ";
	private String paraContext = " ";
	private String paraDesc = " ";
	private String paraSortId = " ";
	private String paraDisplayMode = " ";
	private String paraChoiceKey = " ";
	private String paraDefaultValue = " ";
	private String paraReadonly = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	
	
	/**
	 * Adds one EiColumn per field to the inherited eiMetadata. The column names here are the keys
	 * that toMap and fromMap use, so renaming a field means changing its name in all three places.
	 */
	public void initMetaData() {

		// reportId, reportBelongTo, reportVersion and paraContext are the four columns flagged as
		// primary key, so a row is identified by all four together. Their lengths of 10, 4, 3 and
		// 30 are the field lengths that toMap later reads back and hands to StringUtils.toString.
		EiColumn eiColumn = new EiColumn("reportId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("报表标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("reportBelongTo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("报表归属");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("reportVersion");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("报表版本");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("paraContext");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("参数内容");
		eiMetadata.addMeta(eiColumn);
		
		// From here on the columns are not key columns; only a field length and a label are set on
		// each.
		eiColumn = new EiColumn("paraDesc");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("参数描述");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("paraSortId");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("参数排序标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("paraDisplayMode");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("参数显示方式");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("paraChoiceKey");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("参数选取的关键字");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("paraDefaultValue");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("参数缺省值");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("paraReadonly");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("参数只读标识");
		eiMetadata.addMeta(eiColumn);
		
		// The four rec columns and archiveFlag repeat in Ter10 with the same lengths: 256 for
		// creator and revisor, 14 for the two times, and 1 for the flag.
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
	 * initMetaData must run before toMap is called, because toMap reads every column's lengths
	 * back from eiMetadata by name. The field initializers have already set each field to a space
	 * by the time this body runs.
	 */
	public Ter02(){
		this.initMetaData();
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


	public String getParaContext() {
		return paraContext;
	}


	public void setParaContext(String paraContext) {
		this.paraContext = paraContext;
	}


	public String getParaDesc() {
		return paraDesc;
	}


	public void setParaDesc(String paraDesc) {
		this.paraDesc = paraDesc;
	}


	public String getParaSortId() {
		return paraSortId;
	}


	public void setParaSortId(String paraSortId) {
		this.paraSortId = paraSortId;
	}


	public String getParaDisplayMode() {
		return paraDisplayMode;
	}


	public void setParaDisplayMode(String paraDisplayMode) {
		this.paraDisplayMode = paraDisplayMode;
	}


	public String getParaChoiceKey() {
		return paraChoiceKey;
	}


	public void setParaChoiceKey(String paraChoiceKey) {
		this.paraChoiceKey = paraChoiceKey;
	}


	public String getParaDefaultValue() {
		return paraDefaultValue;
	}


	public void setParaDefaultValue(String paraDefaultValue) {
		this.paraDefaultValue = paraDefaultValue;
	}


	public String getParaReadonly() {
		return paraReadonly;
	}


	public void setParaReadonly(String paraReadonly) {
		this.paraReadonly = paraReadonly;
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
	 * Copies values in from the map column by column, passing each field's current value to
	 * StringUtils.defaultIfEmpty as the fallback. Every value is cast to String, so a non-String
	 * value under any of these keys throws ClassCastException, and a null map throws
	 * NullPointerException at the first get.
	 */
	@Override
	public void fromMap(Map map) {
		// For example, with a map holding only reportId R7, this line passes R7 with a space as
		// the fallback. The other fourteen lines pass null from map.get, with each field's current
		// value as the fallback.
		setReportId(StringUtils.defaultIfEmpty((String) map.get("reportId"), reportId));
		setReportBelongTo(StringUtils.defaultIfEmpty((String) map.get("reportBelongTo"), reportBelongTo));
		setReportVersion(StringUtils.defaultIfEmpty((String) map.get("reportVersion"), reportVersion));
		setParaContext(StringUtils.defaultIfEmpty((String) map.get("paraContext"), paraContext));
		setParaDesc(StringUtils.defaultIfEmpty((String) map.get("paraDesc"), paraDesc));
		setParaSortId(StringUtils.defaultIfEmpty((String) map.get("paraSortId"), paraSortId));
		setParaDisplayMode(StringUtils.defaultIfEmpty((String) map.get("paraDisplayMode"), paraDisplayMode));
		setParaChoiceKey(StringUtils.defaultIfEmpty((String) map.get("paraChoiceKey"), paraChoiceKey));
		setParaDefaultValue(StringUtils.defaultIfEmpty((String) map.get("paraDefaultValue"), paraDefaultValue));
		setParaReadonly(StringUtils.defaultIfEmpty((String) map.get("paraReadonly"), paraReadonly));
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), archiveFlag));
	}
	
	/**
	 * Builds a new HashMap with one entry per registered column, formatting each value with
	 * StringUtils.toString using that column's field length and scale length from eiMetadata. The
	 * map is created fresh on every call, so callers can change it without affecting this bean's
	 * fields.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Each key string appears three times on its line and must match a column name added in
		// initMetaData, since both lengths are fetched with getMeta under that name.
		map.put("reportId", StringUtils.toString(reportId, eiMetadata.getMeta("reportId").getFieldLength(), eiMetadata.getMeta("reportId").getScaleLength()));
		map.put("reportBelongTo", StringUtils.toString(reportBelongTo, eiMetadata.getMeta("reportBelongTo").getFieldLength(), eiMetadata.getMeta("reportBelongTo").getScaleLength()));
		map.put("reportVersion", StringUtils.toString(reportVersion, eiMetadata.getMeta("reportVersion").getFieldLength(), eiMetadata.getMeta("reportVersion").getScaleLength()));
		map.put("paraContext", StringUtils.toString(paraContext, eiMetadata.getMeta("paraContext").getFieldLength(), eiMetadata.getMeta("paraContext").getScaleLength()));
		map.put("paraDesc", StringUtils.toString(paraDesc, eiMetadata.getMeta("paraDesc").getFieldLength(), eiMetadata.getMeta("paraDesc").getScaleLength()));
		map.put("paraSortId", StringUtils.toString(paraSortId, eiMetadata.getMeta("paraSortId").getFieldLength(), eiMetadata.getMeta("paraSortId").getScaleLength()));
		map.put("paraDisplayMode", StringUtils.toString(paraDisplayMode, eiMetadata.getMeta("paraDisplayMode").getFieldLength(), eiMetadata.getMeta("paraDisplayMode").getScaleLength()));
		map.put("paraChoiceKey", StringUtils.toString(paraChoiceKey, eiMetadata.getMeta("paraChoiceKey").getFieldLength(), eiMetadata.getMeta("paraChoiceKey").getScaleLength()));
		map.put("paraDefaultValue", StringUtils.toString(paraDefaultValue, eiMetadata.getMeta("paraDefaultValue").getFieldLength(), eiMetadata.getMeta("paraDefaultValue").getScaleLength()));
		map.put("paraReadonly", StringUtils.toString(paraReadonly, eiMetadata.getMeta("paraReadonly").getFieldLength(), eiMetadata.getMeta("paraReadonly").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}
}
