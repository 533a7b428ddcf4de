/*
 * Base contract that every tag interface here extends; it exposes a version string.
 */
package com.renrirex.iplat4j.ef.tag.taginterface;

public interface ITagEF {
	
	public String getTagVersion();
}
