/*
 * A base for user classifiers that need the target and permission under check. It stores both so
 * that a subclass's isInstance can read them.
 */
package com.renrirex.iplat4j.security.rule;

public abstract class RuntimeUserClassBase implements RuntimeUserClass
{
	/**
	 * These fields are filled by Authorization.accept just before isInstance. They hold whatever
	 * the most recent call set.
	 */
	protected Target target;
	protected Permission permission;

	public void setPermission(Permission p)
	{
		permission=p;
	}

	public void setTarget(Target t)
	{
		target=t;
	}

}
