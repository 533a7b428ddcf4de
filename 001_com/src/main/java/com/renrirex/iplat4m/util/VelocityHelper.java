/*
 * Loads code templates from the classpath through one lazily created Velocity engine, choosing the
 * IOS or Android template folder by platform.
 */
package com.renrirex.iplat4m.util;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Loads the code templates from the classpath: iplat4m/IOSTemplate/NAME.vm for platform "i",
 * iplat4m/AndroidTemplate/NAME.vm otherwise.
 */
public class VelocityHelper {

	private static VelocityEngine engine;

	/**
	 * Synchronized so concurrent first calls build only one engine.
	 */
	private static synchronized VelocityEngine getEngine() throws Exception {
		if (engine == null) {
			VelocityEngine ve = new VelocityEngine();
			ve.setProperty(RuntimeConstants.RESOURCE_LOADER, "classpath");
			ve.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
			ve.init();
			// Assigned only after init succeeds, so a failed init leaves null and the next call
			// retries.
			engine = ve;
		}
		return engine;
	}

	public static Template getTemplate(String name, String platform) {
		// Any platform text starting with "i", e.g. "ios", picks the iOS folder.
		String folder = platform.startsWith("i") ? "IOSTemplate" : "AndroidTemplate";
		try {
			return getEngine().getTemplate("iplat4m/" + folder + "/" + name + ".vm", "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException("code template " + name + " not found", e);
		}
	}
}
