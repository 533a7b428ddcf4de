/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * The text encoding a file is kept in on the server.
 */
package com.microsoft.tfs.core.util;

public class FileEncoding {

	public static final FileEncoding UTF_8 = new FileEncoding();
}
