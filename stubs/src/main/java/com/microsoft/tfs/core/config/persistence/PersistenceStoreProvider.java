/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * Where the client keeps its local caches (handed out only by a connection).
 */
package com.microsoft.tfs.core.config.persistence;

public interface PersistenceStoreProvider {
}
