/*
 * A target classifier whose isInstance returns true for any target, including null.
 */
package com.renrirex.iplat4j.security.rule;

/**
 * 匹配所有的目标资源，
 * 因此permission和user说了算。
 *
 */
public class EveryTarget implements TargetClass
{

	public boolean isInstance(Target target)
	{
		return true;
	}

}
