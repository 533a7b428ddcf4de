/*
 * Holds a key-value configuration record as eight public String fields named in underscore form,
 * with fkey as the only primary-key column. The constructor registers an EiColumn for each field
 * in the inherited eiMetadata. fromMap and toMap move the fields in and out of a map whose keys
 * are the same underscore names, and toMap pairs each value with the column metadata of that name.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 国际化配置 (TED12)，字段名与列名一致（下划线形式）
 */
public class TED12 extends DaoEPBase {

	/**
	 * The fields are public, so other code can assign them directly without the setters. All of
	 * them start as a single space.
	 */
	public String fkey = " ";	// 配置键
	public String fvalue = " ";	// 配置值
	public String fdesc = " ";	// 描述
	public String rec_creator = " ";	// 记录创建责任者
	public String rec_create_time = " ";	// 记录创建时刻
	public String rec_revisor = " ";	// 记录修改责任者
	public String rec_revise_time = " ";	// 记录修改时刻
	public String archive_flag = " ";	// 归档标记

	/**
	 * The constructor fills the metadata first, so toMap can find a column for every field.
	 */
	public TED12() {
		initMetaData();
	}

	/**
	 * fkey allows 100 and fvalue 1000. The creator and revisor columns allow 256 each, the two
	 * time columns 14 each, and archive_flag one character. These lengths are only recorded in the
	 * metadata, not checked against the field values.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("fkey");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("配置键");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fvalue");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("配置值");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fdesc");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("描述");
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

	public String getFkey() {
		return this.fkey;
	}

	public void setFkey(String fkey) {
		this.fkey = fkey;
	}

	public String getFvalue() {
		return this.fvalue;
	}

	public void setFvalue(String fvalue) {
		this.fvalue = fvalue;
	}

	public String getFdesc() {
		return this.fdesc;
	}

	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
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
	 * Reads each of the eight underscore keys with map.get, converts the value with
	 * StringUtils.toString, and passes the field's current value to defaultIfEmpty as the second
	 * argument before storing the result through the setter. The map must be non-null, since get
	 * is called on it directly.
	 */
	public void fromMap(Map map) {
		setFkey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fkey")), fkey));
		setFvalue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fvalue")), fvalue));
		setFdesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fdesc")), fdesc));
		setRec_creator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_creator")), rec_creator));
		setRec_create_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_create_time")), rec_create_time));
		setRec_revisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revisor")), rec_revisor));
		setRec_revise_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revise_time")), rec_revise_time));
		setArchive_flag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archive_flag")), archive_flag));
	}

	/**
	 * Returns a new HashMap with exactly eight entries keyed by the underscore names. Each value
	 * goes through StringUtils.toString with the EiColumn registered under the identical name, so
	 * renaming a key in one method without the others breaks that pairing.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("fkey", StringUtils.toString(fkey, eiMetadata.getMeta("fkey")));
		map.put("fvalue", StringUtils.toString(fvalue, eiMetadata.getMeta("fvalue")));
		map.put("fdesc", StringUtils.toString(fdesc, eiMetadata.getMeta("fdesc")));
		map.put("rec_creator", StringUtils.toString(rec_creator, eiMetadata.getMeta("rec_creator")));
		map.put("rec_create_time", StringUtils.toString(rec_create_time, eiMetadata.getMeta("rec_create_time")));
		map.put("rec_revisor", StringUtils.toString(rec_revisor, eiMetadata.getMeta("rec_revisor")));
		map.put("rec_revise_time", StringUtils.toString(rec_revise_time, eiMetadata.getMeta("rec_revise_time")));
		map.put("archive_flag", StringUtils.toString(archive_flag, eiMetadata.getMeta("archive_flag")));
		return map;
	}
}
