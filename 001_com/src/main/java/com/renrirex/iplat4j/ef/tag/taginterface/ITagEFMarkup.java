/*
 * Adds a read-write include-default setting, held as a string, to the tag contract.
 */
package com.renrirex.iplat4j.ef.tag.taginterface;

public interface ITagEFMarkup extends ITagEF{
	public String getIncludeDefault();
	
	public void setIncludeDefault(String includeDefault);
}
