/*
 * Receives a file upload one chunk per POST: each request carries a file name, Base64 data and a
 * position, and doPost validates it, then either cancels by deleting the partial file or appends
 * the chunk to the target file. Target paths come from a folder under the upload root, or from a
 * caller-given physical folder, and isWithinFolder checks that the resolved paths stay inside
 * their base. Every step writes its outcome into one result map through AddReturnParam, and
 * SendResponse turns that map into a JSON array of Key/Value objects. The Spring bean
 * file_UploadProcess gets a hook when the path is resolved and another when the final chunk is
 * written.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.upload.FileUploadProcess;
import com.renrirex.iplat4j.upload.UpLoadUtil;
import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet的基类。负责全部的上传文件的处理,支持分段上传;
 * 当客户端进行取消操作，那么删除已上传的文件；
 */
public class FileUploadServlet extends HttpServlet {

	/**
	 * 获取上传文件保存位置Token
	 * 
	 * @param result
	 *            结果的Map，可以为底层传入任何的数据
	 */
	protected String getResultChunkTag(Map<String, Object> result) {
		// Returns null when the map has no chunk-tag entry, otherwise the stored value's toString.
		if (result.containsKey(RadUploadConstants.ParamNameChunkTag)) {
			return result.get(RadUploadConstants.ParamNameChunkTag).toString();
		}
		return null;
	}

	/**
	 * 设置上传文件的保存位置Token
	 * 
	 * @param fileStream
	 *            保存位置Token
	 * @param result
	 *            结果的Map，可以为底层传入任何的数据
	 */
	protected void setResultChunkTag(Object fileStream, Map<String, Object> result) {
		// Stored under the same key that getResultChunkTag reads, so the two methods work as a
		// pair over the result map.
		AddReturnParam(RadUploadConstants.ParamNameChunkTag, fileStream, result);
	}

	/**
	 * 从网页上面获取上传文件的保存位置Token
	 * 
	 * @return 上传位置Token
	 */
	protected String getFormChunkTag(HttpServletRequest request) {
		return request.getParameter(RadUploadConstants.ParamNameChunkTag);
	}

	/**
	 * POST请求进入
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Collects every status flag and message for this request; SendResponse serializes it once
		// at the end.
		Map<String, Object> result = new HashMap<String, Object>();

		FileUploadProcess uploadProcess = null;
		// Fetched from the Spring context on each request and passed down, so GetFilePath and
		// SaveChunkData can call its hooks.
		uploadProcess = (FileUploadProcess) SpringApplicationContext.getApplicationContext().getBean("file_UploadProcess");

		String targetFolder = request.getParameter(RadUploadConstants.ParamNameTargetFolder); // 存放上传文件目标文件夹
		String targetPhysicalFolder = request.getParameter(RadUploadConstants.ParamNameTargetPhysicalFolder);
		boolean overwriteExistingFiles = false;
		// Only the literal "True", in any letter case, turns overwriting on; an absent parameter
		// or any other value leaves it false.
		if (request.getParameter(RadUploadConstants.ParamNameOverwriteExistingFiles) != null
				&& request.getParameter(RadUploadConstants.ParamNameOverwriteExistingFiles).equalsIgnoreCase("True")) {
			overwriteExistingFiles = true;
		}
		// Validation runs before the cancel check, so a cancel request still needs a non-empty
		// file name; IsValidRequest lets it through without data.
		if (!IsValidRequest(request, result)) { // 是否有效的请求
			InvalidRequest(result);
		} else if (request.getParameter(RadUploadConstants.ParamNameCancel) != null && request.getParameter(RadUploadConstants.ParamNameCancel).equalsIgnoreCase("True")) {
			// 如果是取消的请求，那么表示是客户端发起进行取消，那么直接中断此次传输
			CancelRequest(request, result, uploadProcess, targetPhysicalFolder, targetFolder);
		} else {
			ProcessStream(request, overwriteExistingFiles, result, uploadProcess, targetPhysicalFolder, targetFolder);
		}
		// Reached from all three branches, so the client always receives the JSON envelope.
		SendResponse(request, response, result);
	}

	/**
	 * 获取关联数据
	 * @return Map<String, Object>
	 */
	public Map<String, Object> GetAssociatedData() {
		// Empty here, so no associated data is sent; a subclass can override this public method to
		// add pairs to the final-chunk response built in ProcessStream.
		return new HashMap<String, Object>();
	}

	/**
	 * 是否为新文件请求
	 * @param request
	 * @return
	 */
	public boolean IsNewFileRequest(HttpServletRequest request) {
		// Marks the first chunk: InitializeChunkStorage then recreates the file, and ProcessStream
		// first checks whether the file already exists.
		if (request.getParameter(RadUploadConstants.ParamNameNewFileRequest) != null
				&& request.getParameter(RadUploadConstants.ParamNameNewFileRequest).equalsIgnoreCase("True")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为尾文件请求
	 * @param request
	 * @return
	 */
	public boolean IsFinalFileRequest(HttpServletRequest request) {
		// Marks the last chunk: SaveChunkData then calls processFileStream, and ProcessStream adds
		// the file identity fields.
		if (request.getParameter(RadUploadConstants.ParamNameFinalFileRequest) != null
				&& request.getParameter(RadUploadConstants.ParamNameFinalFileRequest).equalsIgnoreCase("True")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为最终上传请求
	 * @param request
	 * @return
	 */
	public boolean IsFinalUploadRequest(HttpServletRequest request) {
		if (request.getParameter(RadUploadConstants.ParamNameFinalUploadRequest) != null
				&& request.getParameter(RadUploadConstants.ParamNameFinalUploadRequest).equalsIgnoreCase("True")) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是一个有效的请求
	 */
	public boolean IsValidRequest(HttpServletRequest request,
			Map<String, Object> result) {
		// A failure here stores only a message; doPost adds success=false through InvalidRequest.
		String fileName = request.getParameter(RadUploadConstants.ParamNameFileName);
		if (fileName == null || fileName.equals("")) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, "Empty file name", result);
			return false;
		}

		String data = request.getParameter(RadUploadConstants.ParamNameData);
		if (data == null || data.equals("")) {
			// Any value of the cancel parameter, even "False", excuses missing data in this check,
			// while doPost cancels only on "True".
			if (request.getParameter(RadUploadConstants.ParamNameCancel) != null) {
				return true;
			}
			
			AddReturnParam(RadUploadConstants.ParamNameMessage, "Empty data stream", result);
			return false;
		}
		
		return true;
	}

	/**
	 * 中断此请求
	 */
	public void InvalidRequest(Map<String, Object> result) {
		AddReturnParam(RadUploadConstants.ParamNameSuccess, false, result);
	}

	/**
	 * 处理流程
	 * @param request
	 * @param overwriteExistingFiles
	 * @param result
	 * @param uploadProcess
	 * @param targetPhysicalFolder
	 * @param targetFolder
	 */
	public void ProcessStream(HttpServletRequest request,
			boolean overwriteExistingFiles, Map<String, Object> result,
			FileUploadProcess uploadProcess, String targetPhysicalFolder,
			String targetFolder) {
		String fileName = request.getParameter(RadUploadConstants.ParamNameFileName);
		// Returns null for an empty name, a rejected folder, or a name that resolves outside the
		// folder; in the last two cases a message has already been stored.
		String filePath = GetFilePath(fileName, request, result, uploadProcess, targetPhysicalFolder, targetFolder);

		// Added before any early return, so the client sees the flag on every path through this
		// method.
		AddReturnParam(RadUploadConstants.ParamNameFinalFileRequest, IsFinalFileRequest(request), result);

		if (filePath == null) {
			AddReturnParam(RadUploadConstants.ParamNameSuccess, false, result);
			// The message key is shared, so this replaces any message GetFilePath stored;
			// GetTargetFolder is called again only to name the folder, which formats as "null"
			// when it was rejected.
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("Cannot find the target folder [%s]", GetTargetFolder(targetPhysicalFolder, targetFolder, result)), result);
			return;
		}
		// Only the first chunk checks for an existing file; later chunks append to the file that
		// the first chunk created.
		if (IsNewFileRequest(request) && new File(filePath).exists() && !overwriteExistingFiles) {
			// 如果是新文件请求，且文件已经存在，且不允许覆盖的话，进行报错处理
			AddReturnParam(RadUploadConstants.ParamNameSuccess, false, result);
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("File already exists name:[%s], path:[%s]", fileName, filePath), result);
			return;
		}

		byte[] buffer;
		// If decoding fails, the method reports "Bad stream format" and stops before any file is
		// touched.
		try {
			// 开始解析base64的编码
			buffer = Base64.decode(request.getParameter(RadUploadConstants.ParamNameData));
		} catch (Exception ex) {
			AddReturnParam(RadUploadConstants.ParamNameSuccess, false, result);
			AddReturnParam(RadUploadConstants.ParamNameMessage, "Bad stream format", result);
			return;
		}

		// A missing or non-numeric position throws NumberFormatException out of doPost.
		long position = Long.parseLong(request.getParameter(RadUploadConstants.ParamNamePosition));

		// A mutable holder lets SaveChunkData return the file size alongside its boolean; because
		// of the && below, SaveChunkData runs only when InitializeChunkStorage succeeded.
		FileLength contentLength = new FileLength();
		// 获得是否上传成功,首先是否能初始化存储和是否能成功保存文件数据
		boolean success = InitializeChunkStorage(filePath, result, request)
				&& SaveChunkData(filePath, position, buffer, contentLength, uploadProcess, request, result);
		AddReturnParam(RadUploadConstants.ParamNameSuccess, success, result);
		// SaveChunkData resets the length to 0 and sets it only after a successful write, so after
		// any failure the final-chunk fields below are skipped.
		if (contentLength.length == 0L) {
			return;
		}

		String associatedDataString = "";

		// 如果上传的已经是最终的文件请求的话
		if (IsFinalFileRequest(request)) {
			// On the last chunk, the full server path is reported both as the file identifier and
			// as the path.
			AddReturnParam(RadUploadConstants.ParamNameFileIdent, filePath, result);

			AddReturnParam(RadUploadConstants.ParamNameFileName, fileName, result);
			AddReturnParam(RadUploadConstants.ParamNameFilePath, filePath, result);

			associatedDataString = "";
			Map<String, Object> associatedData = GetAssociatedData();
			// Builds comma-joined {"Key":...,"Value":"..."} fragments with backslashes doubled;
			// for example, key a with value x\y gives {"Key":"a","Value":"x\\y"}.
			if (associatedData.size() > 0) {
				for (String key : associatedData.keySet()) {
					Object value = associatedData.get(key);
					value = (value == null) ? "null" : value.toString();
					value = "\"" + value.toString().replace("\\", "\\\\") + "\"";
					associatedDataString += "{" + String.format("\"Key\":\"%s\",\"Value\":%s", key, value) + "},";
				}
				// Drops the trailing comma; the size guard means an empty map leaves the string as
				// "".
				associatedDataString = associatedDataString.substring(0, associatedDataString.length() - 1);
			}
			// When the string is non-empty it starts with "{", so SendResponse wraps it in [] as a
			// raw JSON array; an empty string is sent as "".
			AddReturnParam(RadUploadConstants.ParamNameAssociatedData, associatedDataString, result);
		}

		AddReturnParam(RadUploadConstants.ParamNameFinalFileRequest, IsFinalFileRequest(request), result);
	}

	/**
	 * 中断此次请求，并清除已上传的数据
	 * @param request
	 * @param result
	 * @param uploadProcess
	 * @param targetPhysicalFolder
	 * @param targetFolder
	 */
	public void CancelRequest(HttpServletRequest request,
			Map<String, Object> result, FileUploadProcess uploadProcess,
			String targetPhysicalFolder, String targetFolder) {
		String fileName = request.getParameter(RadUploadConstants.ParamNameFileName);
		// A cancel resolves the path the same way an upload does, so deletion is bound by the same
		// folder checks.
		String filePath = GetFilePath(fileName, request, result, uploadProcess, targetPhysicalFolder, targetFolder);
		if (filePath == null) {
			AddReturnParam(RadUploadConstants.ParamNameSuccess, false, result);
			return;
		}
		// RemoveFile sets the success flag itself.
		RemoveFile(filePath, result);
	}

	/**
	 * 删除服务器上面文件
	 * @param filePath
	 * @param result
	 * @return
	 */
	public boolean RemoveFile(String filePath, Map<String, Object> result) {
		boolean success = false;
		File file = new File(filePath);
		// A missing file only adds a message; delete still runs and returns false, so success is
		// reported as false.
		if (!file.exists()) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("File not found [%s]", filePath), result);
		}
		try {
			success = file.delete();
		} catch (Exception ex) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, ex.getMessage(), result);
		}

		AddReturnParam(RadUploadConstants.ParamNameSuccess, success, result);

		return success;
	}

	/**
	 * 获取服务器上面文件的路径
	 * @param request
	 * @param result
	 * @param uploadProcess
	 * @param targetPhysicalFolder
	 * @param targetFolder
	 * @return
	 */
	public String GetFilePath(HttpServletRequest request, Map<String, Object> result,
			FileUploadProcess uploadProcess, String targetPhysicalFolder,
			String targetFolder) {
		// Overload that reads the file name from the request and delegates.
		return GetFilePath(request.getParameter(RadUploadConstants.ParamNameFileName), request, result, uploadProcess, targetPhysicalFolder, targetFolder);
	}
	
	/**
	 * 获取客户端要上传的文件存放的位置
	 * @param fileName
	 * @param request
	 * @param result
	 * @param uploadProcess
	 * @param targetPhysicalFolder
	 * @param targetFolder
	 * @return
	 */
	public String GetFilePath(String fileName, HttpServletRequest request, Map<String, Object> result,
			FileUploadProcess uploadProcess, String targetPhysicalFolder,
			String targetFolder) {
		// 如果文件存放的名称为空，那么返回空值
		if (fileName == null || fileName.equals("")) {
			return null;
		}

		// 获取物理文件夹路径
		String targetFolderPath = GetTargetFolder(targetPhysicalFolder, targetFolder, result);

		if (targetFolderPath == null) {
			return null;
		}

		// 上传文件存放的路径
		String filePath = targetFolderPath + File.separator + fileName;
		// The canonical-path check refuses names that escape the folder; for example, folder /up/a
		// with name ../b resolves to /up/b, which does not start with /up/a/.
		if (!isWithinFolder(new File(targetFolderPath), new File(filePath))) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("Invalid file name [%s]", fileName), result);
			return null;
		}
		// Runs only after the path has passed the check and before any data is written; it
		// receives the folder and the bare name, not the joined path.
		uploadProcess.processFilePath(request, result, targetFolderPath, fileName);

		return filePath;
	}

	/**
	 * 获取文件夹物理地址
	 * @param targetPhysicalFolder
	 * @param targetFolder
	 * @param result
	 * @return
	 */
	public String GetTargetFolder(String targetPhysicalFolder,
			String targetFolder, Map<String, Object> result) {
		// Upload root from UpLoadUtil; when it is null, both containment checks below are skipped.
		String baseFolderPath = UpLoadUtil.getUploadFileKeepedDir();
		// 如果目标物理文件夹不为空且位于上传根目录内，那么直接返回
		if (targetPhysicalFolder != null && !targetPhysicalFolder.equals("")) {
			// A physical folder inside the root is returned as given and is not created here,
			// unlike the relative branch below.
			if (baseFolderPath != null && !isWithinFolder(new File(baseFolderPath), new File(targetPhysicalFolder))) {
				AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("Invalid target folder [%s]", targetPhysicalFolder), result);
				return null;
			}
			return targetPhysicalFolder;
		}
		String targetFolderPath = baseFolderPath;
		try {
			if (targetFolder != null && !targetFolder.trim().equals("")) {
				// Appended with no separator, so targetFolder must start with one; for example,
				// root /data/up plus "/docs" gives /data/up/docs.
				targetFolderPath += targetFolder;
			}
		} catch (Exception ex) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, ex.getMessage(), result);
		}

		// Checked after concatenation, so a relative folder such as "/../etc" that resolves
		// outside the root is refused.
		if (baseFolderPath != null && !isWithinFolder(new File(baseFolderPath), new File(targetFolderPath))) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("Invalid target folder [%s]", targetFolder), result);
			return null;
		}

		// Creates the folder on demand; a mkdirs failure is not reported here, so it shows up
		// later when the file is created.
		try {
			File f = new File(targetFolderPath);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return targetFolderPath;
	}

	/**
	 * 初始化保存数据块状态
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 是否保存成功
	 */
	public boolean InitializeChunkStorage(String filePath,
			Map<String, Object> result, HttpServletRequest request) {
		// Chunks other than the first skip every step and return true, leaving the existing file
		// to be appended to.
		boolean success = true;
		try {
			File file = new File(filePath);
			if (IsNewFileRequest(request)) {
				// 如果文件已经存在，那么删除这个文件
				if (file.exists()) {
					// RemoveFile's result is replaced by createNewFile's, so the first chunk
					// always starts from an empty file at byte 0.
					success = RemoveFile(filePath, result);
				}
				success = file.createNewFile();
			}
		} catch (Exception ex) {
			success = false;
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("Cannot save the file: [%s]", ex.getMessage()), result);
		}
		return success;
	}

	/**
	 * 保存数据块的内容
	 * @param filePath
	 * @param position
	 * @param buffer
	 * @param savedBytes
	 * @param uploadProcess
	 * @param request
	 * @param result
	 * @return
	 */
	public boolean SaveChunkData(String filePath, long position, byte[] buffer,
			FileLength savedBytes, FileUploadProcess uploadProcess, HttpServletRequest request, Map<String, Object> result) {
		// Reset first so that any failure leaves the length at 0, which ProcessStream reads to
		// skip the final-chunk fields.
		savedBytes.length = 0;
		boolean success = false;
		FileOutputStream fs = null;
		BufferedOutputStream writer = null;
		// Always opens in append mode, so each chunk lands at the current end of the file and
		// chunks must arrive in order.
		boolean append = true;
		try {
			// 以append的方式开始追加写入buffer，缓存流
			fs = new FileOutputStream(filePath, append);
			writer = new BufferedOutputStream(fs);
			// 向指定的文件中写入指定的字节内容
			writer.write(buffer, 0, buffer.length);
			// Flushed before the hook and the size query, so the channel size includes this chunk.
			writer.flush();
			// 是否是最终文件保存
			if (IsFinalFileRequest(request)) {
				// The hook gets the underlying stream while it is still open, after all of this
				// chunk's bytes are written.
				uploadProcess.processFileStream(request, result, fs);
			}
			// 获得通道的大小
			savedBytes.length = fs.getChannel().size();
			success = true;
		} catch (Exception ex) {
			AddReturnParam(RadUploadConstants.ParamNameMessage, String.format("Cannot save the file: [%s]", ex.getMessage()), result);
		} finally {
			// Closing the buffered writer also closes fs, so the second close finds the stream
			// already closed.
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ex) { }
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	
	/**
	 * 设置返回上传状态的Map
	 * @param paramName
	 * @param value
	 * @param result
	 */
	public void AddReturnParam(String paramName, Object value, Map<String, Object> result) {
			// A later call with the same key replaces the earlier value, so the last write wins in
			// the response.
			result.put(paramName, value);
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved; the added separator
	 * stops /up from matching /upload; an IOException counts as outside.
	 */
	static boolean isWithinFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			if (targetPath.equals(basePath)) {
				return true;
			}
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}


	/**
	 * Upload Constants
	 */
	public class RadUploadConstants {
		public static final String BrowseButtonName = "BrowseButton";
		public static final String UploadButtonName = "UploadButton";
		public static final String PauseButtonName = "PauseButton";
		public static final String ResumeButtonName = "ResumeButton";
		public static final String CancelButtonName = "CancelButton";
		public static final String UploadAgainButtonName = "UploadAgainButton";
		public static final String ProgressAreaName = "ProgressArea";
		public static final String SelectFilesAreaName = "SelectFilesArea";
		public static final String TotalProgressBarName = "TotalProgressBar";
		public static final String TotalPercentText = "TotalPercentText";
		public static final String TotalSizeText = "TotalSizeText";
		public static final String SelectedFilesTextName = "SelectedFilesText";
		public static final String TotalUploadedTextName = "TotalUploadedText";
		public static final String UploadedFilesTextName = "UploadedFilesText";
		public static final String CurrentUploadingFileName = "CurrentUploadingFile";
		public static final String ProgressTimeTextName = "ProgressTimeText";
		public static final String TotalProgressName = "TotalProgress";
		public static final String TotalProgressFillName = "TotalProgressFill";
		public static final String CurrentFileProgressName = "CurrentFileProgress";
		public static final String CurrentFileProgressFillName = "CurrentFileProgressFill";
		/**
		 * Every request and response key carries this prefix, so a client must send, for example,
		 * RadUAG_fileName.
		 */
		public static final String ParamPrefix = "RadUAG_";
		public static final String ParamNameTargetFolder = ParamPrefix + "targetFolder";
		public static final String ParamNameTargetPhysicalFolder = ParamPrefix + "targetPhysicalFolder";
		public static final String ParamNameOverwriteExistingFiles = ParamPrefix + "overwriteExistingFiles";
		public static final String ParamNameFileName = ParamPrefix + "fileName";
		public static final String ParamNameFileIdent = ParamPrefix + "fileIdent";
		public static final String ParamNameFilePath = ParamPrefix + "filePath";
		public static final String ParamNameCancel = ParamPrefix + "cancel";
		public static final String ParamNamePosition = ParamPrefix + "position";
		public static final String ParamNameData = ParamPrefix + "data";
		public static final String ParamNameFinalFileRequest = ParamPrefix + "finalFileRequest";
		public static final String ParamNameFinalUploadRequest = ParamPrefix + "finalUploadRequest";
		public static final String ParamNameNewFileRequest = ParamPrefix + "newFileRequest";
		public static final String ParamNameGuid = ParamPrefix + "guid";
		public static final String ParamNameSuccess = ParamPrefix + "success";
		public static final String ParamNameMessage = ParamPrefix + "message";
		public static final String ParamNameAssociatedData = ParamPrefix + "associatedData";
		public static final String ParamNameChunkTag = ParamPrefix + "chunkTag";
	}

	/**
	 * 文件传输的数据类
	 */
	public class FileLength {
		/**
		 * Set by SaveChunkData and read by ProcessStream.
		 */
		public long length;
	}
	
	/**
	 * Booleans are written as bare true or false, strings beginning with "{" are wrapped in [] as
	 * raw JSON, and all other values are quoted with backslashes doubled. For example,
	 * success=true and message x give
	 * {"Key":"RadUAG_success","Value":true},{"Key":"RadUAG_message","Value":"x"}, in HashMap
	 * iteration order.
	 */
	private void SendResponse(HttpServletRequest request,
			HttpServletResponse response, Map<String, Object> result)
			throws IOException {
		request = null;

		String output = "";

		for (Iterator<String> i = result.keySet().iterator(); i.hasNext();) {
			String key = i.next();

			Object value = result.get(key);
			if (value instanceof Boolean) {
				value = value.toString().toLowerCase();
			} else {
				String keyValue = value.toString().replace("\\", "\\\\");
				if (keyValue.indexOf("{") == 0) {
					value = "[" + keyValue + "]";
				} else {
					value = "\"" + keyValue + "\"";
				}
			}

			output += "{" + String.format("\"Key\":\"%1$s\",\"Value\":%2$s",
					key, value) + "},";
		}

		// Every branch of doPost stores at least one entry, so there is a trailing comma to remove
		// here.
		output = output.substring(0, output.length() - 1);

		output = "{\"JSONData\":[" + output + "]}";

		response.getWriter().write(output);
	}
}
