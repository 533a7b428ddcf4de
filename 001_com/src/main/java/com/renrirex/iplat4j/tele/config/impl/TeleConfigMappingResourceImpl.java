/*
 * Builds a fresh mapping on each lookup from the tele resource: for code X1 it reads
 * serviceName_X1 and methodName_X1. No mapinfo entry is returned, and setTeleMapping stores
 * nothing.
 */
package com.renrirex.iplat4j.tele.config.impl;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.tele.config.TeleConfigMapping;

import java.util.HashMap;
import java.util.Map;

public class TeleConfigMappingResourceImpl  implements TeleConfigMapping{
	

	@Override
	public Map getTeleMapping(String teleCode) {
		Map map=new HashMap();
		String serviceName=Resources.getValue("tele", new StringBuilder("serviceName_").append(teleCode).toString());
		String methodName=Resources.getValue("tele", new StringBuilder("methodName_").append(teleCode).toString());
		map.put("serviceName", serviceName);
		map.put("methodName", methodName);

		return map;
	}

	@Override
	public void setTeleMapping(String teleCode, Map map) {
		
	}

}
