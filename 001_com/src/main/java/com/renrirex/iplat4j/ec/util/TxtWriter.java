package com.renrirex.iplat4j.ec.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Writes a String to a text file in the given encoding, creating the parent folders.
 */
public class TxtWriter {

	/**
	 * Replaces the file's content.
	 */
	public static void saveToFile(String content, File file, String encode) throws IOException {
		// Commons IO creates any missing parent directories before writing.
		FileUtils.writeStringToFile(file, content, encode);
	}

	/**
	 * Adds the content at the end of the file.
	 */
	public static void appendToFile(String content, File file, String encode) throws IOException {
		// The true flag appends, and the file is created if it does not exist.
		FileUtils.writeStringToFile(file, content, encode, true);
	}
}
