/*
 * Callback that takes a created trace log, either as an entity or as a map.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

import java.util.Map;

public interface XEyeListener {
	void logCreated(XEyeEntity xEyeEntity);
	
	void logCreated(Map map);
}
