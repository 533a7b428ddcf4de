/*
 * Holds one row of the TEDMD53 region table as typed fields, keyed by regionId and also storing
 * formId, formEname, funcId and funcType. The constructor registers twelve columns in the
 * inherited eiMetadata. toMap depends on those columns because it fetches each one's metadata by
 * key while converting. fromMap reads the same keys from a map, parsing the three Long columns as
 * numbers and treating the other nine as text. The key strings in the fields, initMetaData,
 * fromMap and toMap must stay identical for a value to make the round trip.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面区域 (TEDMD53)
 */
public class Tedmd53 extends DaoEPBase {

	/**
	 * Fields start as 0 or a single space, never null at construction, and fromMap uses whatever
	 * value a field holds at call time as its fallback.
	 */
	private Long regionId = Long.valueOf(0);	// 区域ID
	private Long formId = Long.valueOf(0);	// 页面ID
	private String formEname = " ";	// 画面英文名
	private String regionEname = " ";	// 区域英文名
	private String regionType = " ";	// 区域类型
	private Long funcId = Long.valueOf(0);	// 功能模型ID
	private String funcType = " ";	// 功能类型
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Metadata is registered here so that toMap can find a column for every key it converts.
	 */
	public Tedmd53() {
		initMetaData();
	}

	/**
	 * Only regionId is marked as the primary key. formId and funcId share its type N, scale 0 and
	 * length 20 but are ordinary columns in this table.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("regionId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("区域ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("formId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("页面ID");
		eiMetadata.addMeta(eiColumn);

		// formEname is declared eight characters long, the same length as in the page table's
		// metadata, while regionEname allows fifty.
		eiColumn = new EiColumn("formEname");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("区域英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("区域类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("funcId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("功能模型ID");
		eiMetadata.addMeta(eiColumn);

		// funcType is declared one character long, against ten for regionType; setFuncType accepts
		// any string without checking that length.
		eiColumn = new EiColumn("funcType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("功能类型");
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

	public Long getRegionId() {
		return this.regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public Long getFormId() {
		return this.formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public String getFormEname() {
		return this.formEname;
	}

	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}

	public String getRegionEname() {
		return this.regionEname;
	}

	public void setRegionEname(String regionEname) {
		this.regionEname = regionEname;
	}

	public String getRegionType() {
		return this.regionType;
	}

	public void setRegionType(String regionType) {
		this.regionType = regionType;
	}

	public Long getFuncId() {
		return this.funcId;
	}

	public void setFuncId(Long funcId) {
		this.funcId = funcId;
	}

	public String getFuncType() {
		return this.funcType;
	}

	public void setFuncType(String funcType) {
		this.funcType = funcType;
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

	/**
	 * Each raw map value is first turned into text. Then the three Long keys, regionId, formId and
	 * funcId, go through NumberUtils.toLong, and the rest go through defaultIfEmpty, with the
	 * field's present value as the fallback argument. For a map whose regionId entry is the text
	 * 42, toLong receives "42" along with the current regionId and sets the field to 42, while
	 * keys the map lacks are passed with their present values.
	 */
	public void fromMap(Map map) {
		setRegionId(NumberUtils.toLong(StringUtils.toString(map.get("regionId")), regionId));
		setFormId(NumberUtils.toLong(StringUtils.toString(map.get("formId")), formId));
		setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), formEname));
		setRegionEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regionEname")), regionEname));
		setRegionType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regionType")), regionType));
		setFuncId(NumberUtils.toLong(StringUtils.toString(map.get("funcId")), funcId));
		setFuncType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("funcType")), funcType));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A fresh map is built on each call, with every value converted by StringUtils.toString under
	 * its column's metadata. Keys are the same twelve names registered in initMetaData, so fromMap
	 * on another Tedmd53 can read the result back.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("regionId", StringUtils.toString(regionId, eiMetadata.getMeta("regionId")));
		map.put("formId", StringUtils.toString(formId, eiMetadata.getMeta("formId")));
		map.put("formEname", StringUtils.toString(formEname, eiMetadata.getMeta("formEname")));
		map.put("regionEname", StringUtils.toString(regionEname, eiMetadata.getMeta("regionEname")));
		map.put("regionType", StringUtils.toString(regionType, eiMetadata.getMeta("regionType")));
		map.put("funcId", StringUtils.toString(funcId, eiMetadata.getMeta("funcId")));
		map.put("funcType", StringUtils.toString(funcType, eiMetadata.getMeta("funcType")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
