/*
 * Serves file downloads at /export for both GET and POST. Each request's data is copied into
 * UserSession, the export parameters are checked, and download headers are set from the export
 * file name. A DataResolver bean chosen by file type then writes the body. When the data is
 * missing or an exception occurs, an HTML paragraph holding the session's exportErrorMsg is
 * written instead, and UserSession data is cleared again at the end.
 */
package com.renrirex.iplat4j.core.web.servlet;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.MimeUtils;
import com.renrirex.iplat4j.core.web.export.DataResolver;
import com.renrirex.iplat4j.core.web.export.ExportUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

@WebServlet(urlPatterns={"/export"})
public class ExportServlet extends HttpServlet{
    
    private static final long serialVersionUID = -220357865290340039L;
    private static final Logger logger = LoggerFactory.getLogger(ExportServlet.class);

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	// Empties UserSession data before web2Service copies this request in, so values left from
    	// earlier use do not mix in.
    	UserSession.getData().clear();
        UserSession.web2Service(request);
        boolean isExported = ExportUtils.isExport(request);
        if(isExported){
            String filename = ExportUtils.getExportFileName(request);    
            setResponseHeaders(response,filename);
            if(!handleExport(request, response)) {
                setErrorResponse(response);
            }
            UserSession.service2Web(request);
            UserSession.getData().clear();
        }else{
            // Requests that are not export requests get no headers or body, only this exception.
            throw new ServletException("Invalid export parameters");
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request,response);
    }

    /**
	 * 按导出文件类型取对应的 DataResolver 输出导出数据
	 * @param request
	 * @param response
	 * @return 导出成功返回 true
	 */
    protected boolean handleExport(HttpServletRequest request, HttpServletResponse response) {
		try {
			Object data = ExportUtils.getExportData(request);
			if (data != null) {
				String fileType = ExportUtils.getExportFileType(request);
				// The bean name is the file type plus a suffix, e.g. type "xls" looks up
				// "xlsDataResolver"; a missing bean throws and falls into the catch below.
				DataResolver resolver = (DataResolver) PlatApplicationContext.getApplicationContext().getBean(fileType + "DataResolver");
				resolver.resolveData(request, response, data);

				response.getOutputStream().flush();
				// Flushing and closing come only after the resolver has written all the data.
				response.getOutputStream().close();

				return true;
			} else {
				// Null export data returns false, and doGet then writes the error response.
				return false;
			}
		} catch (Exception e) {
			setErrorResponse(response);
			logger.error(e.getMessage(), e);

			return false;
		}
	}
    
   protected void setResponseHeaders(HttpServletResponse response,String exportFileName){
       String mimeType = MimeUtils.getFileMimeType(exportFileName);
       if(StringUtils.isNotBlank(mimeType)){
    	   if("application/vnd.ms-excel".equals(mimeType)){
    		   // For Excel the type becomes "application/vnd.ms-excel;charset=utf-8"; other types
    		   // are used as returned, and a blank type leaves Content-Type unset.
    		   mimeType = mimeType + ";charset=utf-8";
    	   }
           response.setContentType(mimeType);
       }
       try {
           response.setCharacterEncoding("utf-8");
           // The name's GB2312 bytes are re-read as ISO-8859-1 so the header carries those bytes
           // unchanged; commas are then removed from the name.
           response.setHeader("Content-Disposition", "attachment;filename=\"" + 
        		   new String(exportFileName.getBytes("GB2312"), "ISO-8859-1").replaceAll(",","")+ "\"");
       } catch (UnsupportedEncodingException e) {
           logger.error("["+e.getCause()+"]["+e.getMessage()+"]"+":"+e.getStackTrace());
       }
       response.setHeader("Cache-Control","must-revalidate, post-check=0, pre-check=0");
       response.setHeader("Pragma","public");
       // Expires is set ten seconds past the current time.
       response.setDateHeader("Expires", System.currentTimeMillis()+10000);
   }
 
    protected void setErrorResponse(HttpServletResponse response) {
        response.setCharacterEncoding("utf-8");
        // Replaces the attachment header set earlier and switches the type to text/html, so the
        // error arrives as a page rather than a file.
        response.setHeader("Content-Disposition", "");
        response.setHeader("Content-Type", "text/html");
        
        try {
            // A missing message is concatenated as the text "null" inside the paragraph.
            String errorMsg = (String) UserSession.getInSessionProperty("exportErrorMsg");
            response.getWriter().print("<p id='__eiExportError__'>" + errorMsg + "</p>");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        
    }
}
