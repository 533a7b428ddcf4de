/*
 * Gets and sets a raw Map keyed by tele code.
 */
package com.renrirex.iplat4j.tele.config;

import java.util.Map;

public interface TeleConfigMapping {
	public Map getTeleMapping(String teleCode);
	public void setTeleMapping(String teleCode, Map map);
}
