/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * How far below a path an operation reaches.
 */
package com.microsoft.tfs.core.clients.versioncontrol.soapextensions;

public enum RecursionType {
	NONE, ONE_LEVEL
}
