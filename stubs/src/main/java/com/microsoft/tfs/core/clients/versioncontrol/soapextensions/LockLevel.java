/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * The lock a pending change takes.
 */
package com.microsoft.tfs.core.clients.versioncontrol.soapextensions;

public enum LockLevel {
	UNCHANGED
}
