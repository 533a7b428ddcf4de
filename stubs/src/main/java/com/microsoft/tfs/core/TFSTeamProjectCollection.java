/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * A collection at a file: URI is a folder on this machine, worked on in place (LocalFolderVersionControl);
 * connecting to any other server fails with UnsupportedOperationException.
 */
package com.microsoft.tfs.core;

import com.microsoft.tfs.core.clients.versioncontrol.LocalFolderVersionControl;
import com.microsoft.tfs.core.clients.versioncontrol.VersionControlClient;
import com.microsoft.tfs.core.config.persistence.PersistenceStoreProvider;
import com.microsoft.tfs.core.httpclient.Credentials;
import java.net.URI;
import java.nio.file.Paths;

public class TFSTeamProjectCollection {

	private final VersionControlClient client;

	/**
	 * Credentials are ignored here; the SDK signs in with them.
	 */
	public TFSTeamProjectCollection(URI collectionURI, Credentials credentials) {
		if (!"file".equals(collectionURI.getScheme())) {
			throw new UnsupportedOperationException("no TFS client in this build: cannot connect to " + collectionURI);
		}
		client = LocalFolderVersionControl.of(Paths.get(collectionURI.getSchemeSpecificPart()));
	}

	public VersionControlClient getVersionControlClient() {
		return client;
	}

	public PersistenceStoreProvider getPersistenceStoreProvider() {
		return new PersistenceStoreProvider() {
		};
	}

	public void close() {
	}
}
