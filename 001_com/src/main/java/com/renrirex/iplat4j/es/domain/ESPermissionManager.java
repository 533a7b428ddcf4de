/*
 * Describes a permission object whose id has the form name@type, with a label returned as its
 * display name and a source string. Only id and label are registered as columns, so only those two
 * pass through fromMap and toMap. name, type and source are set by the constructors alone and are
 * not recomputed when fromMap replaces the id.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESPermissionManager extends DaoEPBase {
	private static final String KEY_BIZ_ID = "id";
	private static final String KEY_BIZ_LABEL = "label";
	private String id = " ";
	private String label = " ";
	private String name = " ";
	private String type = " ";
	private String source = " ";

	public ESPermissionManager() {
		initMetaData();
	}

	/**
	 * id must contain "@"; without it, split returns one element and tmpId[1] throws
	 * ArrayIndexOutOfBoundsException. Any parts after the second are dropped, so "a@b@c" gives
	 * name "a" and type "b". Here source keeps its single-space default.
	 */
	public ESPermissionManager(String id, String desc) {
		this();
		this.id = id;
		this.label = desc;
		// id has the form "name@type"
		String[] tmpId = id.split("@");
		this.name = tmpId[0];
		this.type = tmpId[1];
	}

	/**
	 * The id is composed from the parts, so name "read" and type "menu" give id "read@menu".
	 */
	public ESPermissionManager(String name, String type, String desc, String source) {
		this();
		this.id = (name + "@" + type);
		this.label = desc;
		this.name = name;
		this.type = type;
		this.source = source;
	}

	@Override
	public void fromMap(Map m) {
		this.id = StringUtils.defaultIfEmpty(StringUtils.toString(m.get("id")), String.valueOf(this.id));
		this.label = StringUtils.defaultIfEmpty(StringUtils.toString(m.get("label")), this.label);
	}

	@Override
	public Map toMap() {
		Map m = new HashMap();
		m.put("id", StringUtils.toString(String.valueOf(this.id), this.eiMetadata.getMeta("id")));
		m.put("label", StringUtils.toString(this.label, this.eiMetadata.getMeta("label")));
		return m;
	}

	public void initMetaData() {
		EiColumn c = new EiColumn("id");
		c.setFieldLength(14);
		c.setDescName("对象ACLID");
		this.eiMetadata.addMeta(c);
		c = new EiColumn("label");
		c.setFieldLength(14);
		c.setDescName("对象描述");
		this.eiMetadata.addMeta(c);
	}

	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}

	public String getDisplayName() {
		return this.label;
	}

	public String getSource() {
		return this.source;
	}
}
