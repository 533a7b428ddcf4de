/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * The version control of a folder on this machine, which is its own workspace: server path "$/a/b" is
 * <folder>/a/b; pending adds, edits and deletes are kept until they are checked in, and a check-in deletes
 * the files of its pending deletes and gives the next changeset number. Like a server, a folder keeps them
 * from one connection to the next.
 */
package com.microsoft.tfs.core.clients.versioncontrol;

import com.microsoft.tfs.core.clients.versioncontrol.exceptions.VersionControlException;
import com.microsoft.tfs.core.clients.versioncontrol.events.VersionControlEventEngine;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.GetRequest;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.Item;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.ItemSet;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.LockLevel;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.PendingChange;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.PendingSet;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.RecursionType;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.WorkingFolder;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.Workspace;
import com.microsoft.tfs.core.clients.versioncontrol.specs.ItemSpec;
import com.microsoft.tfs.core.util.FileEncoding;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFolderVersionControl implements VersionControlClient, Workspace {

	private final Path root;
	/** server item -> true when the change deletes it */
	private final Map<String, Boolean> pending = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());
	private int changeset;

	private static final Map<Path, LocalFolderVersionControl> FOLDERS = new ConcurrentHashMap<Path, LocalFolderVersionControl>();

	/** the version control of the folder */
	public static LocalFolderVersionControl of(Path folder) {
		return FOLDERS.computeIfAbsent(folder.toAbsolutePath().normalize(), LocalFolderVersionControl::new);
	}

	private LocalFolderVersionControl(Path root) {
		this.root = root;
		this.root.toFile().mkdirs();
	}

	/**
	 * Name and owner are ignored and this folder is always returned; the SDK looks up the named
	 * workspace.
	 */
	public Workspace getWorkspace(String workspaceName, String workspaceOwner) {
		return this;
	}

	public Item getItem(String path) {
		if (!local(path).exists()) {
			throw new VersionControlException();
		}
		return new Item() {
		};
	}

	public ItemSet getItems(String path, RecursionType recursion) {
		return new ItemSet() {
		};
	}

	public VersionControlEventEngine getEventEngine() {
		return listener -> {
		};
	}

	public String getMappedLocalPath(String serverPath) {
		return local(serverPath).getPath();
	}

	/** the folder is mapped as a whole */
	public void createWorkingFolder(WorkingFolder workingFolder) {
	}

	/** the working folder holds the latest version already */
	public void get(GetRequest request, GetOptions options) {
	}

	public int pendEdit(ItemSpec[] items, LockLevel lockLevel, FileEncoding encoding, GetOptions getOptions, PendChangesOptions pendOptions) {
		for (ItemSpec item : items) {
			pending.put(server(item.getItem()), Boolean.FALSE);
		}
		return items.length;
	}

	/**
	 * recursive is ignored, so a folder's contents are not pended, unlike in the SDK.
	 */
	public int pendAdd(String[] paths, boolean recursive, FileEncoding encoding, LockLevel lockLevel, GetOptions getOptions, PendChangesOptions pendOptions) {
		for (String path : paths) {
			pending.put(server(path), Boolean.FALSE);
		}
		return paths.length;
	}

	public int pendDelete(ItemSpec[] items, LockLevel lockLevel, GetOptions getOptions, PendChangesOptions pendOptions) {
		for (ItemSpec item : items) {
			pending.put(server(item.getItem()), Boolean.TRUE);
		}
		return items.length;
	}

	public PendingSet getPendingChanges() {
		return () -> pending.keySet().stream().map(item -> (PendingChange) () -> item).toArray(PendingChange[]::new);
	}

	public int checkIn(PendingChange[] changes, String comment) {
		for (PendingChange change : changes) {
			if (change != null && Boolean.TRUE.equals(pending.remove(change.getServerItem()))) {
				local(change.getServerItem()).delete();
			}
		}
		// Numbers restart at 1 in each JVM, unlike a server's changesets.
		return ++changeset;
	}

	public int checkIn(PendingChange[] changes, String committer, String author, String comment, Object checkinNote,
			Object[] associatedWorkItems, Object policyOverride) {
		return checkIn(changes, comment);
	}

	private File local(String path) {
		return path.startsWith("$/") ? root.resolve(path.substring(2)).toFile() : new File(path);
	}

	private String server(String path) {
		return path.startsWith("$/") ? path : "$/" + root.relativize(new File(path).toPath().toAbsolutePath().normalize()).toString().replace(File.separatorChar, '/');
	}
}
