/*
 * A permission classifier that accepts every permission, so a rule using it depends only on its
 * target and user classes.
 */
package com.renrirex.iplat4j.security.rule;

/**
 * 匹配所有的权限类型
 * 用于创建涵盖面巨大的授权规则。
 *
 */
public class EveryPermission implements PermissionClass
{

	public boolean isInstance(Permission perm)
	{
		return true;
	}

}
