/*
 * Contract for deciding whether access to the site with a given id is permitted.
 */
package com.renrirex.iplat4j.ec.service;

public interface IPermitFilter {
	
	public boolean hasPermission(String siteid);

}
