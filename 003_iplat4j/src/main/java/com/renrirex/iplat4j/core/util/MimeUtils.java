package com.renrirex.iplat4j.core.util;

import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;

/**
 * MIME types of files.
 */
public class MimeUtils {

	/** The MIME type for the file name's extension, e.g. "application/vnd.ms-excel" for .xls; null when unknown. */
	public static String getFileMimeType(String fileName) {
		// Only the extension counts; the file itself is not read. An unknown or missing extension
		// gives null.
		MediaType type = MediaTypeFactory.getMediaType(fileName).orElse(null);
		return type == null ? null : type.toString();
	}
}
