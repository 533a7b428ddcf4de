/*
 * Holds the settings and results of one file upload or download as plain properties: encoding,
 * size limits, allowed extensions, target and temporary directories, a database table target,
 * several download file names, the opened input streams and the uploaded file names. The
 * constructor takes both directory values from UpLoadUtil, so their field initializers do not last
 * past construction. Callers fill the properties through setters and read them back through
 * getters. getInputStream is the only accessor that does more than return or assign a field.
 */
package com.renrirex.iplat4j.upload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUploadBean {
	private String uploadEncoding = "UTF-8"; // 传递数据的编码， 默认UTF-8

	private String uploadChangedName = "";

	private String uploadAllChangedName = "";

	private String uploadFileName = "";

	/**
	 * The product is computed in int arithmetic before widening to long: 1 * 1024 * 1024 * 1024 is
	 * 1073741824 bytes, which fits below the int limit of 2147483647, while a larger constant
	 * written the same way would need a long operand.
	 */
	private long uploadMaxSize = 1 * 1024 * 1024 * 1024; // 一次上传所有文件的大小，默认1G
	
	/**
	 * 128 * 1024 is 131072 bytes.
	 */
	private int uploadThresholdSize = 128 * 1024; // 上传临时文件大小，默认128K

	/**
	 * Extensions are written without dots and separated by commas; the default allows five.
	 */
	private String uploadFiletype = "txt,doc,rar,jpg,gif"; // 上传的文件类型，用,分隔

	/**
	 * This initial value, like that of uploadTempFileKeepedDir, is overwritten by the constructor.
	 */
	private String uploadFileKeepedDir = " "; // 文件上传的目录

	private String uploadTempFileKeepedDir = " ";

	private String promptMessage = "";

	private String uploadFileURL = "";
	
	private String tableName = "";
	
	private String tableKeys = "";
	
	private String tableBlobName = "";
	
	private String dataBaseType = "ORACLE";
	
	private String uploadType = "uploadToServer"; //上传方式有2：上传到服务端，上传到数据库

	/**
	 * These field names start with a capital letter, so each setter assigns from its lowercase
	 * parameter without needing this.
	 */
	private String FileNameOfDownloadFromDBToClient = "";

    private String FileNameOfDownloadFromDBToServer = ""; //从数据库下载到服务器指定的下载路径	 
    
    private String FileNameOfDownloadFromServerToClient = ""; //文件下载，从服务器下载到，用户指定的下载路径
    
    private String FileURLOfDownServerToClient = "";//文件下载，从服务器下载到用户指定的本地路径用的文件路径
    
	/**
	 * A raw list whose elements must be InputStream objects, since getInputStream casts each
	 * element it returns.
	 */
	private List inputStreams = new ArrayList();

	private List<String> uploadFileNames = new ArrayList<String>();

	private boolean statues = true;

	/**
	 * UpLoadUtil is called on every construction, so each bean starts with the directories it
	 * reports at that moment.
	 */
	public FileUploadBean() {

		this.uploadFileKeepedDir  = UpLoadUtil.getUploadFileKeepedDir();
		this.uploadTempFileKeepedDir = UpLoadUtil.getTempUploadFileKeepedDir();
	}

	public String getPromptMessage() {
		return promptMessage;
	}

	public void setPromptMessage(String promptMessage) {
		this.promptMessage = promptMessage;
	}

	public String getUploadChangedName() {
		return uploadChangedName;
	}

	public void setUploadChangedName(String uploadChangedName) {
		this.uploadChangedName = uploadChangedName;
	}

	public String getUploadEncoding() {
		return this.uploadEncoding;
	}

	public void setUploadEncoding(String uploadEncoding) {
		this.uploadEncoding = uploadEncoding;
	}

	public String getUploadFileKeepedDir() {
		return this.uploadFileKeepedDir;
	}

	public void setUploadFileKeepedDir(String uploadFileKeepedDir) {
		this.uploadFileKeepedDir = uploadFileKeepedDir;
	}

	public String getUploadFiletype() {
		return this.uploadFiletype;
	}

	public void setUploadFiletype(String uploadFiletype) {
		this.uploadFiletype = uploadFiletype;
	}

	public String getUploadFileURL() {
		return this.uploadFileURL;
	}

	public void setUploadFileURL(String uploadFileURL) {
		this.uploadFileURL = uploadFileURL;
	}

	public long getUploadMaxSize() {
		return this.uploadMaxSize;
	}

	public void setUploadMaxSize(long uploadMaxSize) {
		this.uploadMaxSize = uploadMaxSize;
	}

	public String getUploadTempFileKeepedDir() {
		return this.uploadTempFileKeepedDir;
	}

	public void setUploadTempFileKeepedDir(String uploadTempFileKeepedDir) {
		this.uploadTempFileKeepedDir = uploadTempFileKeepedDir;
	}

	public int getUploadThresholdSize() {
		return uploadThresholdSize;
	}

	public void setUploadThresholdSize(int uploadThresholdSize) {
		this.uploadThresholdSize = uploadThresholdSize;
	}

	public String getDataBaseType() {
		return dataBaseType;
	}

	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}

	public String getTableBlobName() {
		return tableBlobName;
	}

	public void setTableBlobName(String tableBlobName) {
		this.tableBlobName = tableBlobName;
	}

	public String getTableKeys() {
		return tableKeys;
	}

	public void setTableKeys(String tableKeys) {
		this.tableKeys = tableKeys;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}


	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public String getFileNameOfDownloadFromDBToClient() {
		return FileNameOfDownloadFromDBToClient;
	}

	/**
	 * This writes the same field as setFileNameOfDownloadFromDBToClient, so either setter sets the
	 * value read by getFileNameOfDownloadFromDBToClient.
	 */
	public void setFileNameOfDownloadFromDB(String fileNameOfDownloadFromDBToClient) {
		FileNameOfDownloadFromDBToClient = fileNameOfDownloadFromDBToClient;
	}

	public String getFileNameOfDownloadFromDBToServer() {
		return FileNameOfDownloadFromDBToServer;
	}

	public void setFileNameOfDownloadFromDBToServer(
			String fileNameOfDownloadFromDBToServer) {
		FileNameOfDownloadFromDBToServer = fileNameOfDownloadFromDBToServer;
	}

	public String getFileURLOfDownServerToClient() {
		return FileURLOfDownServerToClient;
	}

	public void setFileURLOfDownServerToClient(String fileURLOfDownServerToClient) {
		FileURLOfDownServerToClient = fileURLOfDownServerToClient;
	}

	public void setFileNameOfDownloadFromDBToClient(
			String fileNameOfDownloadFromDBToClient) {
		FileNameOfDownloadFromDBToClient = fileNameOfDownloadFromDBToClient;
	}

	/**
	 * This returns the bean's own list, so adding to the result changes what getInputStream sees.
	 */
	public List getInputStreams() {
		return inputStreams;
	}

	/**
	 * The list must not be null, because getInputStream calls size on it.
	 */
	public void setInputStreams(List inputStreams) {
		this.inputStreams = inputStreams;
	}

	/**
	 * The element is returned only for 0 <= i < size; with two streams, index 2 or -1 gives null
	 * instead of an exception. A non-InputStream element throws ClassCastException.
	 */
	public InputStream getInputStream(int i){
		if (i < inputStreams.size() && i >=0 ) {
			return (InputStream) inputStreams.get(i);
		}
		return null;
	}

	public boolean isStatues() {
		return statues;
	}

	public void setStatues(boolean statues) {
		this.statues = statues;
	}

	public String getUploadFileName() {
		return uploadFileName;
	}

	public void setUploadFileName(String uploadFileName) {
		this.uploadFileName = uploadFileName;
	}

	public String getUploadAllChangedName() {
		return uploadAllChangedName;
	}

	public void setUploadAllChangedName(String uploadAllChangedName) {
		this.uploadAllChangedName = uploadAllChangedName;
	}

	public String getFileNameOfDownloadFromServerToClient() {
		return FileNameOfDownloadFromServerToClient;
	}

	public void setFileNameOfDownloadFromServerToClient(
			String fileNameOfDownloadFromServerToClient) {
		FileNameOfDownloadFromServerToClient = fileNameOfDownloadFromServerToClient;
	}

	/**
	 * This returns the live list, not a copy.
	 */
	public List<String> getUploadFileNames() {
		return uploadFileNames;
	}

	public void setUploadFileNames(List<String> uploadFileNames) {
		this.uploadFileNames = uploadFileNames;
	}
	
}
