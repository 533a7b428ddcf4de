/*
 * Manages role type groups, which are stored as usersets whose type is "RoletypeGroup" and whose
 * members are nested usersets of type "Roletype". Every method is static and fetches the userset
 * manager from SecurityFactory on each call, so no state is kept here. Update, delete and lookup
 * by name first reject a null name, then check that the userset exists, then check its type with
 * isRoleTypeGroup, so a missing name and a name held by another kind of userset raise different
 * exceptions. Adds and removes go through isRoleTypeInRoleTypeGroup first, so adding an existing
 * member or removing a non-member does nothing.
 */
package com.renrirex.iplat4j.security.bridge.impl.roletypegroup;

import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.RoleTypeNameUsedByOtherUsersetException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;
import com.renrirex.platform.core.security.base.TypeNotMatchException;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.List;

/**
* 用于管理角色类型组，如创建／修改角色类型组，添加／删除角色类型组下的角色类型，查询角色类型组。
 **/
public class RoleTypeGroupManager {

	/**  创建一个角色类型组。
	  * <li>角色类型名称已被其它角色类型或用户集占用</li>
	  **/
	public static Userset createRoleTypeGroup(String name, String displayName, String desc)
	{
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		
		// A taken name is always rejected; the type check only picks the exception, so a name
		// already used by a non-group userset gets RoleTypeNameUsedByOtherUsersetException instead
		// of RoleTypeGroupAlreadyExistException.
		if(usersetManager.isUsersetExist(name))
		{
			if(RoleTypeGroupManager.isRoleTypeGroup(name))
				throw new RoleTypeGroupAlreadyExistException(name);
			else
				throw new RoleTypeNameUsedByOtherUsersetException(name);
		}
		
		Userset param = new Userset(name);
		param.setDisplayName(displayName);
		param.setDesc(desc);
		// The type tag set below is what isRoleTypeGroup and getRoleTypeGroups later match on; new
		// groups always get index 0.
		param.setIndex(0);
		param.setUsersetType(RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE);
		
		return usersetManager.createUserset(param);
	}
	

	/** 删除角色类型组。如果该角色类型组含有角色类型，将不能删除。
	  * <li>角色类型组不存在</li>
	  **/
	public static void deleteRoleTypeGroup(String name)
	{
		if(name == null)
			throw new InvalidArgsException(name, RoleTypeGroupConfig.ROLE_TYPE_GROUP_NAME_DESC);

		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();

		if(!usersetManager.isUsersetExist(name))
			throw new RoleTypeGroupNotExistException(name);
		
		if(usersetManager.isUsersetExist(name) && !RoleTypeGroupManager.isRoleTypeGroup(name))
			throw new TypeNotMatchException(RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE);
		
		// Deletion only proceeds when the group has no nested usersets of type Roletype; for
		// example, a group holding one role type throws RoleTypeGroupHasRoleTypesException and is
		// left unchanged.
		List list = RoleTypeGroupManager.getRoleTypesInRoleTypeGroup(name);
		if(list.size() == 0)
			usersetManager.deleteUserset(name);
		else
			throw new RoleTypeGroupHasRoleTypesException(name);
	}



	/**  修改角色类型组属性。
	  * <li>空指针异常</li>
	  * <li>角色类型组不存在</li>
	  **/
	public static Userset updateRoleTypeGroup(String name, String displayName, String desc)
	{
		if(name == null)
			throw new InvalidArgsException(name, RoleTypeGroupConfig.ROLE_TYPE_GROUP_NAME_DESC);
		
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		if(!usersetManager.isUsersetExist(name))
			throw new RoleTypeGroupNotExistException(name);
		
		if(isRoleTypeGroup(name))
		{
			// Only the display name and description change: the stored userset is fetched,
			// modified and written back, so its name and type are kept.
			Userset userset = usersetManager.getUserset(name);
			userset.setDisplayName(displayName);
			userset.setDesc(desc);
			return usersetManager.updateUserset(userset);
		}
		else
			throw new TypeNotMatchException(RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE);
	}
	


	/**  向角色类型组中添加指定角色类型。
	  **/
	public static void addRoleTypeToRoleTypeGroup(String roleTypeGroupName, String roleTypeName)
	{
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		// A null name throws InvalidArgsException from the check, and an existing membership makes
		// the call a no-op, so adding the same role type twice nests it once.
		if(!RoleTypeGroupManager.isRoleTypeInRoleTypeGroup(roleTypeGroupName,roleTypeName))
			usersetManager.addNestedUserset(roleTypeGroupName,roleTypeName);
	}

	/**  删除角色类型组中角色类型。
	  **/	
	public static void removeRoleTypeFromRoleTypeGroup(String roleTypeGroupName, String roleTypeName)
	{
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		// Removal is attempted only when the check returns true, so removing a role type that is
		// not a member, or removing from a name that is not a group, does nothing.
		if(RoleTypeGroupManager.isRoleTypeInRoleTypeGroup(roleTypeGroupName,roleTypeName))
			usersetManager.removeNestedUserset(roleTypeGroupName,roleTypeName);
	}

	
	/**  返回指定角色类型组中是否包涵指定角色类型。
	  **/
	public static boolean isRoleTypeInRoleTypeGroup(String roleTypeGroupName, String roleTypeName)
	{
		if(roleTypeGroupName == null)
			throw new InvalidArgsException(roleTypeGroupName,RoleTypeGroupConfig.ROLE_TYPE_GROUP_NAME_DESC);

		if(roleTypeName == null)
			throw new InvalidArgsException(roleTypeName,"角色类型");
		
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
		
		// All conditions must hold: both usersets exist, the group carries the group type, the
		// role type passes the authorization tree's isRoleType check, and it is nested under the
		// group.
		if(usersetManager.isUsersetExist(roleTypeGroupName)&&isRoleTypeGroup(roleTypeGroupName) &&
			usersetManager.isUsersetExist(roleTypeName)&&atm.isRoleType(roleTypeName) &&
			usersetManager.isNestedUserset(roleTypeGroupName,roleTypeName))
			return true;
		else
			return false;
	}

	
	/** 返回角色类型组列表。
	  **/	
	public static List getRoleTypeGroups(Filter filter,int offset,int limit,SortCondition sort)
	{
		if(filter == null) filter = new Filter();
		// This overwrites any UsersetType entry the caller set, and it is written into the
		// caller's own Filter object when one is passed.
		filter.put("UsersetType",RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE); 
		return SecurityFactory.getInstance().getUsersetManager().getUsersets(filter,offset,limit,sort);
	}




	/** 返回角色类型组中的所有角色类型列表。
	  **/
	public static List getRoleTypesInRoleTypeGroup(String roleTypeGroupName)
	{
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		Filter filter = new Filter();
		// Only nested usersets typed Roletype are returned; the call passes offset 0, limit -1 and
		// no sort order.
		filter.put("UsersetType","Roletype"); 
		return usersetManager.getNestedUsersets(roleTypeGroupName, filter,0,-1, null);
	}
	


	/**  获取角色类型组定义。
	  * <li>空指针异常</li>
	  * <li>角色类型组不存在</li>
	  **/
	public static Userset getRoleTypeGroup(String name)
	{
		if(name == null)
			throw new InvalidArgsException(name, RoleTypeGroupConfig.ROLE_TYPE_GROUP_NAME_DESC);
		
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		if(!usersetManager.isUsersetExist(name))
			throw new RoleTypeGroupNotExistException(name);
		
		if(isRoleTypeGroup(name))
			return usersetManager.getUserset(name);
		else
			throw new TypeNotMatchException(RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE);
	}
	

	/** 根据角色类型获取对应的角色类型组定义。<br>
	  **/
	public static Userset getRoleTypeGroupWithRoleType(String roleTypeName)
	{
		if(roleTypeName == null)
			throw new InvalidArgsException(roleTypeName, "角色类型标识");
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		// The role type must have exactly one parent userset, and that parent must be a group;
		// zero parents, two or more parents, or a single non-group parent each throw a plain
		// SecurityException.
		List list = usersetManager.getParentUsersets(roleTypeName, null, 0, -1, null);
		if(list.size()==1)
		{
			Userset us = (Userset)list.get(0);
			if(us.getUsersetType().equals(RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE))
				return (Userset)list.get(0);	
			else
				throw new com.renrirex.platform.core.security.base.SecurityException();	
		}
		else
			throw new com.renrirex.platform.core.security.base.SecurityException();
	}

	
	
	/** 
	 * 判断指定名称的用户集是否为角色类型组。
	 */
	public static boolean isRoleTypeGroup(String name)
	{
		if(name == null) return false;
		if(SecurityFactory.getInstance().getUsersetManager().isUsersetExist(name))
		{
			Userset userset = SecurityFactory.getInstance().getUsersetManager().getUserset(name);
			// A userset with no type set counts as not a group, so this returns false rather than
			// throwing.
			if(userset.getUsersetType() != null && userset.getUsersetType().equals(RoleTypeGroupConfig.ROLE_TYPE_GROUP_TYPE))
				return true;
			else
				return false;
		}
		else
			return false;
	}	

}
