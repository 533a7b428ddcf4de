/*
 * Wraps the Team Foundation Server Java SDK in static methods that share one connection, one
 * version-control client and one workspace, all held in static fields. init must run first. It
 * reads the collection URL, user name and workspace name from the "message" resources, connects,
 * refreshes the workstation's workspace cache and looks up the workspace; every other method reads
 * those fields. The writing methods follow one path: map a server path to its local path, write
 * the text there with writeFileContents, pend an add, edit or delete, then pass the server paths
 * to checkinPendingChanges. close releases the connection.
 */
package com.renrirex.iplat4j.ed.tfs;

import com.renrirex.iplat4j.core.resource.Resources;
import com.microsoft.tfs.core.TFSTeamProjectCollection;
import com.microsoft.tfs.core.clients.versioncontrol.GetOptions;
import com.microsoft.tfs.core.clients.versioncontrol.PendChangesOptions;
import com.microsoft.tfs.core.clients.versioncontrol.VersionControlClient;
import com.microsoft.tfs.core.clients.versioncontrol.Workstation;
import com.microsoft.tfs.core.clients.versioncontrol.events.NonFatalErrorEvent;
import com.microsoft.tfs.core.clients.versioncontrol.events.NonFatalErrorListener;
import com.microsoft.tfs.core.clients.versioncontrol.exceptions.VersionControlException;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.GetRequest;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.ItemSet;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.LockLevel;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.PendingChange;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.PendingSet;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.RecursionType;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.WorkingFolder;
import com.microsoft.tfs.core.clients.versioncontrol.soapextensions.Workspace;
import com.microsoft.tfs.core.clients.versioncontrol.specs.ItemSpec;
import com.microsoft.tfs.core.clients.versioncontrol.specs.version.LatestVersionSpec;
import com.microsoft.tfs.core.config.persistence.PersistenceStoreProvider;
import com.microsoft.tfs.core.httpclient.Credentials;
import com.microsoft.tfs.core.httpclient.DefaultNTCredentials;
import com.microsoft.tfs.core.httpclient.UsernamePasswordCredentials;
import com.microsoft.tfs.core.util.CredentialsUtils;
import com.microsoft.tfs.core.util.FileEncoding;
import com.microsoft.tfs.core.util.URIUtils;
import com.microsoft.tfs.jni.FileSystemAttributes;
import com.microsoft.tfs.jni.FileSystemUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;

public class TFSHelper {
	/**
	 * Encoding passed to pendAdd and pendEdit. The text itself is written by writeFileContents
	 * with the "UTF-8" name given by each caller.
	 */
	private static FileEncoding FILE_ENCODING = FileEncoding.UTF_8;
	private static String COLLECTION_URL = "";
	private static String USERNAME = "";
	private static String PASSWORD = "";
	private static String SHAREDWORKSPACE = "";
	/**
	 * Shared by every caller of the class. A successful init sets tpc, vcc and workspace, and
	 * later calls use whatever the last init set.
	 */
	private static TFSTeamProjectCollection tpc = null;
	private static VersionControlClient vcc = null;
	private static Workspace workspace = null;

	public TFSHelper() {

	}

	/**
	 * 连接tfs服务器并获取Workspace.
	 * 
	 * @param password
	 */
	public static boolean  init(String password) {
		// USERNAME must be read before connectToTFS, because connectToTFS picks the credential
		// type from it. Any exception is printed and turns into false; fields assigned before the
		// failure keep their new values.
		try {
			COLLECTION_URL = Resources.getValue("message","E_plat_tfs_srcserv");
			USERNAME = Resources.getValue("message","E_plat_tfs_username");
			SHAREDWORKSPACE = Resources.getValue("message","E_plat_tfs_workspace");
			// 连接TFS服务器
			tpc = connectToTFS(password);
			// connectToTFS has already assigned tpc, which makesureCacheUpdated reads next, so the
			// workspace lookup below runs against a refreshed workstation cache.
			vcc = tpc.getVersionControlClient();
			// 缓存更新
			makesureCacheUpdated();
			// 获取Workspace

			workspace = vcc.getWorkspace(SHAREDWORKSPACE, USERNAME);
			
			
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 连接TFS服务器,获取TeamProjectCollection
	 * 
	 * @return
	 */
	public static TFSTeamProjectCollection connectToTFS(String password) {
		// 获取凭证: NTLM or username/password
		Credentials credentials;
		// A non-empty user name, or a platform without default credentials, selects user name and
		// password. Only a null or empty USERNAME on a platform that supports default credentials
		// uses the current NT login, and then the password argument is ignored.
		if ((USERNAME != null && USERNAME.length() != 0)
				|| !CredentialsUtils.supportsDefaultCredentials()) {
			credentials = new UsernamePasswordCredentials(USERNAME,
					password);
		} else {
			credentials = new DefaultNTCredentials();
		}

		// Assigns the shared tpc as well as returning it, so calling this method directly replaces
		// the connection the other methods use.
		tpc = new TFSTeamProjectCollection(URIUtils.newURI(COLLECTION_URL),
				credentials);

		return tpc;
	}

	/**
	 * 更新cache
	 */
	public static void makesureCacheUpdated() {
		// Does nothing before a connection exists. It takes the version-control client from tpc
		// rather than from the static vcc, so it works before init assigns vcc.
		if (tpc != null) {
			PersistenceStoreProvider psp = tpc.getPersistenceStoreProvider();
			VersionControlClient vcc = tpc.getVersionControlClient();
			Workstation.getCurrent(psp).ensureUpdateWorkspaceInfoCache(vcc,
					USERNAME);
		}

	}
	
	/**
	 * 添加监听器
	 */
	private static void addListener() {
		// Requires vcc to be set. Each non-fatal error's message, originating thread id and
		// failure are printed to standard output.
		vcc.getEventEngine().addNonFatalErrorListener(
				new NonFatalErrorListener() {
					@Override
					public void onNonFatalError(final NonFatalErrorEvent e) {
						System.out.println("Got error:" + e.getMessage());
						System.out.println("Got error;"
								+ e.getEventSource().getOriginatingThread()
										.getId());
						System.out.println("Got error;" + e.getFailure());
					}
				});

	}

	public static Workspace getWorkspace() {
		return workspace;
	}
	
	/**
	 * 判断backingfile里是否存在对应的workingFolder项目.
	 * projectName is backingfile
	 */
	public static boolean isExistWorkingFolder(String projectName) {
		// The project name is turned into a server root path, for example "demo" becomes "$/demo".
		// A null local path means the workspace has no working folder for it.
		String url = workspace.getMappedLocalPath("$/"+projectName);
		if (url == null) 
			return false;
		else
			return true;
	}
	
	/**
	 * 判断filePath（文件相对路径）是否存在.
	 * 
	 */
	public static boolean isExistFile(String filename) {
		try {
			// getItem throws VersionControlException when the item cannot be resolved, and that is
			// read as "does not exist". Other exceptions propagate to the caller.
			vcc.getItem(filename);
			return true;
		} catch (VersionControlException ex) {
			return false;
		}
		
	}
	
	
	public static void initWorkingFolder(String projectName) {
		if (!isExistWorkingFolder(projectName)){
			// Maps "$/name" to "E:\name", for example "demo" to "E:\demo". It runs only when no
			// mapping exists yet, so repeated calls do not add a second working folder.
			WorkingFolder workingFolder = new WorkingFolder("$/"+projectName, "E:\\" + projectName);
			
			workspace.createWorkingFolder(workingFolder);
		}
	}
	
	
	public static FileInputStream openFile(String url) {
		ItemSpec spec = new ItemSpec(url, RecursionType.NONE);
		GetRequest request = new GetRequest(spec, LatestVersionSpec.INSTANCE);

		// Downloads the latest version of this one item into its mapped folder before opening it.
		// Returns null if the local file is still missing; the caller must close the stream.
		workspace.get(request, GetOptions.NONE);
		try {
			return new FileInputStream(workspace.getMappedLocalPath(url));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
    /**
     * Writes textual contents to a file. File is written using the specified
     * encoding; if the file already exists, it is overwritten.
     *
     * Creates all parent directories for the specified file, if necessary.
     * Line endings are written as CRLF.
     *
     * @param file
     *        the {@link File} to write (must not be <code>null</code>)
     * @param text
     *        the textual contents to write (must not be <code>null</code>)
     * @param fileEncoding
     *        the encoding to use for the text (must not be <code>null</code>)
     */
    public static void writeFileContents(
        final File file,
        final String text,
        final String fileEncoding) {
        // Clears the read-only attribute first, so that FileOutputStream can open an existing file
        // to overwrite it.
        if (file.exists()){
        	setReadOnly(file, false);
        }
        try {
        	BufferedWriter bw = null;
        	try {
        		final File parent = file.getParentFile();
        		if (parent != null && !parent.exists()) {
        			parent.mkdirs();
        		}
	
        		bw = new BufferedWriter(
	            new OutputStreamWriter(new FileOutputStream(file), fileEncoding));
	
        		final StringReader tR = new StringReader(text);
        		int i;
        		// cr records a pending '\r'. "\r\n" and "\n" each become one CRLF, and a lone '\r'
        		// becomes CRLF when another character follows it. For example, "a\rb\nc" is
        		// written as "a\r\nb\r\nc".
        		boolean cr = false;
        		String lineend =  "\r\n";
        		
        		while ((i = tR.read()) >= 0) {
        			if (i == '\r') {
        				cr = true;
        			} else if (i == '\n') {
        				bw.write(lineend);
        				cr = false;
        			} else {
        				if (cr) {
        					bw.write(lineend);
        					bw.write(i);
        					cr = false;
        				} else {
        					bw.write(i);
        					cr = false;
        				}
        			}
        		}
        		
        		bw.flush();
        	} catch (final Exception e) {
        		// Rethrown here so the outer catch wraps any failure, including a failure in
        		// close, in a RuntimeException that names the file.
        		throw e;
        	}finally {
	             if (bw != null) {
	                 bw.close();
	             }
	        }
        } catch (final Throwable t) {
        throw new RuntimeException(
            "Failed to write contents to file " + file,
            t);
    	}
 	}
	
	/**
	 * 设置文件只读属性
	 * @param file
	 * @param readOnly
	 */
	public static void setReadOnly(final File file, final boolean readOnly)   {
		FileSystemAttributes attr = FileSystemUtils.getInstance().getAttributes(file);
		// The attributes are written back only when the flag actually changes.
		if (readOnly != attr.isReadOnly())
		{
			attr.setReadOnly(readOnly);
			FileSystemUtils.getInstance().setAttributes(file, attr);

		}
	}
	
	/**
	 * 签出文件
	 * @param url
	 * @return
	 */
	public static boolean checkout(String url) {
			// Returns true only when it pends a new edit. It returns false when url already has a
			// pending change of any kind, because ifCheckedOut matches all change types, not only
			// edits.
			if (!ifCheckedOut(url)) {
				ItemSpec fileSpec = new ItemSpec(url, RecursionType.NONE);
				workspace.pendEdit(new ItemSpec[] {fileSpec},
						LockLevel.UNCHANGED, FILE_ENCODING, GetOptions.NONE,
						PendChangesOptions.NONE);
				return true;
			}
		return false;
	}
	
	/**
	 * 判断文件是否已经被签出,true 已经被签出
	 * @param url
	 * @return
	 */
	private static boolean ifCheckedOut(String url){
		PendingSet pendingSet = workspace.getPendingChanges();		
		if (pendingSet != null) {
			PendingChange[] pendingChanges = pendingSet
					.getPendingChanges();
			if (pendingChanges != null) {
				for (PendingChange pendingChange : pendingChanges) {
					// Matching uses exact String.equals on the server path, so case and separators
					// must match the server item exactly.
					if (pendingChange.getServerItem().equals(url)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 修改文件.
	 * @param url
	 * @param fileContent
	 * @param author
	 * @param comment
	 * @return
	 */
	public static int editFile(String url, String fileContent,String author, String comment) {
		// Needs a prior checkout. Without a pending change for url it returns -1 and writes
		// nothing; otherwise it returns the value from checkinPendingChanges.
		if (ifCheckedOut(url)) {
			String localUrl = workspace.getMappedLocalPath(url);
			File file = new File(localUrl);
			writeFileContents(file, fileContent, "UTF-8");
			
			return checkinPendingChanges(author, new String[] { url }, comment);
		}else {
			return -1;
		}
		
	}
	
	/**
	 * 添加文件
	 * @param url
	 * @param fileContent
	 * @param author
	 * @param comment
	 * @return int
	 */
	public static int addFile(String url,String fileContent,String author, String comment){
		// The file is written and pended by its local path, but checked in by its server path,
		// because checkinPendingChanges matches server items.
		String localUrl = workspace.getMappedLocalPath(url);
		File file = new File(localUrl);
		writeFileContents(file, fileContent, "UTF-8");
		
			workspace.pendAdd(new String[] { localUrl }, false, FILE_ENCODING, LockLevel.UNCHANGED,
				GetOptions.NONE, PendChangesOptions.NONE);
			return checkinPendingChanges(author, new String[] { url },	comment);

	}
	

	/**
	 * 修改、添加字符文本文件.
	 * @param urls
	 * @param contents
	 * @param author
	 * @param comment
	 * @return
	 */
	public static int checkInFiles(String[] urls, String[] contents, String author, String comment) {
		
		// urls and contents are parallel arrays indexed together. Null or empty urls are skipped
		// together with their contents entry, and all remaining urls go into a single check-in.
		// For example, {"$/p/a", "", "$/p/b"} writes contents[0] and contents[2] and checks in two
		// paths.
		ArrayList<String> fileurls = new ArrayList();
		for (int i = 0;i<urls.length;i++){
			if (urls[i] != null && urls[i].length() != 0) {
				// test if new file exists in tfs, if yes,do checkout,else do pending add
				fileurls.add(urls[i]);
				String localUrl = workspace.getMappedLocalPath(urls[i]);
				File file = new File(localUrl);
				writeFileContents(file, contents[i], "UTF-8");
				// Chooses between pending an add and going through checkout, depending on whether
				// isExistFile finds localUrl.
				if (!isExistFile(localUrl)){
					workspace.pendAdd(new String[] { localUrl }, false, FILE_ENCODING, LockLevel.UNCHANGED,
							GetOptions.NONE, PendChangesOptions.NONE);
					
				}else{
					checkout(localUrl);
				}
			}
		}
		return checkinPendingChanges(author, fileurls.toArray(new String[fileurls.size()]), comment);
	}
	
	/**
	 * 删除文件
	 * @param url
	 * @param author
	 * @param comment
	 */
	public static void deleteFile(String url,String author, String comment){
		ItemSpec renamedFileSpec = new ItemSpec(
				url, RecursionType.NONE);
		workspace.pendDelete(new ItemSpec[] {renamedFileSpec},
				LockLevel.UNCHANGED, GetOptions.NONE, PendChangesOptions.NONE);
		// The changeset number returned by the check-in is discarded.
		checkinPendingChanges(author, new String[] { url },comment);
	}
	
	/**
	 * 递交更改到TFS Server
	 * 
	 * @param author
	 * @param serverUrls
	 * @param comment
	 * @return
	 */
	public static int checkinPendingChanges(String author, String[] serverUrls,
			String comment) {
		PendingSet pendingSet = workspace.getPendingChanges();
		// cs stays 0 when the workspace has no pending set or no pending changes, so 0 means
		// nothing was checked in.
		int cs = 0;
		if (pendingSet != null) {
			PendingChange[] pendingChanges = pendingSet.getPendingChanges();
			PendingChange[] pcs = null;
			if (pendingChanges != null) {
				// A null serverUrls checks in every pending change in the workspace. Otherwise the
				// matches are collected in the order of serverUrls, and a url listed twice adds
				// its change twice.
				if (serverUrls != null) {
					ArrayList<PendingChange> matched = new ArrayList<PendingChange>();
					// Only the pending changes whose server item matches one of serverUrls are
					// collected; unmatched urls add nothing.
					for (String url : serverUrls) {
						for (PendingChange pc : pendingChanges) {
							if (pc.getServerItem().equals(url)) {
								matched.add(pc);
							}
						}
					}
					// If nothing matches, an empty array is still passed to checkIn.
					pcs = matched.toArray(new PendingChange[matched.size()]);
				} else {
					pcs = pendingChanges;
				}

				if (author != null) {
					// With an author, the same name is passed in both identity positions of
					// checkIn. Without one, the two-argument overload is used.
					cs = workspace.checkIn(pcs, author, author, comment, null,
							null, null);
				} else {
					cs = workspace.checkIn(pcs, comment);
				}
			}
		}
		return cs;
	}
	
	/**
	 * 断开服务连接.
	 */
	public static void close() {
		tpc.close();
	}
	
	
	/**
	 * 获取parent目录下的文件目录.ItemSet包含该目录下的代码清单
	 * 
	 * @param parent
	 * @return
	 */
	public static ItemSet getDirectory(String parent) {
		// ONE_LEVEL stops at the direct children of parent and does not descend further.
		return vcc.getItems(parent, RecursionType.ONE_LEVEL);
	}

}
