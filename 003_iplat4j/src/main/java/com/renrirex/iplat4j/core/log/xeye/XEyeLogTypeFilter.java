/*
 * Exposes a set of accepted log type strings and a check for membership in it.
 */
package com.renrirex.iplat4j.core.log.xeye;

import java.util.Set;

public interface XEyeLogTypeFilter {

	public Set<String> getTypes();
	public boolean accept(String type);
		
	
}
