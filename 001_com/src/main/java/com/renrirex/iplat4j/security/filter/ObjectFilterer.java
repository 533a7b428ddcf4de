/*
 * Contract where supports tells whether filter should be applied to a given object.
 */
package com.renrirex.iplat4j.security.filter;

public interface ObjectFilterer {

	public Object filter(Object original);

	public boolean supports(Object obj);

}
