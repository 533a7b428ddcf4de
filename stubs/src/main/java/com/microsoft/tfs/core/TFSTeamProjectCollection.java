/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * Connecting to a server always fails with UnsupportedOperationException, so no client is ever handed out.
 */
package com.microsoft.tfs.core;

import com.microsoft.tfs.core.clients.versioncontrol.VersionControlClient;
import com.microsoft.tfs.core.config.persistence.PersistenceStoreProvider;
import com.microsoft.tfs.core.httpclient.Credentials;

import java.net.URI;

public class TFSTeamProjectCollection {

	public TFSTeamProjectCollection(URI collectionURI, Credentials credentials) {
		throw new UnsupportedOperationException("no TFS client in this build: cannot connect to " + collectionURI);
	}

	public VersionControlClient getVersionControlClient() {
		throw new UnsupportedOperationException("not connected to a TFS server");
	}

	public PersistenceStoreProvider getPersistenceStoreProvider() {
		throw new UnsupportedOperationException("not connected to a TFS server");
	}

	public void close() {
	}
}
