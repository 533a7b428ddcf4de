/*
 * Sends a file from disk to the browser as a download, through the JSP page's HTTP response. It
 * sets binary attachment headers, copies the file's bytes into the response output stream, and
 * closes both streams in the finally block.
 */
package com.renrirex.iplat4j.util.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileDownloadUtil {
	protected static Log log = LogFactory.getLog(FileDownloadUtil.class);
	
	public static void download(String filePath, String fileName, PageContext pageContext){
			
		File file = new File(filePath);
		BufferedInputStream bis = null;
		OutputStream os = null;
		try {
			HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();

			// A missing file sets no headers and writes nothing.
			if(file.exists()){
				// The GBK bytes of the name are reread as ISO-8859-1, so each byte passes into the
				// header unchanged.
				fileName = new String(fileName.getBytes("GBK"),"8859_1");
				response.setHeader("Content-Type","application/octet-stream");  
	    		response.addHeader("Content-Disposition", "attachment; filename="+fileName);  
				os = response.getOutputStream();
				bis = new BufferedInputStream(new FileInputStream(file));
				int len = 0;
		        byte[] ls = new byte[1024];
		        // Copies up to 1024 bytes per pass until read returns -1 at end of file.
		        while((len = bis.read(ls)) != -1){
		        	os.write(ls,0,len);
		        } 
			}
		} catch (Exception e) {
			// Errors are logged at info level and not rethrown, so the caller cannot tell a failed
			// download from a finished one.
			log.info("error", e);
		} finally{
			try {
				if(bis!=null){
					bis.close();
				}
				if(os!=null){
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				log.info("error", e);
			}
		}
	}
}
