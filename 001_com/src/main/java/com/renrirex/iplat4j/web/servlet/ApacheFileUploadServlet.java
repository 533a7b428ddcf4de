/*
 * Handles chunked file uploads sent as multipart/form-data and answers with a JSON list of
 * key/value pairs. doPost first splits the request into paramMap (plain fields) and fileItems
 * (parts that carry a file name). It then either rejects the request, deletes a file on cancel, or
 * appends each file part to a file under the upload directory. Parameters are looked up per file
 * through currentFileID, which is taken from each file part's name, so "3_RadUAG_fileName" wins
 * over "RadUAG_fileName" while file 3 is handled. Every outcome goes into the result map. This
 * per-request state lives in instance fields, which is why doPost is synchronized. A
 * FileUploadProcess bean may rewrite target paths, and it receives the file stream on a file's
 * final request.
 */
package com.renrirex.iplat4j.web.servlet;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.upload.FileUploadProcess;
import com.renrirex.iplat4j.upload.UpLoadUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ApacheFileUploadServlet extends HttpServlet {
	/**
	 * Id of the file part being handled. It is -1 only before the first request, because doPost
	 * resets it to 0. While non-negative it prefixes parameter lookups and per-file result keys.
	 */
	private int currentFileID = -1;
	private static String FILE_UPLOAD_PATH = "uploadPath";

	/**
	 * Response entries for the current request, keyed by parameter name. initParam replaces the
	 * map and SendResponse serializes it.
	 */
	private Map<String, Object> result = new HashMap<String, Object>();
	/**
	 * Non-file form fields of the current request. Values are stored as strings, except
	 * containsFile, which holds a Boolean.
	 */
	private Map paramMap = new HashMap();

	public String TargetFolder;

	List<FileItem> items = null;
	List<FileItem> fileItems = new ArrayList<FileItem>();
	private FileUploadProcess uploadProcess = null;

	public String _getTargetFolder() {
		return GetQueryParameter("RadUAG_targetFolder");
	}

	/**
	 * Tries the per-file key first, then the plain key. Example: with currentFileID 2 and key
	 * RadUAG_fileName, "2_RadUAG_fileName" is tried, then "RadUAG_fileName". For a missing key,
	 * toString on null throws, and the catch turns that into null.
	 */
	public String GetQueryParameter(String key) {
		String value = null;
		// per-file parameters are prefixed with the current file id
		if (currentFileID >= 0) {
			try {
				value = paramMap.get(currentFileID + "_" + key).toString();
			} catch (Exception e) {
				value = null;
			}
		}

		if (value == null) {
			try {
				value = paramMap.get(key).toString();
			} catch (Exception e) {
				value = null;
			}
		}
		return value;
	}

	public String getTargetPhysicalFolder() {
		return GetQueryParameter("RadUAG_targetPhysicalFolder");
	}

	public boolean IsFinalFileRequest() {
		return IsTrue("RadUAG_finalFileRequest");
	}
	
	public boolean getOverwriteExistingFiles(){
		return IsTrue("RadUAG_overwriteExistingFiles");
	}

	protected String getResultChunkTag() {
		return result.containsKey("RadUAG_chunkTag") ? result.get(
				"RadUAG_chunkTag").toString() : null;
	}

	protected void setResultChunkTag(Object value) {
		AddReturnParam("RadUAG_chunkTag", value);
	}

	protected String getFormChunkTag(HttpServletRequest request) {
		return this.GetQueryParameter("RadUAG_chunkTag");
	}

	public void AddReturnParam(String paramName, Object value) {
		result.put(paramName, value);
	}

	/**
	 * initParam must run before anything reads parameters, because it replaces paramMap and
	 * result. SendResponse runs last even after a failure. Any exception in between becomes
	 * success false plus its message.
	 */
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		uploadProcess = (FileUploadProcess) SpringApplicationContext.getApplicationContext()
				.getBean("file_UploadProcess");

		initParam(request);
		try {
			// Starting at 0 makes validation and cancel read "0_"-prefixed fields before the plain
			// ones.
			currentFileID = 0;
			this.response = response;
			this.request = request;
			Initialize();

			if (!IsValidRequest()) {
				InvalidRequest();
			} else if (IsTrue("RadUAG_cancel")) { // 删除文件
				CancelRequest();
			} else {
				ProcessStream();
			}
		} catch (Exception e) {
			InvalidRequest();
			AddReturnParam("RadUAG_message", e.getMessage());
		}
		SendResponse();
	}

	/**
	 * Handles the file parts in order. Each part's name is parsed as the numeric file id and
	 * becomes currentFileID, so later lookups and result keys use that file's prefix. A
	 * non-numeric name throws NumberFormatException, and the outer catch then skips the remaining
	 * parts.
	 */
	public void ProcessStream() {
		FileItemFactory factory = null;
		ServletFileUpload upload = null;
		currentFileID = 0;
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		if (isMultipart) {
			try {
				factory = new DiskFileItemFactory();
				upload = new ServletFileUpload(factory);
				request.setAttribute("containsFile", false);

				Iterator<FileItem> itr = fileItems.iterator();
				while (itr.hasNext()) {
					FileItem item = itr.next();

					String fileName = item.getName();
					if (fileName != null) {

						currentFileID = Integer.parseInt(fileName);

						AddReturnFileParam("RadUAG_finalFileRequest",
								IsFinalFileRequest());

						long position = 0;
						boolean success = false;
						GetFileName();
						String _filePath = GetFilePath();
						FileLength savedBytes;
						try {
							if (InitializeChunkStorage(_filePath)) {
								// The part size passes through Integer.valueOf, so a part larger
								// than Integer.MAX_VALUE bytes throws and is reported as a failed
								// save for this file.
								int contentLength = Integer.valueOf(Long
										.toString(item.getSize()));
								// The buffer holds at least one byte, so an empty part still gets
								// a valid array.
								byte[] buffer = new byte[Math.max(1,
										contentLength)];
								contentLength = item.getInputStream().read(
										buffer, 0, contentLength);
								savedBytes = new FileLength();

								FileLength ContentLength = new FileLength();
								ContentLength.length = contentLength;
								success = SaveChunkData(_filePath, position,
										buffer, ContentLength, savedBytes);
							}
						} catch (Exception e) {
							success = false;
							AddReturnFileParam("RadUAG_message", String.format(
									"Cannot save the file: [{0}]",
									e.getMessage()));
						}
						// Reports under this file's prefix, e.g. "3_RadUAG_success".
						SendFeedback(success, fileName, _filePath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("the enctype must be multipart/form-data");
		}
	}

	/**
	 * Adds the per-file success flag. On the file's final request it also adds the file name and
	 * the associated data. The data becomes comma-joined objects such as
	 * {"Key":"k","Value":"v"},{"Key":"n","Value":"null"}: a null value becomes the quoted text
	 * null, and backslashes are doubled. Because the string starts with "{", SendResponse wraps it
	 * in brackets as an array. With no data it stays empty and is sent as "".
	 */
	public void SendFeedback(boolean success, String fileName, String fileIdent) {
		AddReturnFileParam("RadUAG_success", success);
		if (IsFinalFileRequest()) {
			AddReturnFileParam("RadUAG_fileName", fileName);

			// build a string containing the associateddata params
			String associatedDataString = "";
			Map<String, Object> associatedData = GetAssociatedData();
			if (associatedData.size() > 0) {
				Iterator i = associatedData.keySet().iterator();
				while (i.hasNext()) {
					String key = (String) i.next();
					Object value = associatedData.get(key);
					if (value == null) {
						value = "null";
					}
					value = "\"" + value.toString().replace("\\", "\\\\")
							+ "\"";

					associatedDataString += "{"
							+ String.format("\"Key\":\"%s\",\"Value\":%s", key,
									value) + "},";
				}

				// Drops the trailing comma left by the loop.
				associatedDataString = associatedDataString.substring(0,
						associatedDataString.length() - 1);
			}
			AddReturnFileParam("RadUAG_associatedData", associatedDataString);
		}
	}

	public Map<String, Object> GetAssociatedData() {
		// override to return custom data to the RadUploadResponse
		return new HashMap<String, Object>();
	}

	/**
	 * Appends buffer to the file, creating the file if absent. savedBytes gets the file's total
	 * size after the write, or -1 on failure. On a file's final request, the open stream goes to
	 * uploadProcess along with the request and the result map, before finally closes it.
	 */
	public boolean SaveChunkData(String filePath, long position,
			byte[] buffer, FileLength contentLength, FileLength savedBytes) {

		savedBytes.length = 0;
		boolean success = false;

		FileOutputStream fileStream = null;
		BufferedOutputStream stream = null;
		try {
			// Append mode lets successive chunk requests build up one file. A new-file request
			// relies on InitializeChunkStorage having removed any existing file first.
			fileStream = new FileOutputStream(filePath, true);
			stream = new BufferedOutputStream(fileStream);
			stream.write(buffer, 0, buffer.length);
			stream.flush();

			// This is the whole file length, not the chunk size: 1000 existing bytes plus a
			// 500-byte chunk gives 1500.
			savedBytes.length = fileStream.getChannel().size();
			success = true;
			if (IsFinalFileRequest()) {
				uploadProcess.processFileStream(request, result, fileStream);
			}
		} catch (Exception e) {
			savedBytes.length = -1;
			AddReturnFileParam("RadUAG_message", String.format(
					"Cannot save the file: [{0}]", e.getMessage()));
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
			if (fileStream != null) {
				try {
					fileStream.close();
					fileStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * Emits {"JSONData":[{"Key":k,"Value":v},...]} in HashMap iteration order. Booleans are
	 * written bare as true or false. Text starting with "{" is wrapped in brackets, and any other
	 * value is quoted after doubling its backslashes. Example: success true and fileName a.txt
	 * give {"Key":"RadUAG_success","Value":true} and {"Key":"RadUAG_fileName","Value":"a.txt"}.
	 * The trailing-comma trim assumes at least one entry.
	 */
	private void SendResponse() throws IOException {
		// Clears the stored request reference once processing no longer needs it.
		request = null;
		String output = "";
		Iterator i = result.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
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

			output += "{"
					+ String.format("\"Key\":\"%1$s\",\"Value\":%2$s", key,
							value) + "},";
		}
		output = output.substring(0, output.length() - 1);
		output = "{\"JSONData\":[" + output + "]}";
		response.getWriter().write(output);
	}

	public void CancelRequest() {
		String filePath = GetFilePath();
		boolean success = RemoveFile(filePath);
		AddReturnParam("RadUAG_success", success);
	}

	/**
	 * With currentFileID 3, RadUAG_message is stored as "3_RadUAG_message". A negative id leaves
	 * the key unprefixed.
	 */
	public void AddReturnFileParam(String key, Object value) {
		if (currentFileID >= 0) {
			key = currentFileID + "_" + key;
		}
		AddReturnParam(key, value);
	}

	/**
	 * A missing file is reported in RadUAG_message, but the delete is still attempted. Its result
	 * becomes the unprefixed RadUAG_success entry.
	 */
	public boolean RemoveFile(String filePath) {
		boolean success = false;
		File file = new File(filePath);
		if (!file.exists()) {
			AddReturnParam("RadUAG_message", String.format("File not found [%s]",
					filePath));
		}
		try {
			success = file.delete();
		} catch (Exception e) {
			AddReturnParam("RadUAG_message", e.getMessage());
		}
		AddReturnParam("RadUAG_success", success);
		return success;
	}

	public void InvalidRequest() {
		AddReturnParam("RadUAG_success", false);
	}

	public String GetFilePath() {
		return GetFilePath(GetQueryParameter("RadUAG_fileName"));
	}

	/**
	 * Keeps only the last path component of the client-supplied name, so "x\y\a.txt" and
	 * "x/y/a.txt" both become "a.txt". Returns null for an empty name, ".", "..", or when no
	 * target folder is allowed.
	 */
	public String GetFilePath(String fileName) {
		if (fileName == null || fileName.equals(""))
			return null;
		fileName = new File(fileName.replace('\\', '/')).getName();
		if (fileName.equals("") || fileName.equals(".") || fileName.equals(".."))
			return null;
		String targetFolder = GetTargetFolder();
		if (targetFolder == null) {
			return null;
		}
		// Adds a separator unless the folder already ends with "/".
		String filePath = targetFolder
				+ (targetFolder.lastIndexOf("/") == targetFolder.length() - 1 ? ""
						: File.separator) + fileName;
		// The upload process may substitute its own path; a null return keeps the path built here.
		String _path = uploadProcess.processFilePath(request, result,
				targetFolder, filePath);
		if (_path != null) {
			filePath = _path;
		}
		return filePath;
	}

	/**
	 * A physical-folder parameter is accepted only if FileUploadServlet.isWithinFolder approves it
	 * against the configured upload directory; otherwise null is returned. Without one, the
	 * RadUAG_targetFolder text is appended to that directory with no separator added. A missing
	 * folder is then created, and mkdir creates only the last level.
	 */
	public String GetTargetFolder() {
		String targetFolder = UpLoadUtil.getUploadFileKeepedDir();
		if (getTargetPhysicalFolder() != null
				&& !getTargetPhysicalFolder().equals("")) {
			return FileUploadServlet.isWithinFolder(new File(targetFolder), new File(getTargetPhysicalFolder()))
					? getTargetPhysicalFolder() : null;
		}

		try {
			if (_getTargetFolder() != null
					&& !_getTargetFolder().trim().equals("")) {
				targetFolder = targetFolder + _getTargetFolder();
			}
		} catch (Exception e) {
			AddReturnParam("RadUAG_message", e.getMessage());
		}

		try {
			File file = new File(targetFolder);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetFolder;
	}

	public String TargetPhysicalFolder;
	public boolean OverwriteExistingFiles;

	/**
	 * Reads the overwrite flag once, while currentFileID is 0; InitializeChunkStorage uses it for
	 * every file.
	 */
	public void Initialize() {
		OverwriteExistingFiles = IsTrue("RadUAG_overwriteExistingFiles");
	}

	public String GetFileName() {
		return GetQueryParameter("RadUAG_fileName");
	}

	/**
	 * Requires a non-empty file name and a containsFile value other than "false". initParam sets
	 * containsFile for multipart requests.
	 */
	public boolean IsValidRequest() {
		String fileName = GetFileName();
		if (fileName != null && !fileName.equals("")) {
			if (this.GetQueryParameter("containsFile").equals("false"))
				return false;
			return true;
		}
		AddReturnParam("RadUAG_message", "Empty file name");
		return false;
	}

	/**
	 * Fails with a per-file message when there is no target folder or filePath is null (new File
	 * on null throws). On a new-file request an existing file is an error unless overwriting is
	 * allowed. If it is allowed, the file is deleted so the append in SaveChunkData starts from
	 * empty.
	 */
	public boolean InitializeChunkStorage(String filePath) 
	{ 
		boolean success = true;
		try {
			String targetFolder = GetTargetFolder();
			if (targetFolder == null) {
				throw new Exception("Error finding target folder.");
			}
			
			File file = new File(filePath);
			if (IsNewFileRequest() && file.exists()) {
				if (!OverwriteExistingFiles) {
					throw new Exception(String.format(
							"File already exists: [{0}]", filePath));
				}
				success = RemoveFile(filePath);
			}
			return success;
		} catch (Exception e) {
			AddReturnFileParam("RadUAG_message", String.format(
					"Cannot save the file: [{0}]", e.getMessage()));
			return false;
		}
	}

	public boolean IsNewFileRequest() {
		return IsTrue("RadUAG_newFileRequest");
	}

	/**
	 * Only a value equal to True, ignoring case, counts. An absent value or any other text gives
	 * false.
	 */
	protected boolean IsTrue(String paramName) {
		String value = GetQueryParameter(paramName);
		if (value != null && value.equalsIgnoreCase("True")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean IsReusable = false;
	public HttpServletRequest request;
	public HttpServletResponse response;

	/**
	 * Resets the per-request state and splits a multipart body. Parts with a null name are form
	 * fields. Their text is turned back into ISO-8859-1 bytes and decoded as UTF-8, so UTF-8
	 * values read in that charset come out intact. Named parts are file parts and set containsFile
	 * true. A parse failure is only printed.
	 */
	private void initParam(HttpServletRequest request) {
		if (items != null) {
			items = new ArrayList<FileItem>();
		}
		if (fileItems != null) {
			fileItems = new ArrayList<FileItem>();
		}

		paramMap = new HashMap();
		result = new HashMap<String, Object>();

		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		if (isMultipart) {
			try {
				FileItemFactory factory = new DiskFileItemFactory();
				ServletFileUpload upload = new ServletFileUpload(factory);
				items = upload.parseRequest(request);
				paramMap.put("containsFile", false);
				Iterator<FileItem> itr = items.iterator();
				while (itr.hasNext()) {
					FileItem item = itr.next();
					String fileName = item.getName();  //fileID
				    if (fileName == null)     
				    {
				    	String _temp=new String(item.getString().getBytes("ISO8859_1"), "UTF-8");
				    	paramMap.put(item.getFieldName(),_temp);
				    }
					if (fileName != null) {
						paramMap.put("containsFile", true);
						fileItems.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("the enctype must be multipart/form-data");
		}
	}

	/**
	 * Names of UI elements and RadUAG_ parameters. The methods above spell the same parameter
	 * names as literals.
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

		public static final String ParamPrefix = "RadUAG_";
		public static final String ParamNameTargetFolder = ParamPrefix
				+ "targetFolder";
		public static final String ParamNameTargetPhysicalFolder = ParamPrefix
				+ "targetPhysicalFolder";
		public static final String ParamNameOverwriteExistingFiles = ParamPrefix
				+ "overwriteExistingFiles";
		public static final String ParamNameFileName = ParamPrefix + "fileName";
		public static final String ParamNameFileIdent = ParamPrefix + "fileIdent";
		public static final String ParamNameFilePath = ParamPrefix + "filePath";

		public static final String ParamNameCancel = ParamPrefix + "cancel";
		public static final String ParamNamePosition = ParamPrefix + "position";
		public static final String ParamNameData = ParamPrefix + "data";
		public static final String ParamNameFinalFileRequest = ParamPrefix
				+ "finalFileRequest";
		public static final String ParamNameFinalUploadRequest = ParamPrefix
				+ "finalUploadRequest";
		public static final String ParamNameNewFileRequest = ParamPrefix
				+ "newFileRequest";
		public static final String ParamNameGuid = ParamPrefix + "guid";

		public static final String ParamNameSuccess = ParamPrefix + "success";
		public static final String ParamNameMessage = ParamPrefix + "message";
		public static final String ParamNameAssociatedData = ParamPrefix
				+ "associatedData";
		public static final String ParamNameChunkTag = ParamPrefix + "chunkTag";
	}

	/**
	 * Mutable holder that lets a callee report a long byte count back to its caller.
	 */
	public class FileLength {
		public long length;
	}

}
