/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * Where a client's listeners are registered.
 */
package com.microsoft.tfs.core.clients.versioncontrol.events;

public interface VersionControlEventEngine {

	void addNonFatalErrorListener(NonFatalErrorListener listener);
}
