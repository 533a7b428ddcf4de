/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * A server workspace (handed out only by a client, so none exists here).
 */
package com.microsoft.tfs.core.clients.versioncontrol.soapextensions;

import com.microsoft.tfs.core.clients.versioncontrol.GetOptions;
import com.microsoft.tfs.core.clients.versioncontrol.PendChangesOptions;
import com.microsoft.tfs.core.clients.versioncontrol.specs.ItemSpec;
import com.microsoft.tfs.core.util.FileEncoding;

public interface Workspace {

	String getMappedLocalPath(String serverPath);

	void createWorkingFolder(WorkingFolder workingFolder);

	void get(GetRequest request, GetOptions options);

	int pendEdit(ItemSpec[] items, LockLevel lockLevel, FileEncoding encoding, GetOptions getOptions, PendChangesOptions pendOptions);

	int pendAdd(String[] paths, boolean recursive, FileEncoding encoding, LockLevel lockLevel, GetOptions getOptions, PendChangesOptions pendOptions);

	int pendDelete(ItemSpec[] items, LockLevel lockLevel, GetOptions getOptions, PendChangesOptions pendOptions);

	PendingSet getPendingChanges();

	int checkIn(PendingChange[] changes, String comment);

	int checkIn(PendingChange[] changes, String committer, String author, String comment, Object checkinNote, Object[] associatedWorkItems, Object policyOverride);
}
