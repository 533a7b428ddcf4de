/*
 * Adds one read-write string property, Etc, to the tag version contract.
 */
package com.renrirex.iplat4j.ef.tag.taginterface;

public interface ITagEFWidget extends ITagEF{


	public String getEtc();

	public void setEtc(String etc) ;

	
}
