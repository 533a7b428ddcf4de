/*
 * Holds one employee's post assignment as seven strings and one Long, and converts it to and from
 * maps keyed by field name for the iPlat4j data layer. The constructor registers an EiColumn for
 * each field in eiMetadata; fromMap fills the fields from a map through the setters, and toMap
 * formats each field with the lengths stored in that metadata. posiLevelId is the only numeric
 * field, so it is the one column typed "N" and the one parsed through NumberUtils on input.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EhrEmpPostImportInfo extends DaoEPBase {

	private String empCode = " ";	    // 工号
	private String orgCode = " ";	    // 机构编码
	private String shift = " ";	    // 班制
	private String posiFixedMemTypeCode = " ";	    // 定员类型编码
	private String performancePosiId = " ";	    // 岗位编码
	private String performancePosi = " ";	    // 岗位名称
	/**
	 * posiLevelId starts at 0 instead of null, and fromMap passes that value to NumberUtils.toLong
	 * as its second argument; the string fields start as a single space.
	 */
	private Long posiLevelId = new Long(0);	    // 岗级编码
	private String posiLevel = " ";	    // 岗级名称
	
	public EhrEmpPostImportInfo() {
		initMetaData();
	}
	
	/**
	   * Iplat4j需要的数据字典描述信息
	   * 
	   */
	  public void initMetaData() {
			EiColumn column = new EiColumn("empCode");
			column.setFieldLength(16);
			column.setDescName("工号");
			eiMetadata.addMeta(column);
			// orgCode is a string column but also gets an explicit scale length of 0, which toMap
			// passes along with its field length of 16.
			column = new EiColumn("orgCode");
			column.setScaleLength(0);
			column.setFieldLength(16);
			column.setDescName("机构编码");
			eiMetadata.addMeta(column);
			column = new EiColumn("shift");
			column.setFieldLength(16);
			column.setDescName("班制");
			eiMetadata.addMeta(column);
			column = new EiColumn("posiFixedMemTypeCode");
			column.setFieldLength(16);
			column.setDescName("定员类型编码");
			eiMetadata.addMeta(column);
			column = new EiColumn("performancePosiId");
			column.setFieldLength(20);
			column.setDescName("岗位编码");
			eiMetadata.addMeta(column);
			column = new EiColumn("performancePosi");
			column.setFieldLength(60);
			column.setDescName("岗位名称");
			eiMetadata.addMeta(column);
			// posiLevelId is the only column with type "N", scale 0 and field length 20, matching
			// its Long field.
			column = new EiColumn("posiLevelId");
			column.setType("N");
			column.setScaleLength(0);
			column.setFieldLength(20);
			column.setDescName("岗级编码");
			eiMetadata.addMeta(column);
			column = new EiColumn("posiLevel");
			column.setFieldLength(60);
			column.setDescName("岗级名称");
			eiMetadata.addMeta(column);
		}

	// 工号
	public String getEmpCode() {
		return empCode;
	}
	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	// 机构编码
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	// 班制
	public String getShift() {
		return shift;
	}
	public void setShift(String shift) {
		this.shift = shift;
	}

	// 定员类型编码
	public String getPosiFixedMemTypeCode() {
		return posiFixedMemTypeCode;
	}
	public void setPosiFixedMemTypeCode(String posiFixedMemTypeCode) {
		this.posiFixedMemTypeCode = posiFixedMemTypeCode;
	}

	// 岗位编码
	public String getPerformancePosiId() {
		return performancePosiId;
	}
	public void setPerformancePosiId(String performancePosiId) {
		this.performancePosiId = performancePosiId;
	}

	// 岗位名称
	public String getPerformancePosi() {
		return performancePosi;
	}
	public void setPerformancePosi(String performancePosi) {
		this.performancePosi = performancePosi;
	}

	// 岗级编码
	public Long getPosiLevelId() {
		return posiLevelId;
	}
	/**
	 * This setter also accepts null, which then replaces the 0 start value and reaches
	 * StringUtils.toString in toMap.
	 */
	public void setPosiLevelId(Long posiLevelId) {
		this.posiLevelId = posiLevelId;
	}

	// 岗级名称
	public String getPosiLevel() {
		return posiLevel;
	}
	public void setPosiLevel(String posiLevel) {
		this.posiLevel = posiLevel;
	}

	@Override
	public void fromMap(Map p) {
		// Each string value is read from p, cast to String and passed with the field's current
		// value to StringUtils.defaultIfEmpty before its setter. A non-String value throws
		// ClassCastException at its cast, and the fields set before it keep their new values.
		setEmpCode(StringUtils.defaultIfEmpty((String) p.get("empCode"), empCode));
		setOrgCode(StringUtils.defaultIfEmpty((String) p.get("orgCode"), orgCode));
		setShift(StringUtils.defaultIfEmpty((String) p.get("shift"), shift));
		setPosiFixedMemTypeCode(StringUtils.defaultIfEmpty((String) p.get("posiFixedMemTypeCode"), posiFixedMemTypeCode));
		setPerformancePosiId(StringUtils.defaultIfEmpty((String) p.get("performancePosiId"), performancePosiId));
		setPerformancePosi(StringUtils.defaultIfEmpty((String) p.get("performancePosi"), performancePosi));
		// The map value is cast to String before it is parsed, so a Long or other non-String
		// stored under posiLevelId throws ClassCastException. The current posiLevelId is passed to
		// NumberUtils.toLong as the second argument.
		setPosiLevelId(NumberUtils.toLong((String)p.get("posiLevelId"), posiLevelId));
		setPosiLevel(StringUtils.defaultIfEmpty((String) p.get("posiLevel"), posiLevel));
	}

	@Override
	public Map toMap() {
		// Builds a fresh map with all eight keys. Each value is formatted by StringUtils.toString
		// using the field length and scale length found in eiMetadata under the same name.
		Map map_ = new HashMap();
		map_.put("empCode", StringUtils.toString(empCode, eiMetadata.getMeta("empCode").getFieldLength(), eiMetadata
				.getMeta("empCode").getScaleLength()));
		map_.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode").getFieldLength(), eiMetadata
				.getMeta("orgCode").getScaleLength()));
		map_.put("shift", StringUtils.toString(shift, eiMetadata.getMeta("shift").getFieldLength(), eiMetadata
				.getMeta("shift").getScaleLength()));
		map_.put("posiFixedMemTypeCode", StringUtils.toString(posiFixedMemTypeCode, eiMetadata.getMeta("posiFixedMemTypeCode").getFieldLength(), eiMetadata
				.getMeta("posiFixedMemTypeCode").getScaleLength()));
		map_.put("performancePosiId", StringUtils.toString(performancePosiId, eiMetadata.getMeta("performancePosiId").getFieldLength(), eiMetadata
				.getMeta("performancePosiId").getScaleLength()));
		map_.put("performancePosi", StringUtils.toString(performancePosi, eiMetadata.getMeta("performancePosi").getFieldLength(), eiMetadata
				.getMeta("performancePosi").getScaleLength()));
		// posiLevelId is passed to StringUtils.toString as a Long, not a String, with the "N"
		// column's field length 20 and scale 0.
		map_.put("posiLevelId", StringUtils.toString(posiLevelId, eiMetadata.getMeta("posiLevelId").getFieldLength(), eiMetadata
				.getMeta("posiLevelId").getScaleLength()));
		map_.put("posiLevel", StringUtils.toString(posiLevel, eiMetadata.getMeta("posiLevel").getFieldLength(), eiMetadata
				.getMeta("posiLevel").getScaleLength()));
		return map_;
	}

}
