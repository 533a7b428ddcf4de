/*
 * Plain bean with a single label property, which is null until set.
 */
package com.renrirex.iplat4j.security.rule;

/**
 * 授权规则中的一种权限（操作），以标签区分。
 */
public class Permission
{
	private String label;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
