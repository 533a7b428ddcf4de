/*
 * Carries one node of a design tool tree: its label, display text, type, path and icon, and the
 * project and the first- and second-level modules it belongs to. All eight properties are strings
 * initialised to a single space. The constructor registers a descriptor with a maximum length for
 * each property, and none is flagged as a primary key, unlike the table beans beside it. fromMap
 * and toMap convert to and from a map whose keys are the property names, and toMap looks up each
 * descriptor by its key.
 */
package com.renrirex.iplat4j.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计工具树节点
 */
public class EDT0 extends DaoEPBase {

	private String label = " ";	// 节点标识
	private String text = " ";	// 节点显示文本
	private String type = " ";	// 节点类型
	private String path = " ";	// 节点路径
	private String image = " ";	// 节点图标
	private String project = " ";	// 项目英文名
	private String module = " ";	// 一级模块英文名
	private String module2 = " ";	// 二级模块英文名

	public EDT0() {
		initMetaData();
	}

	/**
	 * path allows 500 characters, the widest column here, and project allows 250. No code in this
	 * class shortens a value that is longer than its declared length.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("label");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("节点标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("text");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("节点显示文本");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("type");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("节点类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("path");
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("节点路径");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("image");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("节点图标");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("project");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("module");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("一级模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("module2");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("二级模块英文名");
		eiMetadata.addMeta(eiColumn);
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getImage() {
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getProject() {
		return this.project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getModule() {
		return this.module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule2() {
		return this.module2;
	}

	public void setModule2(String module2) {
		this.module2 = module2;
	}

	/**
	 * The fallback argument to defaultIfEmpty is the field itself, so the result depends on what
	 * the object already holds, which is " " on a fresh instance. The map must be non-null because
	 * get is called on it directly.
	 */
	public void fromMap(Map map) {
		setLabel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("label")), label));
		setText(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("text")), text));
		setType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("type")), type));
		setPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("path")), path));
		setImage(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("image")), image));
		setProject(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("project")), project));
		setModule(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("module")), module));
		setModule2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("module2")), module2));
	}

	/**
	 * Each key must be spelled exactly as registered in initMetaData so that getMeta finds the
	 * descriptor added there. A new map with all eight keys is built on every call.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("label", StringUtils.toString(label, eiMetadata.getMeta("label")));
		map.put("text", StringUtils.toString(text, eiMetadata.getMeta("text")));
		map.put("type", StringUtils.toString(type, eiMetadata.getMeta("type")));
		map.put("path", StringUtils.toString(path, eiMetadata.getMeta("path")));
		map.put("image", StringUtils.toString(image, eiMetadata.getMeta("image")));
		map.put("project", StringUtils.toString(project, eiMetadata.getMeta("project")));
		map.put("module", StringUtils.toString(module, eiMetadata.getMeta("module")));
		map.put("module2", StringUtils.toString(module2, eiMetadata.getMeta("module2")));
		return map;
	}
}
