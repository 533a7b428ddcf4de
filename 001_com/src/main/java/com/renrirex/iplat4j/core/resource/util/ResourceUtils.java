package com.renrirex.iplat4j.core.resource.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.io.Resource;

/**
 * Helpers of the older line's resource providers: everything of core.util.ResourceUtils, plus
 * files that are marked when read so that a refresh reads only the changed ones.
 */
public class ResourceUtils extends com.renrirex.iplat4j.core.util.ResourceUtils {

	/** Last-modified time of each file when it was last read, by absolute path. */
	private static final Map<String, Long> MARKS = new ConcurrentHashMap<String, Long>();

	/** The files at the locations, each marked as read now. */
	public static List getAndMarkFiles(String[] locations) {
		return files(locations, false);
	}

	/** The files at the locations that changed since they were last marked, marked again. */
	public static List getAndMarkChangedFiles(String[] locations) {
		return files(locations, true);
	}

	private static List files(String[] locations, boolean changedOnly) {
		List files = new ArrayList();
		List<Resource> resources = getResources(locations);
		for (int i = 0; i < resources.size(); i++) {
			File file;
			try {
				file = resources.get(i).getFile();
			} catch (IOException e) {
				continue; // not a plain file, e.g. inside a jar
			}
			Long modified = Long.valueOf(file.lastModified());
			// Every file found is marked, whether it is returned or not. The previous mark is null
			// for a file never read, so a new file counts as changed.
			Long marked = MARKS.put(file.getAbsolutePath(), modified);
			// Because getAndMarkFiles marks too, a later changed-only call skips files that have
			// not changed since then.
			if (!changedOnly || !modified.equals(marked)) {
				files.add(file);
			}
		}
		return files;
	}
}
