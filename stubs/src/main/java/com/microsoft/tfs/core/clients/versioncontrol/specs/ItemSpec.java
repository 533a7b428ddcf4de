/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * A server or local path and how far below it to reach.
 */
package com.microsoft.tfs.core.clients.versioncontrol.specs;

import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.RecursionType;

public class ItemSpec {

	private final String item;

	public ItemSpec(String item, RecursionType recursionType) {
		this.item = item;
	}

	public String getItem() {
		return item;
	}
}
