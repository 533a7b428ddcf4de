/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * Reads and sets a local file's read-only flag with java.io.File (the SDK does it natively).
 */
package com.microsoft.tfs.jni;

import java.io.File;

public class FileSystemUtils {

	private static final FileSystemUtils INSTANCE = new FileSystemUtils();

	public static FileSystemUtils getInstance() {
		return INSTANCE;
	}

	public FileSystemAttributes getAttributes(File file) {
		return new FileSystemAttributes(file.exists() && !file.canWrite());
	}

	public boolean setAttributes(File file, FileSystemAttributes attributes) {
		return file.setWritable(!attributes.isReadOnly());
	}
}
