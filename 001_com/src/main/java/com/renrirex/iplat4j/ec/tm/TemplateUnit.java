/*
 * Contract for producing a string unit from an ECTM04 record, an info id and a uuid.
 */
package com.renrirex.iplat4j.ec.tm;

import com.renrirex.iplat4j.ec.tm.domain.ECTM04;

public interface TemplateUnit {
	
	
	public String createUnit(ECTM04 infoobj, String infoId, String uuid);

}
