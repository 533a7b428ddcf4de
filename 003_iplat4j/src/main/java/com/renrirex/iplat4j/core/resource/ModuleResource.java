/*
 * Static shortcut that forwards a project English name to the bridge factory's project info loader
 * to get its module prefixes.
 */
package com.renrirex.iplat4j.core.resource;

import com.renrirex.iplat4j.core.IplatBridgeFactory;

import java.util.List;
import java.util.Map;

public class ModuleResource{


	public static List<Map> getModulePrefixByProjectEname(String projectEname) {
		return IplatBridgeFactory.getProjectInfoLoader().getModulePrefixByProjectEname(projectEname);
	}

}
