/*
 * Maps one post row between a map and typed fields for the EP DAO layer. The constructor fills the
 * inherited eiMetadata with eleven columns. toMap depends on that metadata, because it looks up
 * each column's meta by the same name it writes as the map key. fromMap goes the other way: it
 * reads each key and passes the current field value as the default.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 岗位记录(TES82)：岗位标识、名称、电话、专业、属性、上级及记录信息
 */
public class ES82 extends DaoEPBase {

	/**
	 * Every field starts as a single space rather than null, and that space is the default fromMap
	 * passes on a new instance.
	 */
	private String postLabel = " "; // 岗位标识
	private String postCname = " "; // 岗位名称
	private String phone = " "; // 电话
	private String profession = " "; // 专业
	private String attribute = " "; // 属性
	private String parent = " "; // 上级
	private String archiveFlag = " "; // 归档标记
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		// Columns are registered in the same order as the fields, and postLabel is the only column
		// flagged primary key.
		EiColumn eiColumn;
		eiColumn = new EiColumn("postLabel");
		eiColumn.setPrimaryKey(true);
		// Most text columns are given length 256 in the metadata, while archiveFlag gets 1 and the
		// two time columns get 14.
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("岗位标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("postCname");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("岗位名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("phone");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("电话");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("profession");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("专业");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("attribute");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("属性");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("parent");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("上级");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		// recCreateTime and recReviseTime share the length 14 in the metadata.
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
	}

	/**
	 * toMap needs every column registered before it runs, which is why the constructor calls
	 * initMetaData.
	 */
	public ES82() {
		initMetaData();
	}

	public String getPostLabel() {
		return postLabel;
	}

	public void setPostLabel(String postLabel) {
		this.postLabel = postLabel;
	}

	public String getPostCname() {
		return postCname;
	}

	public void setPostCname(String postCname) {
		this.postCname = postCname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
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

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// Fields are set one at a time through their setters. Each key goes through
		// StringUtils.toString and then defaultIfEmpty, with the present field value as the
		// default.
		setPostLabel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("postLabel")), postLabel));
		setPostCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("postCname")), postCname));
		setPhone(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("phone")), phone));
		setProfession(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("profession")), profession));
		setAttribute(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attribute")), attribute));
		setParent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parent")), parent));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		// A new HashMap is built on each call, so changes a caller makes to the returned map do
		// not reach the entity's fields.
		Map map = new HashMap();
		// Each key must match the name given to EiColumn, because the same string fetches the meta
		// that StringUtils.toString receives together with the value.
		map.put("postLabel", StringUtils.toString(postLabel, eiMetadata.getMeta("postLabel")));
		map.put("postCname", StringUtils.toString(postCname, eiMetadata.getMeta("postCname")));
		map.put("phone", StringUtils.toString(phone, eiMetadata.getMeta("phone")));
		map.put("profession", StringUtils.toString(profession, eiMetadata.getMeta("profession")));
		map.put("attribute", StringUtils.toString(attribute, eiMetadata.getMeta("attribute")));
		map.put("parent", StringUtils.toString(parent, eiMetadata.getMeta("parent")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		return map;
	}
}
