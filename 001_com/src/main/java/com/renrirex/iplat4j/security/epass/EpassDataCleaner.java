/*
 * Removes the current project's data through the security bridge, keyed by the project name from
 * FrameworkInfo.
 */
package com.renrirex.iplat4j.security.epass;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

/**
 * 清理当前项目在ePass中的数据
 */
public class EpassDataCleaner {

	/**
	 * 清理数据
	 */
	public static void clean() {
		try {
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			String project = FrameworkInfo.getProjectEname();
			b.clean(project);
		} catch (Exception e) {
			// Exceptions are only printed, so callers get no failure signal.
			e.printStackTrace();
		}
	}
}
