package com.renrirex.iplat4j.core.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Helpers of the resource (message and setting) providers.
 */
public class ResourceUtils {

	private static final PathMatchingResourcePatternResolver RESOLVER = new PathMatchingResourcePatternResolver();

	/** The key a resource is kept under for a locale suffix: "key_suffix", or the key alone. */
	public static String resourceKey(String key, String suffix) {
		// Example: "title" with "zh_CN" gives "title_zh_CN". A null or blank suffix leaves the key
		// as it is.
		if (suffix == null || suffix.trim().length() == 0) {
			return key;
		}
		return key + "_" + suffix;
	}

	/**
	 * The existing resources at the locations, which may be Spring patterns such as
	 * "classpath*:i18n/*.properties"; a location that cannot be read is skipped.
	 */
	public static List<Resource> getResources(String[] locations) {
		List<Resource> list = new ArrayList<Resource>();
		if (locations == null) {
			return list;
		}
		for (int i = 0; i < locations.length; i++) {
			try {
				// Each location is trimmed before it is resolved.
				Resource[] found = RESOLVER.getResources(locations[i].trim());
				for (int j = 0; j < found.length; j++) {
					// A location without a wildcard yields a resource even when nothing is there,
					// hence the exists check.
					if (found[j].exists()) {
						list.add(found[j]);
					}
				}
			} catch (IOException e) {
				// an unreadable location gives no resource
			}
		}
		// Order follows the locations, and a resource matched by two locations appears twice.
		return list;
	}
}
