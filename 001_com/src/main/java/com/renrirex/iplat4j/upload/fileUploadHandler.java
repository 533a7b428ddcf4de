/*
 * Callbacks that let the caller either choose the stored file's full path or write the upload to
 * the given output stream.
 */
package com.renrirex.iplat4j.upload;

import java.io.FileOutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface fileUploadHandler {
	/**
	 * 让用户处理文件，返回文件的全路径
	 */
	public String handleFilePath(HttpServletRequest request, Map result, String targetFolder, String fileName);

	/**
	 * 供用户处理文件，自行处理文件输入流
	 */
	public boolean handleStream(HttpServletRequest request, Map result, FileOutputStream fos);
}
