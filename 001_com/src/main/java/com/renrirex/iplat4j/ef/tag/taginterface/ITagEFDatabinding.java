/*
 * Adds a read-write bind id string to the tag version contract.
 */
package com.renrirex.iplat4j.ef.tag.taginterface;

public interface ITagEFDatabinding extends ITagEF{
	public String getBindId();

	public void setBindId(String bindId) ;
}
