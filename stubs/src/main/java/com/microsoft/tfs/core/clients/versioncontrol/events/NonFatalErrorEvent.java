/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * An error that did not stop an operation.
 */
package com.microsoft.tfs.core.clients.versioncontrol.events;

public interface NonFatalErrorEvent {

	String getMessage();

	Throwable getFailure();

	EventSource getEventSource();
}
