/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * Listens for errors that do not stop an operation.
 */
package com.microsoft.tfs.core.clients.versioncontrol.events;

public interface NonFatalErrorListener {

	void onNonFatalError(NonFatalErrorEvent event);
}
