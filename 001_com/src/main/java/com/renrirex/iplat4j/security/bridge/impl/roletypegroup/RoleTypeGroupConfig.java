/*
 * Constants for role type groups: the userset type tag that marks a group, Chinese labels passed
 * into argument errors, and three message keys.
 */
package com.renrirex.iplat4j.security.bridge.impl.roletypegroup;

public class RoleTypeGroupConfig
{
	public static final String ROLE_TYPE_GROUP_TYPE = "RoletypeGroup";
	public static final String ROLE_TYPE_GROUP_NAME_DESC = "角色类型组标识"; 
	public static final String TYPE_ROLE_TYPE_GROUP_DESC = "角色类型组";

	public static final String ROLE_TYPE_GROUP_ALREADY_EXIST = "ROLE_TYPE_GROUP_ALREADY_EXIST";
	public static final String ROLE_TYPE_GROUP_NOT_EXIST = "ROLE_TYPE_GROUP_NOT_EXIST";
	public static final String ROLE_TYPE_GROUP_HAS_ROLE_TYPE = "ROLE_TYPE_GROUP_HAS_ROLE_TYPE";
}
