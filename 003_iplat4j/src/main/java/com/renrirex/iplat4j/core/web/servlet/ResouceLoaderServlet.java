/*
 * Streams a file from the web application's real directory, named by the "target" request
 * parameter. The path is refused when it starts with WEB-INF, resolves outside the web root, or
 * resolves inside WEB-INF after canonicalisation. getTagetFile is shared by doGet and
 * getLastModified, so conditional GETs use the same checks. Anything that is not a regular file
 * gets a 404.
 */
package com.renrirex.iplat4j.core.web.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类描述 ：WEB请求系统资源目录下面的文件
 */
public class ResouceLoaderServlet extends HttpServlet{
    
    private static String LOCATION = "target";
    private static String WEB_INF = "WEB-INF";
    private static String WEB_INF_1 = "/" + WEB_INF ;
    private static String WEB_INF_2 = "\\" + WEB_INF;

    private File getTagetFile(HttpServletRequest request) throws ServletException{
        String location = request.getParameter(LOCATION);
        // This first test is on the raw parameter text and only catches paths that begin with a
        // slash or backslash followed by WEB-INF.
        if(location.startsWith(WEB_INF_1) || location.startsWith(WEB_INF_1) || location.startsWith(WEB_INF_2)){
            throw new ServletException("Can NOT load resource under WEB-INF directory");
        }
        ServletContext ctx = request.getSession().getServletContext();
        String realPath = ctx.getRealPath(location);
        
        File file = new File(realPath);
        // 规范化路径后再次检查，防止通过 "/./WEB-INF"、"../" 等形式绕过
        try {
            // Canonicalisation resolves ".", ".." and links, e.g. "/css/../WEB-INF/web.xml" ends
            // in the WEB-INF directory and is caught below.
            String canonicalFile = file.getCanonicalPath();
            String rootPath = ctx.getRealPath("/");
            // When the container gives no real path for "/", the web-root check is skipped.
            if(rootPath != null && !isUnder(canonicalFile, new File(rootPath).getCanonicalPath())){
                throw new ServletException("Can NOT load resource outside web root directory");
            }
            String webInfPath = ctx.getRealPath(WEB_INF_1);
            if(webInfPath != null){
                String canonicalWebInf = new File(webInfPath).getCanonicalPath();
                // Appending the separator keeps a sibling such as "WEB-INF-old" from matching
                // while still catching files inside WEB-INF.
                if(canonicalFile.equals(canonicalWebInf) || canonicalFile.startsWith(canonicalWebInf + File.separator)){
                    throw new ServletException("Can NOT load resource under WEB-INF directory");
                }
            }
        } catch (IOException e) {
            throw new ServletException(e);
        }
        // Directories and missing files give null, which doGet turns into a 404.
        if(file.isFile()){
            return file;
        }else{
            return null;
        }
    }
    
    private static boolean isUnder(String path, String base) {
        // With base "/app", "/app2/x" is not under it because the prefix checked is "/app/".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    @Override
    public long getLastModified(HttpServletRequest request) {
        try {
            File file = this.getTagetFile(request);
            
            if(file==null){
                return super.getLastModified(request);
            }else{
                return file.lastModified();
            }
        } catch (ServletException e) {
            return super.getLastModified(request);
        }
    }
  
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        File file = this.getTagetFile(request);
        if(file!=null){
            FileInputStream fin = new FileInputStream(file);
            byte[] buf=new byte[4096];
            int n = -1;
            int len = 0;
            // Copies in 4096-byte chunks and counts the total bytes sent.
            while((n=fin.read(buf))!=-1){
                len += n;
                response.getOutputStream().write(buf, 0, n);
            }
            response.setContentLength(len);
            response.getOutputStream().flush();
            response.getOutputStream().close();
            fin.close();
        }else{
            // Not-found responses carry only the status, with no body.
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        this.doGet(request, response);
    }

}
