/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * This computer's cache of the server's workspaces; there is none without a server.
 */
package com.microsoft.tfs.core.clients.versioncontrol;

import com.microsoft.tfs.core.config.persistence.PersistenceStoreProvider;

public abstract class Workstation {

	public static Workstation getCurrent(PersistenceStoreProvider persistenceStoreProvider) {
		// the workspaces of a local folder need no cache
		return new Workstation() {
			public void ensureUpdateWorkspaceInfoCache(VersionControlClient client, String ownerName) {
			}
		};
	}

	public abstract void ensureUpdateWorkspaceInfoCache(VersionControlClient client, String ownerName);
}
