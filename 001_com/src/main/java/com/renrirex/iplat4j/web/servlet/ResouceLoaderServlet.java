/*
 * Serves files inside the web application's root, named by the "target" parameter, and refuses
 * paths under WEB-INF or outside the root. getTagetFile resolves and checks the path;
 * getLastModified uses it to answer conditional GETs, doGet streams the bytes, and doPost
 * delegates to doGet.
 */
package com.renrirex.iplat4j.web.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 资源下载Servlet, 负责下载位于项目内的业务资源
 * 
 */
public class ResouceLoaderServlet extends HttpServlet {

	private static String LOCATION = "target";
	private static String WEB_INF = "WEB-INF";
	private static String WEB_INF_1 = "/" + WEB_INF;
	private static String WEB_INF_2 = "\\" + WEB_INF;

	private File getTagetFile(HttpServletRequest request) throws ServletException {

		String location = request.getParameter(LOCATION);

		// A quick text check against WEB-INF with either separator; the canonical check below also
		// catches forms such as "/a/../WEB-INF".
		if (location.startsWith(WEB_INF_1) || location.startsWith(WEB_INF_1)
				|| location.startsWith(WEB_INF_2)) {
			throw new ServletException("Can NOT load resource under WEB-INF directory");
		}

		// 获取ServletContext对象
		ServletContext ctx = request.getSession().getServletContext();

		// 获取相对于应用程序的绝对路径
		String realPath = ctx.getRealPath(location);
		File file = new File(realPath);

		try {
			// The root gets a trailing separator, so a sibling folder whose name starts with the
			// root's name does not pass the prefix test.
			String root = new File(ctx.getRealPath("/")).getCanonicalPath() + File.separator;
			String path = file.getCanonicalPath();
			String webInf = root + WEB_INF;
			if (!path.startsWith(root) || path.equals(webInf)
					|| path.startsWith(webInf + File.separator)) {
				throw new ServletException("Can NOT load resource outside application or under WEB-INF directory");
			}
		} catch (IOException e) {
			throw new ServletException(e);
		}

		// Directories and missing files give null, which doGet turns into a 404.
		if (!file.isFile()) {
			return null;
		}

		return file;
	}

	@Override
	public long getLastModified(HttpServletRequest request) {
		try {
			File file = getTagetFile(request);
			if (file == null) {
				// Falls back to HttpServlet's default of -1, meaning the time is unknown.
				return super.getLastModified(request);
			}
			return file.lastModified();
		} catch (ServletException e) {
			return super.getLastModified(request);
		}
	}

	/**
	 * 下载资源文件
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		File file = getTagetFile(request);
		if (file != null) {
			FileInputStream fin = new FileInputStream(file);
			// Copies the file in 4096-byte blocks and counts the bytes for the content length.
			byte[] buf = new byte[4096];
			int count = 0;
			while (true) {
				int n = fin.read(buf);
				if (n == -1) {
					break;
				}
				count += n;
				response.getOutputStream().write(buf, 0, n);
			}

			response.setContentLength(count);
			response.getOutputStream().flush();
			response.getOutputStream().close();
			fin.close();
			return;
		}

		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}
}
