/*
 * Carries one saved row of per-user grid column settings (lock and hidden flags, width, order) and
 * converts it to and from a plain map. The constructor registers one metadata column per field in
 * the inherited eiMetadata. toMap later looks each string field's metadata up by the same key to
 * format its value, while fromMap reads the same keys and ignores metadata. Every field starts
 * with a non-null default, so a fresh object or a map lacking keys still leaves usable values.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid字段（列）
 */
public class EDFA60 extends DaoEPBase {
	public String tedfa60_id = " ";// 逻辑主键
	public String project_ename = " "; // 项目英文名
	public String form_ename = " "; // 画面英文名
	public String grid_id = " "; // grid标识
	public String user_id = " "; // 用户标识
	public String column_ename = " "; // 字段名
	public String column_cname = " "; // 列中文名
	public String column_locked = "0"; // 是否为固定列
	public String column_hidden = "0"; // 是否为隐藏列
	/**
	 * The default of 120 is what remains after fromMap when the map holds no usable width.
	 */
	public Integer column_width = 120; // 列宽
	public Integer column_order = 0; //列的位置编号
	/**
	 * A flag string defaulting to "0"; unlike the other string fields, toMap copies it as-is
	 * without formatting it through its metadata.
	 */
	public String soft_delete = "0";

	public String getTedfa60_id() {
		return tedfa60_id;
	}

	public void setTedfa60_id(String tedfa60_id) {
		this.tedfa60_id = tedfa60_id;
	}

	public String getProject_ename() {
		return project_ename;
	}

	public void setProject_ename(String project_ename) {
		this.project_ename = project_ename;
	}

	public String getForm_ename() {
		return form_ename;
	}

	public void setForm_ename(String form_ename) {
		this.form_ename = form_ename;
	}

	public String getGrid_id() {
		return grid_id;
	}

	public void setGrid_id(String grid_id) {
		this.grid_id = grid_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getColumn_ename() {
		return column_ename;
	}

	public void setColumn_ename(String column_ename) {
		this.column_ename = column_ename;
	}

	public String getColumn_cname() {
		return column_cname;
	}

	public void setColumn_cname(String column_cname) {
		this.column_cname = column_cname;
	}

	public String getColumn_locked() {
		return column_locked;
	}

	public void setColumn_locked(String column_locked) {
		this.column_locked = column_locked;
	}

	public String getColumn_hidden() {
		return column_hidden;
	}

	public void setColumn_hidden(String column_hidden) {
		this.column_hidden = column_hidden;
	}

	public Integer getColumn_width() {
		return column_width;
	}

	public void setColumn_width(Integer column_width) {
		this.column_width = column_width;
	}

	public Integer getColumn_order() {
		return column_order;
	}

	public void setColumn_order(Integer column_order) {
		this.column_order = column_order;
	}

	public String getSoft_delete() {
		return soft_delete;
	}

	public void setSoft_delete(String soft_delete) {
		this.soft_delete = soft_delete;
	}

	/**
	 * toMap relies on the metadata registered here, so initMetaData must have run before any map
	 * is built.
	 */
	public EDFA60() {
		initMetaData();
	}

	/**
	 * initMetaData:初始化业务字段属性
	 */
	public void initMetaData() {

		// Each name given to EiColumn must match both the field name and the map key used in
		// fromMap and toMap, because toMap finds the metadata by that key through getMeta.
		EiColumn eiColumn = new EiColumn("tedfa60_id");
		// tedfa60_id is the only column marked as primary key, with room for 36 characters.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("逻辑主键");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("project_ename");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("form_ename");
		// Only tedfa60_id, project_ename and form_ename set a field length; the columns after this
		// one keep whatever length EiColumn starts with.
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("grid_id");
		eiColumn.setDescName("Grid标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("user_id");
		eiColumn.setDescName("用户Id");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("column_ename");
		eiColumn.setDescName("列英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("column_cname");
		eiColumn.setDescName("列中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("column_locked");
		eiColumn.setDescName("是否为固定列");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("column_hidden");
		eiColumn.setDescName("是否为隐藏列");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("column_width");
		eiColumn.setDescName("列宽");
		// Type "N" is set only on the two Integer-backed columns, width and order.
		eiColumn.setType("N");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("column_order");
		eiColumn.setDescName("列的位置");
		eiColumn.setType("N");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("soft_delete");
		eiColumn.setDescName("使用默认值");
		eiMetadata.addMeta(eiColumn);
	}

	@Override
	public void fromMap(final Map map) {
		// Each string entry is converted to text and falls back to the field's current value when
		// that text is empty. For example, on a new object, the map {"grid_id": "g1"} sets grid_id
		// to "g1" while every other string field stays " " and column_hidden stays "0", so a
		// partial map updates only the keys it carries.
		this.setTedfa60_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tedfa60_id")), this.tedfa60_id));
		this.setProject_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("project_ename")), this.project_ename));
		this.setForm_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_ename")), this.form_ename));
		this.setGrid_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("grid_id")), this.grid_id));
		this.setUser_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("user_id")), this.user_id));
		this.setColumn_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("column_ename")), this.column_ename));
		this.setColumn_cname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("column_cname")), this.column_cname));
		this.setColumn_locked(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("column_locked")), this.column_locked));
		this.setColumn_hidden(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("column_hidden")), this.column_hidden));
		this.setSoft_delete(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("soft_delete")), this.soft_delete));
		
		final Object columnWidth = map.get("column_width");
		// A Number or numeric text such as "120" yields a width; a missing, empty or unparsable
		// value keeps the current width.
		this.setColumn_width(NumberUtils.toInteger(columnWidth, this.column_width));
		final Object columnOrder = map.get("column_order");
		// Same rule as the width: a missing or non-numeric value keeps the current column_order.
		this.setColumn_order(NumberUtils.toInteger(columnOrder, this.column_order));
	}

	@Override
	public Map toMap() {
		// A new HashMap is built on each call, so changes to the returned map do not reach the
		// fields.
		final Map map = new HashMap();
		// Each string value is passed with its registered column metadata, so StringUtils.toString
		// can shape the text according to that column's settings.
		map.put("tedfa60_id", StringUtils.toString(this.tedfa60_id, this.eiMetadata.getMeta("tedfa60_id")));
		map.put("project_ename", StringUtils.toString(this.project_ename, this.eiMetadata.getMeta("project_ename")));
		map.put("form_ename", StringUtils.toString(this.form_ename, this.eiMetadata.getMeta("form_ename")));
		map.put("grid_id", StringUtils.toString(this.grid_id, this.eiMetadata.getMeta("grid_id")));
		map.put("user_id", StringUtils.toString(this.user_id, this.eiMetadata.getMeta("user_id")));
		map.put("column_ename", StringUtils.toString(this.column_ename, this.eiMetadata.getMeta("column_ename")));
		map.put("column_cname", StringUtils.toString(this.column_cname, this.eiMetadata.getMeta("column_cname")));
		map.put("column_locked", StringUtils.toString(this.column_locked, this.eiMetadata.getMeta("column_locked")));
		map.put("column_hidden", StringUtils.toString(this.column_hidden, this.eiMetadata.getMeta("column_hidden")));
		// Width and order go in as Integer objects.
		map.put("column_width", this.column_width);
		map.put("column_order", this.column_order);
		// soft_delete goes in as the raw field value, without the metadata lookup used for the
		// other string fields.
		map.put("soft_delete", this.soft_delete);
		return map;
	}

}
