/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * The latest version of an item.
 */
package com.microsoft.tfs.core.clients.versioncontrol.specs.version;

public class LatestVersionSpec extends VersionSpec {

	public static final LatestVersionSpec INSTANCE = new LatestVersionSpec();
}
