/*
 * A fileUploadHandler that prints what it receives and then declines: the path hook returns null
 * and the stream hook returns false.
 */
package com.renrirex.iplat4j.upload;

import java.io.FileOutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class fileHandlerTest implements fileUploadHandler{

	public String handleFilePath(HttpServletRequest request,
			Map formFields, String targetFolder,
			String fileName) {
		System.out.println("filePath::::::"+targetFolder+fileName);
		return null;
	}
	
	public boolean handleStream(HttpServletRequest request, Map formFields,
			FileOutputStream fileStream) {
		System.out.println(":::test stream!!!!!");
		return false;
	}

}
