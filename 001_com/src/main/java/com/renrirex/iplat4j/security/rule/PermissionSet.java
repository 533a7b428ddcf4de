/*
 * A permission classifier that matches when the permission's label appears in a configured list of
 * strings.
 */
package com.renrirex.iplat4j.security.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配权限名在集合中的权限实例
 *
 */
public class PermissionSet implements PermissionClass
{
	private List permissions=new ArrayList();
	public List getPermissions()
	{
		return permissions;
	}
	public void setPermissions(List permissions)
	{
		this.permissions = permissions;
	}
	public boolean isInstance(Permission perm)
	{
		String p=perm.getLabel();
		// List.contains compares with equals, so matching is exact and case-sensitive. For
		// example, with ["read","write"], the label "Read" is refused.
		return permissions.contains(p);
	}
	
}
