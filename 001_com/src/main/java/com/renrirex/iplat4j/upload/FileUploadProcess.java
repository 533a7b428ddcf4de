/*
 * Runs each configured fileUploadHandler in list order over one upload: processFilePath lets
 * handlers choose the stored path, and processFileStream hands every handler the same output
 * stream. When a handler throws, its exception's cause is printed and the loop goes on.
 */
package com.renrirex.iplat4j.upload;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FileUploadProcess {
	private List fileHandlers = new ArrayList();

	public String processFilePath(HttpServletRequest request,Map result, String targetFolder, String fileName) {
		String filePath = fileName;
		for(int i = 0; i < fileHandlers.size(); i++) {
			// This cast sits outside the try, so a list element of another type ends the loop with
			// ClassCastException.
			fileUploadHandler handler = (fileUploadHandler)fileHandlers.get(i);
			
			try {
				String _path = handler.handleFilePath(request,result, targetFolder, fileName);
				
				// A non-null result replaces filePath, so the last handler returning non-null
				// wins; with no handlers, fileName comes back unchanged.
				if(handler.handleFilePath(request,result, targetFolder, fileName)!=null){
					filePath = _path;
				}
			} catch(Exception e) {
				System.out.println(e.getCause());
			}
		}
		return filePath;
	}

	public void processFileStream(HttpServletRequest request,Map result,FileOutputStream fileStream) {
		for(int i = 0; i < fileHandlers.size(); i++) {
			fileUploadHandler handler = (fileUploadHandler)fileHandlers.get(i);

			try {
				handler.handleStream(request, result, fileStream);
			} catch(Exception e) {
				System.out.println(e.getCause());
			}
		}
	}

	public List getFileHandlers() {
		return fileHandlers;
	}

	public void setFileHandlers(List fileHandlers) {
		this.fileHandlers = fileHandlers;
	}

}
