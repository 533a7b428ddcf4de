/*
 * Holds one row tying an article to a user set, with the set's type, description and a role or
 * organisation label and name, and registers the six columns with the framework metadata. The
 * primary key is three columns wide: articleId, userSetId and userSetType, so rows are
 * distinguished only by all three together. Construction fills the inherited eiMetadata. fromMap
 * then loads fields through the setters with each current value as fallback, and toMap writes them
 * back out as a new map formatted per column.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章关联用户集合 entity对象
 */
public class Tecam04 extends DaoEPBase
{

	
	/**
	 * Fields default to a single space, not null, until a setter assigns something else; the
	 * setters themselves store whatever they are given.
	 */
	private String articleId = " ";
	private String userSetId = " ";
	private String userSetType = " ";
	private String userSetDesc = " ";
	private String roleOrgLabel = " ";
	private String roleOrgName = " ";


	/**
	 * articleId is given length 16 here while userSetId takes 256; these lengths travel with the
	 * metadata that toMap passes to StringUtils.toString.
	 */
	public void initMetaData()
	{
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("articleId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("文章标识");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userSetId");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户集合标识");	
		eiMetadata.addMeta(eiColumn);

		// userSetType is the third key column and is limited to 4 characters.
		eiColumn = new EiColumn("userSetType");	
		eiColumn.setPrimaryKey(true);	
		eiColumn.setFieldLength(4);
		eiColumn.setDescName("用户集合类型");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userSetDesc");	
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户集合描述");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("roleOrgLabel");	
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("角色组织机构标签");	
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("roleOrgName");	
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("角色组织机构描述");	
		eiMetadata.addMeta(eiColumn);

	}
	
	public Tecam04()
	{
		initMetaData();
	}


	public  String getArticleId()
	{
		return articleId;
	}
	public  void setArticleId(String articleId)
	{
		this.articleId = articleId;
	}


	public  String getUserSetId()
	{
		return userSetId;
	}
	public  void setUserSetId(String userSetId)
	{
		this.userSetId = userSetId;
	}


	public  String getUserSetType()
	{
		return userSetType;
	}
	public  void setUserSetType(String userSetType)
	{
		this.userSetType = userSetType;
	}


	public  String getUserSetDesc()
	{
		return userSetDesc;
	}
	public  void setUserSetDesc(String userSetDesc)
	{
		this.userSetDesc = userSetDesc;
	}


	public  String getRoleOrgLabel()
	{
		return roleOrgLabel;
	}
	public  void setRoleOrgLabel(String roleOrgLabel)
	{
		this.roleOrgLabel = roleOrgLabel;
	}


	public  String getRoleOrgName()
	{
		return roleOrgName;
	}
	public  void setRoleOrgName(String roleOrgName)
	{
		this.roleOrgName = roleOrgName;
	}

	/**
	 * Each entry goes through StringUtils.toString, then defaultIfEmpty with the field's present
	 * value as the second argument; the setters can run in any order because no field depends on
	 * another.
	 */
	public void fromMap(Map map) {
		setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("articleId")), articleId));
		setUserSetId(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("userSetId")), userSetId));
		setUserSetType(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("userSetType")), userSetType));
		setUserSetDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("userSetDesc")), userSetDesc));
		setRoleOrgLabel(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("roleOrgLabel")), roleOrgLabel));
		setRoleOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("roleOrgName")), roleOrgName));
	}
	public Map toMap() {
		Map map = new HashMap();
		map.put("articleId", StringUtils.toString(articleId, eiMetadata
				.getMeta("articleId")));
		map.put("userSetId", StringUtils.toString(userSetId, eiMetadata
				.getMeta("userSetId")));
		map.put("userSetType", StringUtils.toString(userSetType, eiMetadata
				.getMeta("userSetType")));
		map.put("userSetDesc", StringUtils.toString(userSetDesc, eiMetadata
				.getMeta("userSetDesc")));
		map.put("roleOrgLabel", StringUtils.toString(roleOrgLabel, eiMetadata
				.getMeta("roleOrgLabel")));
		map.put("roleOrgName", StringUtils.toString(roleOrgName, eiMetadata
				.getMeta("roleOrgName")));
		return map;
	}

}
