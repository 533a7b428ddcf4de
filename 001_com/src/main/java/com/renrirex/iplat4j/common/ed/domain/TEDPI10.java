/*
 * Holds one tree-node record as ten fields and keeps a column description for each one in the
 * inherited eiMetadata, which the constructor fills. Values come in through the setters or through
 * fromMap, which reads each one from a map under the field's own name. toMap does the reverse: it
 * formats every field together with the metadata registered under that name and puts the result
 * into a fresh HashMap. toMap looks metadata up by name, so initMetaData must run first, and the
 * constructor makes sure it does.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜单节点 (TEDPI10)，字段名与列名一致（下划线形式）
 */
public class TEDPI10 extends DaoEPBase {

	/**
	 * The fields are public, so code can assign them directly and skip the setters that fromMap
	 * uses. Each String field starts as a single space and node_type starts at zero. These
	 * starting values are the fallbacks fromMap offers on a new object.
	 */
	public String tree_ename = " ";	// 树英文名
	public String node_ename = " ";	// 节点英文名
	public String node_cname = " ";	// 节点中文名
	/**
	 * node_type is the only numeric field. It is registered with type "N", scale 0 and length 1,
	 * and fromMap parses it with NumberUtils.toInteger instead of defaultIfEmpty.
	 */
	public Integer node_type = Integer.valueOf(0);	// 节点类型
	public String node_param = " ";	// 节点参数
	public String rec_creator = " ";	// 记录创建责任者
	public String rec_create_time = " ";	// 记录创建时刻
	public String rec_revisor = " ";	// 记录修改责任者
	public String rec_revise_time = " ";	// 记录修改时刻
	public String archive_flag = " ";	// 归档标记

	/**
	 * Running initMetaData here gives every instance its column descriptions before toMap can be
	 * called. Without this call, toMap would look up names that were never registered.
	 */
	public TEDPI10() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// Each block builds one column, sets its attributes, then adds it. The name given to
		// EiColumn must match the key fromMap reads and the key toMap passes to getMeta, so
		// renaming a field means changing all three strings.
		eiColumn = new EiColumn("tree_ename");
		// Both tree_ename and node_ename are marked as primary key, so the pair identifies a
		// record. For example, the same node_ename under two different tree_ename values makes two
		// distinct keys.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("树英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("node_ename");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("节点英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("node_cname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("节点中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("node_type");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("节点类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("node_param");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("节点参数");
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

	public String getTree_ename() {
		return this.tree_ename;
	}

	public void setTree_ename(String tree_ename) {
		this.tree_ename = tree_ename;
	}

	public String getNode_ename() {
		return this.node_ename;
	}

	public void setNode_ename(String node_ename) {
		this.node_ename = node_ename;
	}

	public String getNode_cname() {
		return this.node_cname;
	}

	public void setNode_cname(String node_cname) {
		this.node_cname = node_cname;
	}

	public Integer getNode_type() {
		return this.node_type;
	}

	public void setNode_type(Integer node_type) {
		this.node_type = node_type;
	}

	public String getNode_param() {
		return this.node_param;
	}

	public void setNode_param(String node_param) {
		this.node_param = node_param;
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
	 * Each line reads only its own key and its own field, so the lines can run in any order. The
	 * current field value is passed as the fallback argument. On a new object, a map that holds
	 * only node_cname still offers " " for tree_ename and 0 for node_type.
	 */
	public void fromMap(Map map) {
		setTree_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tree_ename")), tree_ename));
		setNode_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("node_ename")), node_ename));
		setNode_cname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("node_cname")), node_cname));
		setNode_type(NumberUtils.toInteger(StringUtils.toString(map.get("node_type")), node_type));
		setNode_param(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("node_param")), node_param));
		setRec_creator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_creator")), rec_creator));
		setRec_create_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_create_time")), rec_create_time));
		setRec_revisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revisor")), rec_revisor));
		setRec_revise_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revise_time")), rec_revise_time));
		setArchive_flag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archive_flag")), archive_flag));
	}

	/**
	 * A new HashMap is built on each call, so callers can change the returned map without touching
	 * this object's fields. All ten entries use the column metadata registered under the same
	 * name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("tree_ename", StringUtils.toString(tree_ename, eiMetadata.getMeta("tree_ename")));
		map.put("node_ename", StringUtils.toString(node_ename, eiMetadata.getMeta("node_ename")));
		map.put("node_cname", StringUtils.toString(node_cname, eiMetadata.getMeta("node_cname")));
		map.put("node_type", StringUtils.toString(node_type, eiMetadata.getMeta("node_type")));
		map.put("node_param", StringUtils.toString(node_param, eiMetadata.getMeta("node_param")));
		map.put("rec_creator", StringUtils.toString(rec_creator, eiMetadata.getMeta("rec_creator")));
		map.put("rec_create_time", StringUtils.toString(rec_create_time, eiMetadata.getMeta("rec_create_time")));
		map.put("rec_revisor", StringUtils.toString(rec_revisor, eiMetadata.getMeta("rec_revisor")));
		map.put("rec_revise_time", StringUtils.toString(rec_revise_time, eiMetadata.getMeta("rec_revise_time")));
		map.put("archive_flag", StringUtils.toString(archive_flag, eiMetadata.getMeta("archive_flag")));
		return map;
	}
}
