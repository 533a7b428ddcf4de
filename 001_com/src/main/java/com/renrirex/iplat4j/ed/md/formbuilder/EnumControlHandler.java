/*
 * Data control handler that also exposes an options map and a multiple flag.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import java.util.Map;

public interface EnumControlHandler extends DataControlHandler {
	Map<String, String> getOptions();

	boolean isMultiple();

}
