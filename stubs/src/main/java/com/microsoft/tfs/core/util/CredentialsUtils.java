/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * This build has no integrated Windows sign-in, so default credentials are never supported.
 */
package com.microsoft.tfs.core.util;

public class CredentialsUtils {

	public static boolean supportsDefaultCredentials() {
		return false;
	}
}
