/*
 * Holds a record describing one button on a screen as thirteen public String fields named in
 * underscore form. The record is keyed by the screen's English name together with the button's
 * English name, and also carries region, display names, sort value, authorization settings and
 * record bookkeeping. The constructor registers an EiColumn for each field in the inherited
 * eiMetadata. fromMap and toMap move all thirteen fields in and out of a map under the same
 * underscore names, and toMap pairs each value with the column metadata of that name.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按钮信息 (TEDFA01)，字段名与列名一致（下划线形式）
 */
public class TEDFA01 extends DaoEPBase {

	/**
	 * The fields are public, so they can be assigned directly as well as through the setters. Each
	 * starts as a single space.
	 */
	public String form_ename = " ";	// 画面英文名
	public String region_id = " ";	// 区域标识
	public String button_ename = " ";	// 按钮英文名
	public String button_cname = " ";	// 按钮中文名
	public String button_desc = " ";	// 按钮描述
	public String node_sort_id = " ";	// 排序号
	public String auth_resource_id = " ";	// 授权资源标识
	public String is_auth = " ";	// 是否授权
	public String rec_creator = " ";	// 记录创建责任者
	public String rec_create_time = " ";	// 记录创建时刻
	public String rec_revisor = " ";	// 记录修改责任者
	public String rec_revise_time = " ";	// 记录修改时刻
	public String archive_flag = " ";	// 归档标记

	/**
	 * The metadata is registered here so that toMap finds a column for each field as soon as the
	 * object exists.
	 */
	public TEDFA01() {
		initMetaData();
	}

	/**
	 * Registers the thirteen columns in field order. Two of them, form_ename and button_ename, are
	 * marked as primary key, while region_id, declared between them, is not part of the key.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("form_ename");
		// form_ename allows only 8 while button_ename allows 50.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("region_id");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("区域标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("button_ename");
		// Together with form_ename this forms the key, so the same button_ename may appear once
		// per screen name.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("按钮英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("button_cname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("按钮中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("button_desc");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("按钮描述");
		eiMetadata.addMeta(eiColumn);

		// node_sort_id is a String field with length 10. Compared as text, "10" orders before "9"
		// unless the values share a width.
		eiColumn = new EiColumn("node_sort_id");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("排序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("auth_resource_id");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("授权资源标识");
		eiMetadata.addMeta(eiColumn);

		// is_auth is one character long. No allowed values for it are checked in this class, and
		// nothing here links it to auth_resource_id.
		eiColumn = new EiColumn("is_auth");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否授权");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rec_creator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rec_create_time");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rec_revisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rec_revise_time");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archive_flag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	public String getForm_ename() {
		return this.form_ename;
	}

	public void setForm_ename(String form_ename) {
		this.form_ename = form_ename;
	}

	public String getRegion_id() {
		return this.region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getButton_ename() {
		return this.button_ename;
	}

	public void setButton_ename(String button_ename) {
		this.button_ename = button_ename;
	}

	public String getButton_cname() {
		return this.button_cname;
	}

	public void setButton_cname(String button_cname) {
		this.button_cname = button_cname;
	}

	public String getButton_desc() {
		return this.button_desc;
	}

	public void setButton_desc(String button_desc) {
		this.button_desc = button_desc;
	}

	public String getNode_sort_id() {
		return this.node_sort_id;
	}

	public void setNode_sort_id(String node_sort_id) {
		this.node_sort_id = node_sort_id;
	}

	public String getAuth_resource_id() {
		return this.auth_resource_id;
	}

	public void setAuth_resource_id(String auth_resource_id) {
		this.auth_resource_id = auth_resource_id;
	}

	public String getIs_auth() {
		return this.is_auth;
	}

	/**
	 * Stores the value exactly as given, null included.
	 */
	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}

	public String getRec_creator() {
		return this.rec_creator;
	}

	public void setRec_creator(String rec_creator) {
		this.rec_creator = rec_creator;
	}

	public String getRec_create_time() {
		return this.rec_create_time;
	}

	public void setRec_create_time(String rec_create_time) {
		this.rec_create_time = rec_create_time;
	}

	public String getRec_revisor() {
		return this.rec_revisor;
	}

	public void setRec_revisor(String rec_revisor) {
		this.rec_revisor = rec_revisor;
	}

	public String getRec_revise_time() {
		return this.rec_revise_time;
	}

	public void setRec_revise_time(String rec_revise_time) {
		this.rec_revise_time = rec_revise_time;
	}

	public String getArchive_flag() {
		return this.archive_flag;
	}

	public void setArchive_flag(String archive_flag) {
		this.archive_flag = archive_flag;
	}

	/**
	 * For each of the thirteen fields this calls StringUtils.toString on map.get of the matching
	 * underscore key. It then passes that result to defaultIfEmpty with the field's current value
	 * as the second argument, and stores the outcome through the setter. Both key fields are
	 * filled the same way as the rest. The map must be non-null, since get is called on it
	 * directly.
	 */
	public void fromMap(Map map) {
		setForm_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_ename")), form_ename));
		setRegion_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("region_id")), region_id));
		setButton_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("button_ename")), button_ename));
		setButton_cname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("button_cname")), button_cname));
		setButton_desc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("button_desc")), button_desc));
		setNode_sort_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("node_sort_id")), node_sort_id));
		setAuth_resource_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("auth_resource_id")), auth_resource_id));
		setIs_auth(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("is_auth")), is_auth));
		setRec_creator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_creator")), rec_creator));
		setRec_create_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_create_time")), rec_create_time));
		setRec_revisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revisor")), rec_revisor));
		setRec_revise_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revise_time")), rec_revise_time));
		setArchive_flag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archive_flag")), archive_flag));
	}

	/**
	 * Returns a new HashMap with exactly thirteen entries under the keys fromMap reads. Each value
	 * goes through StringUtils.toString with the EiColumn fetched by that same key from
	 * eiMetadata. Changing the returned map leaves the fields unchanged, and HashMap keeps no key
	 * order.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("form_ename", StringUtils.toString(form_ename, eiMetadata.getMeta("form_ename")));
		map.put("region_id", StringUtils.toString(region_id, eiMetadata.getMeta("region_id")));
		map.put("button_ename", StringUtils.toString(button_ename, eiMetadata.getMeta("button_ename")));
		map.put("button_cname", StringUtils.toString(button_cname, eiMetadata.getMeta("button_cname")));
		map.put("button_desc", StringUtils.toString(button_desc, eiMetadata.getMeta("button_desc")));
		map.put("node_sort_id", StringUtils.toString(node_sort_id, eiMetadata.getMeta("node_sort_id")));
		map.put("auth_resource_id", StringUtils.toString(auth_resource_id, eiMetadata.getMeta("auth_resource_id")));
		map.put("is_auth", StringUtils.toString(is_auth, eiMetadata.getMeta("is_auth")));
		map.put("rec_creator", StringUtils.toString(rec_creator, eiMetadata.getMeta("rec_creator")));
		map.put("rec_create_time", StringUtils.toString(rec_create_time, eiMetadata.getMeta("rec_create_time")));
		map.put("rec_revisor", StringUtils.toString(rec_revisor, eiMetadata.getMeta("rec_revisor")));
		map.put("rec_revise_time", StringUtils.toString(rec_revise_time, eiMetadata.getMeta("rec_revise_time")));
		map.put("archive_flag", StringUtils.toString(archive_flag, eiMetadata.getMeta("archive_flag")));
		return map;
	}
}
