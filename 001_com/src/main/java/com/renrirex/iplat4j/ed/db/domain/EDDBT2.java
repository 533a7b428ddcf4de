/*
 * Holds one data item of a union table as six string fields with column metadata. The constructor
 * builds the metadata, fromMap loads the fields from a row map, and toMap writes them back
 * formatted by each column's metadata.
 */
package com.renrirex.iplat4j.ed.db.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 联合表数据项 (TEDDBT2)
 */
public class EDDBT2 extends DaoEPBase {

	/**
	 * Every field defaults to a single space rather than null, so an unset field still maps to
	 * text.
	 */
	private String projectEname = " ";	// 项目英文名
	private String unittbEname = " ";	// 联合表英文名
	private String tableEname = " ";	// 表英文名
	private String itemEname = " ";	// 数据项英文名
	private String itemCname = " ";	// 数据项中文名
	/**
	 * The item's sequence number is held as text, not as a number; its column allows 10
	 * characters.
	 */
	private String itemSeq = " ";	// 数据项序号

	/**
	 * The metadata is built when the object is made, so toMap can find each column by name right
	 * away.
	 */
	public EDDBT2() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// projectEname and unittbEname are the two primary-key columns; the table and item columns
		// below are not part of the key.
		eiColumn = new EiColumn("projectEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("unittbEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("联合表英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("数据项英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("数据项中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemSeq");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("数据项序号");
		eiMetadata.addMeta(eiColumn);
	}

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getUnittbEname() {
		return this.unittbEname;
	}

	public void setUnittbEname(String unittbEname) {
		this.unittbEname = unittbEname;
	}

	public String getTableEname() {
		return this.tableEname;
	}

	public void setTableEname(String tableEname) {
		this.tableEname = tableEname;
	}

	public String getItemEname() {
		return this.itemEname;
	}

	public void setItemEname(String itemEname) {
		this.itemEname = itemEname;
	}

	public String getItemCname() {
		return this.itemCname;
	}

	public void setItemCname(String itemCname) {
		this.itemCname = itemCname;
	}

	public String getItemSeq() {
		return this.itemSeq;
	}

	public void setItemSeq(String itemSeq) {
		this.itemSeq = itemSeq;
	}

	public void fromMap(Map map) {
		// A key that is missing from the map or holds empty text keeps the field's current value,
		// so fromMap of {itemEname=CODE} on a new object leaves the other five fields at " ".
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setUnittbEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("unittbEname")), unittbEname));
		setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableEname")), tableEname));
		setItemEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemEname")), itemEname));
		setItemCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemCname")), itemCname));
		setItemSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemSeq")), itemSeq));
	}

	public Map toMap() {
		Map map = new HashMap();
		// Each value goes with its column metadata to the project StringUtils for formatting. The
		// map keys are the same names that fromMap reads.
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("unittbEname", StringUtils.toString(unittbEname, eiMetadata.getMeta("unittbEname")));
		map.put("tableEname", StringUtils.toString(tableEname, eiMetadata.getMeta("tableEname")));
		map.put("itemEname", StringUtils.toString(itemEname, eiMetadata.getMeta("itemEname")));
		map.put("itemCname", StringUtils.toString(itemCname, eiMetadata.getMeta("itemCname")));
		map.put("itemSeq", StringUtils.toString(itemSeq, eiMetadata.getMeta("itemSeq")));
		return map;
	}
}
