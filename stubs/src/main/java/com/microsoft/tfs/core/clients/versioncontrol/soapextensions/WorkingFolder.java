/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * A mapping of a server path to a local folder.
 */
package com.microsoft.tfs.core.clients.versioncontrol.soapextensions;

public class WorkingFolder {

	public WorkingFolder(String serverItem, String localItem) {
	}
}
