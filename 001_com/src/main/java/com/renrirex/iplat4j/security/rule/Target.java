/*
 * Plain bean that names a rule target by a type string and an identity string, both null until
 * set.
 */
package com.renrirex.iplat4j.security.rule;

/**
 * 授权规则所针对的目标资源：类型及标识。
 */
public class Target
{
	private String type;
	private String identity;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getIdentity()
	{
		return identity;
	}

	public void setIdentity(String identity)
	{
		this.identity = identity;
	}
}
