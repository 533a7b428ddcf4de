/*
 * Holds one role-member import row (organization, role type, user and role code) as seven string
 * fields and converts it to and from a Map keyed by column name. The constructor registers column
 * metadata, and toMap later reads each column's length and scale back from it. fromMap fills
 * fields from a map, keeping the current value as the fallback for each key.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色成员导入数据信息类
 */
public class RoleMemberImportInfo  extends DaoEPBase{
	/**
	 * Every field starts as a single space rather than null. An object built without fromMap
	 * therefore gives non-null values to toMap, and that space is the fallback fromMap passes for
	 * each key.
	 */
	private String org_label=" ";
	private String org_name=" ";
	private String role_type=" ";
	private String role_type_name=" ";
	private String user_id=" ";
	private String user_name=" ";
	private String role_code=" ";
	/**
	 * Metadata is registered here so that toMap, which looks up every column by name, can find all
	 * seven entries.
	 */
	public RoleMemberImportInfo(){
		initMetaData();
	}
	public void initMetaData() {
		EiColumn col = new EiColumn("org_label");
		col.setDescName("组织机构标签");
		col.setFieldLength(64);
		eiMetadata.addMeta(col);
		col = new EiColumn("org_name");
		col.setDescName("组织机构名称");
		col.setFieldLength(64);
		eiMetadata.addMeta(col);
		col = new EiColumn("role_type");
		col.setDescName("角色类型");
		col.setFieldLength(64);
		eiMetadata.addMeta(col);
		col = new EiColumn("role_type_name");
		col.setDescName("角色类型名称");
		col.setFieldLength(64);
		eiMetadata.addMeta(col);
		col = new EiColumn("user_id");
		col.setDescName("用户ID");
		col.setScaleLength(0);
		col.setFieldLength(20);
		// user_id is described as numeric type "N" with length 20 and scale 0, even though the
		// field itself is a String.
		col.setType("N");
		eiMetadata.addMeta(col);
		col = new EiColumn("user_name");
		col.setDescName("用户名称");
		col.setFieldLength(64);
		eiMetadata.addMeta(col);
		col = new EiColumn("role_code");
		col.setDescName("角色代码");
		col.setFieldLength(100);
		eiMetadata.addMeta(col);
	}
	/**
	 * Each value is cast to String, so a non-String entry such as an Integer throws
	 * ClassCastException. The current field value is passed as the default, so on a fresh object a
	 * missing user_name stays " ".
	 */
	public void fromMap(Map map) {
		this.setOrg_label(StringUtils.defaultIfEmpty((String)map.get("org_label"), org_label));
		this.setOrg_name(StringUtils.defaultIfEmpty((String)map.get("org_name"), org_name));
		this.setRole_type(StringUtils.defaultIfEmpty((String)map.get("role_type"), role_type));
		this.setUser_id(StringUtils.defaultIfEmpty((String)map.get("user_id"), user_id));
		this.setRole_type_name(StringUtils.defaultIfEmpty((String)map.get("role_type_name"), role_type_name));
		this.setUser_name(StringUtils.defaultIfEmpty((String)map.get("user_name"), user_name));
		this.setRole_code(StringUtils.defaultIfEmpty((String)map.get("role_code"), role_code));
	}
	/**
	 * Each value is formatted with its own column's length and scale, for example role_code with
	 * length 100 and user_id with length 20 and scale 0. The keys used here must match the names
	 * added in initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("org_label", StringUtils.toString(org_label, eiMetadata.getMeta("org_label").getFieldLength(),eiMetadata.getMeta("org_label").getScaleLength()));
		map.put("org_name", StringUtils.toString(org_name, eiMetadata.getMeta("org_name").getFieldLength(),
				eiMetadata.getMeta("org_name").getScaleLength()));
		map.put("role_type", StringUtils.toString(role_type, eiMetadata.getMeta("role_type").getFieldLength(),eiMetadata.getMeta("role_type").getScaleLength()));
		map.put("user_id", StringUtils.toString(user_id, eiMetadata.getMeta("user_id").getFieldLength(),eiMetadata.getMeta("user_id").getScaleLength()));
		map.put("role_type_name", StringUtils.toString(role_type_name, eiMetadata.getMeta("role_type_name").getFieldLength(),eiMetadata.getMeta("role_type_name").getScaleLength()));
		map.put("user_name", StringUtils.toString(user_name, eiMetadata.getMeta("user_name").getFieldLength(),eiMetadata.getMeta("user_name").getScaleLength()));
		map.put("role_code", StringUtils.toString(role_code, eiMetadata.getMeta("role_code").getFieldLength(),eiMetadata.getMeta("role_code").getScaleLength()));
		return map;
	}
	public String getOrg_label() {
		return org_label;
	}
	public void setOrg_label(String org_label) {
		this.org_label = org_label;
	}
	public String getOrg_name() {
		return org_name;
	}
	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
	public String getRole_code() {
		return role_code;
	}
	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}
	public String getRole_type() {
		return role_type;
	}
	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}
	public String getRole_type_name() {
		return role_type_name;
	}
	public void setRole_type_name(String role_type_name) {
		this.role_type_name = role_type_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	
}
