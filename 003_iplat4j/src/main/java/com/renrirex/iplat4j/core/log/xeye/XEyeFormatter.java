/*
 * Turns one trace record, as an entity or a raw map, into a single log string.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

import java.util.Map;

public interface XEyeFormatter {
	String format(XEyeEntity xEyeEntity);
	String format(Map map);
}
