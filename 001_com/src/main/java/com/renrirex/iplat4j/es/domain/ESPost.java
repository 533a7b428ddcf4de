/*
 * Holds one post record (post label and name, post-type label, organization label and name) and
 * converts it to and from a string-keyed map for the DaoEPBase layer. Each constructor runs
 * initMetaData first, so the six EiColumn entries are in eiMetadata before toMap looks them up.
 * fromMap lays map entries over the current fields. toMap writes the fields back out, formatting
 * each value against its registered column.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述:角色用户关系表</p>
 */
public class ESPost extends DaoEPBase{
	/**
	 * 角色标识KEY
	 */
	public static final String KEY_POST_ID = "postId";
	
	/**
	 * 角色类型标识KEY
	 */
	public static final String KEY_POSTTYPE_ID = "postTypeId";
	
	/**
	 * 角色标签KEY
	 */
	public static final String KEY_POST_LABEL = "postLabel";
	
	/**
	 * 角色名称KEY
	 */
	public static final String KEY_POST_NAME = "postName";
	
	/**
	 * 组织机构标签KEY
	 */
	public static final String KEY_ORG_LABEL = "orgLabel";
	
	/**
	 * 组织机构名称KEY
	 */
	public static final String KEY_ORG_NAME = "orgName";

	
	/**
	 * 角色类型标签
	 */
	 private String postTypeLabel = " ";
	/**
	 * 角色标签
	 */
	 private String postLabel = " ";
	/**
	 * 角色名称
	 */
	 private String postName = " ";
	/**
	 * 组织机构标签
	 */
	 private String orgLabel = " ";
	/**
	 * 组织机构名称
	 */
	 private String orgName = " ";
	

	/**
	 * 角色用户关系表
	 */
	public ESPost() {
		// Registers the column metadata when the object is built; toMap looks up an entry here for
		// each key it formats, so this must run before toMap is called.
		initMetaData();
	}
	/**
	 * 角色用户关系表
	 * @param org
	 * @param name
	 * @param displayName
	 */
	public ESPost(String org, String orgDisplayName,String type, String name, String displayName) {
		// Chains to the no-arg constructor, so the metadata is registered and the blank defaults
		// are set before the arguments overwrite the fields. The parameter order puts the post
		// type third, between the organization pair and the post pair.
		this();
		this.orgLabel = org;
		this.orgName = orgDisplayName;
		this.postLabel  = name;
		this.postName = displayName;
		this.postTypeLabel = type;
		
	}
	
	@Override
	public void fromMap(Map map) {
		// Each line keeps the current field when the map value, turned into a string, is empty per
		// defaultIfEmpty. The post label is read from the postId key, so {postId: "P01"} sets
		// postLabel to "P01" and leaves the other four fields unchanged.
		postTypeLabel =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_POSTTYPE_ID)),postTypeLabel);
		postLabel = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_POST_ID)),postLabel);
		postName = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_POST_NAME)),postName);
		orgLabel = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ORG_LABEL)),orgLabel);
		orgName = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ORG_NAME)),orgName);
		
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();

		// postLabel is written twice, under postId and under postLabel, and both use the postLabel
		// column for formatting. The postId entry is the one fromMap reads the label back from.
		map.put(KEY_POST_ID, StringUtils.toString(postLabel, eiMetadata.getMeta(KEY_POST_LABEL)));
		map.put(KEY_POSTTYPE_ID, StringUtils.toString(postTypeLabel, eiMetadata.getMeta(KEY_POSTTYPE_ID)));
		map.put(KEY_POST_LABEL, StringUtils.toString(postLabel, eiMetadata.getMeta(KEY_POST_LABEL)));
		map.put(KEY_POST_NAME, StringUtils.toString(postName, eiMetadata.getMeta(KEY_POST_NAME)));
		map.put(KEY_ORG_LABEL, StringUtils.toString(orgLabel, eiMetadata.getMeta(KEY_ORG_LABEL)));
		map.put(KEY_ORG_NAME, StringUtils.toString(orgName, eiMetadata.getMeta(KEY_ORG_NAME)));
		return map;
	}

	/**
	 * Adds six columns, each 50 long except postName at 100; postId is the only one marked as
	 * primary key.
	 */
	public void initMetaData() {
		EiColumn column = new EiColumn(KEY_POST_ID);
		column.setFieldLength(50);
		column.setDescName("角色标识");
		column.setPrimaryKey(true);
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_POSTTYPE_ID);
		column.setFieldLength(50);
		column.setDescName("角色类型标识");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_ORG_LABEL);
		column.setFieldLength(50);
		column.setDescName("组织机构标签");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_ORG_NAME);
		column.setFieldLength(50);
		column.setDescName("组织机构名称");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_POST_LABEL);
		column.setFieldLength(50);
		column.setDescName("角色标签");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_POST_NAME);
		column.setFieldLength(100);
		column.setDescName("角色名称");
		eiMetadata.addMeta(column);
	}


	public String getPostLabel() {
		return postLabel;
	}

	public void setPostLabel(String postLabel) {
		this.postLabel = postLabel;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getOrgLabel() {
		return orgLabel;
	}

	public void setOrgLabel(String orgLabel) {
		this.orgLabel = orgLabel;
	}


	public String getPostTypeLabel() {
		return postTypeLabel;
	}


	public void setPostTypeLabel(String postTypeLabel) {
		this.postTypeLabel = postTypeLabel;
	}


	

}
