/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * Makes a java.net.URI from a server address.
 */
package com.microsoft.tfs.core.util;

import java.net.URI;

public class URIUtils {

	public static URI newURI(String uri) {
		return URI.create(uri);
	}
}
