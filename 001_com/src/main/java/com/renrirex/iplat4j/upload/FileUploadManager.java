/*
 * Moves files between a browser, a server directory and a database BLOB column from within a JSP
 * page, driven by the settings held in a FileUploadBean. execute reads the bean's upload type and
 * hands off to upload or to one of the download methods. Results come back through the bean's
 * status, prompt message, file names and input stream list, and through the message and fileURL
 * fields. Database reads get a DataSource from the Spring context, build their query from the bean
 * with UpLoadUtil.beanToSQL and use only the first row's BLOB. Browser downloads set attachment
 * headers and then copy the bytes in 1024-byte chunks.
 */
package com.renrirex.iplat4j.upload;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import javax.sql.DataSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Instances keep state between calls: message grows with each call until a setter replaces it,
 * while fileURL and inputStreams are overwritten by the latest operation.
 */
public class FileUploadManager {
	/**
	 * 存放文件上传属性的bean类
	 */
	private FileUploadBean fileuploadbean = new FileUploadBean();
	/**
	 * 存放文件上传相关文本信息
	 */
	private String message = "";
	/**
	 * 自动执行时，上传到服务器方法返回结果
	 */
	private String fileURL = "";
	
	/**
	 * Stays null until upload parses a multipart request; after that it holds one open stream per
	 * file item when the type is uploadToStream, and upload hands it to the bean.
	 */
	private List inputStreams = null;

	/**
	 * Uses the fresh FileUploadBean created by the field initializer.
	 */
	public FileUploadManager() {
	}

	/**
	 * Passing null here makes execute return its usage message without doing anything.
	 */
	public FileUploadManager(FileUploadBean fileuploadbean) {
		this.fileuploadbean = fileuploadbean;
	}

	public FileUploadBean getFileuploadbean() {
		return fileuploadbean;
	}

	public void setFileuploadbean(FileUploadBean fileuploadbean) {
		this.fileuploadbean = fileuploadbean;
	}

	/**
	 * 自动下载或上传方法
	 * 
	 * @param pageContext
	 *            页面会话
	 * 
	 * @return 各方法信息
	 */
	public String execute(PageContext pageContext) {
		// Appends to message rather than replacing it, so text from earlier calls on this instance
		// is kept.
		if (pageContext == null || fileuploadbean == null) {
			message += "请正确使用该方法!";
			return message;
		}
		// All four upload types share upload, which then branches on the same type for each file
		// item.
		if ("uploadToServer".equals(fileuploadbean.getUploadType())
				|| "uploadToDB".equals(fileuploadbean.getUploadType())
				|| "uploadToDBServer".equals(fileuploadbean.getUploadType())
				|| "uploadToStream".equals(fileuploadbean.getUploadType())) {//上传文件
			fileURL = upload(pageContext);
		} else if ("downloadFromDBToClient".equals(fileuploadbean
				.getUploadType())) {//下载选择上传文件到客户端
			fileuploadbean
					.setStatues(downloadFromDBToClient(fileuploadbean
							.getFileNameOfDownloadFromDBToClient(), pageContext));
		} else if ("downloadFromDBToServer".equals(fileuploadbean
				.getUploadType())){//下载个数据库中文件到服务器
			// layover true means a file of the same name in the keep directory is overwritten.
			fileURL = downloadFromDBToServer(fileuploadbean
					.getFileNameOfDownloadFromDBToServer(), true);
		} else if ("downloadFromServerToClient".equals(fileuploadbean.getUploadType())){//下载到浏览器
			fileuploadbean.setStatues(downloadFromServerToClient(fileuploadbean
					.getFileURLOfDownServerToClient(), pageContext));
		} else if ("downloadFromDBToServerClient"
				.equals(fileuploadbean.getUploadType())){ //先下载的服务器then下载到浏览器
			// Takes the name from the client-download property but saves the file on the server
			// first. A missing row leaves fileURL as the empty literal and skips the browser step.
			// A failure returns null, which passes the check, and downloadFromServerToClient then
			// rejects it by returning false.
			fileURL = downloadFromDBToServer(fileuploadbean
					.getFileNameOfDownloadFromDBToClient(), true);
			if (fileURL != "") {
				fileuploadbean
				.setStatues(downloadFromServerToClient(fileURL, pageContext));
			}
		}
		// Returns the accumulated message, not the operation result; callers read success from the
		// bean status and the saved path from getFileURL.
		return message;
	}
	
	/**
	 * 从对象下载到浏览器
	 * @param filename 输入流文件名，默认是时间日期，后缀名信息必须正确
	 * @param obj 输入流Object形式即可，自动识别
	 * @return 是否成功
	 */
	public boolean downloadFromObjectToClient(String filename,
			Object obj, PageContext pageContext) {

		boolean flage = false;

		// A blank name becomes the current time in milliseconds, which carries no extension.
		if(filename == null || "".equals(filename)){
			filename = System.currentTimeMillis()+"";//文件名
		}
		
		HttpServletResponse response = null;
		OutputStream outputStream = null;
		if (pageContext == null || obj==null) {
			return false;
		}
		try {
			response = (HttpServletResponse)pageContext.getResponse();
			response.setHeader("Content-Disposition", "attachment;filename="
					+ filename);
			response.setHeader("Cache-Control",
					"must-revalidate, post-check=0, pre-check=0");
			response.setHeader("Pragma", "public");
			outputStream = response.getOutputStream();
			// Nothing is written for any other object type, and flage still becomes true.
			if(obj instanceof HSSFWorkbook){/*如果是HSSFWorkbook对象*/
				((HSSFWorkbook)obj).write(outputStream);
			}
			flage = true;
		} catch (Exception ee) {
			ee.printStackTrace();
			flage = false;
		}finally {
			// Runs after failures too, so the response stream is always flushed and closed once it
			// has been obtained.
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException ioe) {
					ioe.printStackTrace();
			} 
		}
		return flage;
	}
	
	/**
	 * 从输入流下载到浏览器
	 * @param filename 输入流文件名，默认是时间日期，后缀名信息必须正确
	 * @param input 输入流
	 * @return 是否成功
	 */
	public boolean downloadFromStreamToClient(String filename,
			InputStream input, PageContext pageContext) {

		boolean flage = false;

		if(filename == null || "".equals(filename)){
			filename = System.currentTimeMillis()+"";//文件名
		}
		
		HttpServletResponse response = null;
		OutputStream outputStream = null;
		if (pageContext == null || input==null) {
			return false;
		}
		try {
			response = (HttpServletResponse)pageContext.getResponse();
			response.setContentType("application/unknown");
			response.addHeader("Content-Disposition", "attachment; filename="
					+ filename);
			outputStream = response.getOutputStream();
			byte[] btyes = new byte[1024];
			int len = 0;
			// read returns up to 1024 bytes and -1 at the end; for example, a 2500-byte stream is
			// written as 1024, 1024 and 452 bytes.
			while ((len = input.read(btyes)) != -1) {
				outputStream.write(btyes, 0, len);
			}
			flage = true;
		} catch (Exception ex) {
			flage = false;
			ex.printStackTrace();
		} finally {
			// The caller's stream is closed here, so it cannot be read again afterwards.
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException ioe) {
					ioe.printStackTrace();
			} 
		}
		return flage;
	}

	/**
	 * 从数据库指定字段的二进制流下载到客户机
	 * 
	 * @param filename
	 *            下载的文件名
	 * 
	 * @return boolean
	 */
	public boolean downloadFromDBToClient(String filename, PageContext pageContext) {

		boolean flage = false;

		InputStream inputStream = null;

		OutputStream outputStream = null;

		Connection con = null;

		Statement st = null;
		
		if(filename == null || "".equals(filename)){
			filename = System.currentTimeMillis()+"";//文件名
		}

		if (pageContext == null) {
			return false;
		}
		try {
			DataSource ds = (DataSource) SpringApplicationContext
					.getBean(UpLoadUtil.dataSource);
			con = ds.getConnection();
			// Autocommit is off and commit runs after the read, even when no row matched.
			con.setAutoCommit(false);
			st = con.createStatement();
			// The query is built entirely from the bean's settings; only the first result row is
			// used.
			String sql = UpLoadUtil.beanToSQL(fileuploadbean);
			ResultSet rs = st.executeQuery(sql);
			// When no row matches, nothing is written to the response but flage still becomes
			// true.
			if (rs.next()) {
				// Re-reads the GBK bytes as ISO-8859-1 characters, so each GBK byte becomes one
				// header character.
				byte[] bt = filename.getBytes("GBK");
				filename = new String(bt, "ISO8859_1");
				
				Blob blob = rs.getBlob(fileuploadbean.getTableBlobName());
				inputStream = blob.getBinaryStream();
				HttpServletResponse response = (HttpServletResponse) pageContext
						.getResponse();
				response.setContentType("application/unknown");
				response.addHeader("Content-Disposition",
						"attachment; filename=" + filename);
				outputStream = response.getOutputStream();

				byte[] btyes = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(btyes)) != -1) {
					outputStream.write(btyes, 0, len);
				}
			}
			con.commit();
			flage = true;
		} catch (Exception e) {
			// The exception is discarded; the false return is the only sign of failure.
			flage = false;
		} finally {
			// Resources are closed in reverse order of opening: streams first, then the statement,
			// then the connection.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ioe) {
			}
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException ioe) {
			} 
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
		return flage;
	}

	/**
	 * 从服务器端下载到客户机
	 * 
	 * @param fileurl
	 *            服务器端绝对地址：C:\\..\\abc.doc或\\\\..\\abc.doc或/../abc.doc
	 * 
	 * @return 是否成功
	 */
	public boolean downloadFromServerToClient(String fileurl,
			PageContext pageContext) {
		boolean flage = false;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		if(fileurl==null || "".equals(fileurl)){
			return flage;
		}
		try {
			// The name comes from UpLoadUtil.takeOutFileName and is re-encoded the same way as in
			// downloadFromDBToClient.
			String filename = new String(UpLoadUtil.takeOutFileName(fileurl)
					.getBytes("GBK"), "ISO8859_1");
			
			System.out.println(System.getProperty("os.name"));
			// 非Windows系统下按配置的编码转换文件路径
			if(System.getProperty("os.name").toUpperCase().indexOf("WINDOW")==-1){
				fileurl = new String(fileurl.getBytes("GBK"),UpLoadUtil.getDownLoadFileEncode());
			}

			File file = new File(fileurl);
			// Returns before any header is touched, leaving the reason in the bean's prompt
			// message.
			if (!file.exists()) {
				fileuploadbean.setPromptMessage("下载的文件不存在!");
				return false;
			}
			inputStream = new FileInputStream(file);
			HttpServletResponse response = (HttpServletResponse) pageContext
					.getResponse();
			// Clears any buffered headers and body. If the response is already committed, reset
			// throws IllegalStateException, which the catch turns into false.
			response.reset();
			response.setContentType("application/unknown");
			// The bean's client-side name replaces the name derived from the path only when it is
			// non-empty.
			if ("".equals(fileuploadbean.getFileNameOfDownloadFromServerToClient())) {
				response.addHeader("Content-Disposition",
						"attachment; filename=" + filename);
			} else {
				response.addHeader("Content-Disposition",
						"attachment; filename="
								+ fileuploadbean
										.getFileNameOfDownloadFromServerToClient());
			}
			outputStream = response.getOutputStream();
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, len);
			}
			flage = true;
		} catch (Exception e) {
			flage = false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e1) {
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e1) {
			}
		}

		return flage;
	}

	/**
	 * 从数据库指定字段的二进制流下载到服务器端
	 * 
	 * @param filename
	 *            下载的文件名
	 * 
	 * @param layover
	 *            是否覆盖
	 * 
	 * @return 返回文件保存到服务器端的绝对路径
	 */
	public String downloadFromDBToServer(String filename, boolean layover) {
		// The keep directory is created before the database is queried, even if no row turns out
		// to match.
		File tmpdir = new File(fileuploadbean
				.getUploadFileKeepedDir());
		if (!tmpdir.exists()) {
			tmpdir.mkdirs();
		}
		if(filename == null || "".equals(filename)){
			filename = System.currentTimeMillis()+"";//文件名
		}
		// The directory string is joined directly with the name, so the configured directory needs
		// a trailing separator: "dir" plus "a.txt" gives "dira.txt".
		File file = new File(fileuploadbean
				.getUploadFileKeepedDir()
				+ filename);
		Connection con = null;
		Statement st = null;
		InputStream ins = null;
		OutputStream outStream = null;
		String filePath = "";
		try {
			DataSource ds = (DataSource) SpringApplicationContext
					.getBean(UpLoadUtil.dataSource);
			con = ds.getConnection();
			con.setAutoCommit(false);
			st = con.createStatement();
			String sql = UpLoadUtil.beanToSQL(fileuploadbean);
			ResultSet rs = st.executeQuery(sql);
			if (rs.next()) {
				Blob blob = rs.getBlob(fileuploadbean.getTableBlobName());
				ins = blob.getBinaryStream();
				// When overwriting is off and the file exists, a subdirectory named by the current
				// milliseconds is created under the keep directory and the file goes there.
				if (!layover && file.exists()) {
					File timedir = new File(fileuploadbean
							.getUploadFileKeepedDir()
							+ System.currentTimeMillis() + "\\");
					timedir.mkdirs();
					file = new File(timedir.getAbsolutePath()
							+ "\\" + filename);
				}
				outStream = new FileOutputStream(file);
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = ins.read(b)) != -1) {
					outStream.write(b, 0, len);
				}
				// filePath stays "" when no row matched, and the status line below then records
				// false.
				filePath = file.getAbsolutePath();
			}
			con.commit();
			fileuploadbean.setStatues(!"".equals(filePath));
		} catch (Exception sqle) {
			sqle.printStackTrace();
			// null marks a failure, while "" marks that no row was found.
			filePath = null;
			fileuploadbean.setStatues(false);
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}

			} catch (IOException e) {
			}
			try {
				if (outStream != null) {
					outStream.flush();
					outStream.close();
				}
			} catch (IOException e) {
			}
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * 从客户机上传到服务器
	 * 
	 * @param pageContext
	 *            页面会话
	 * 
	 * @return 上传到服务器端文件保存的绝对路径
	 */
	public String upload(PageContext pageContext) {

		// This local shadows the field; execute stores the return value into the field.
		String fileURL = null;

		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();

		// 判断表单属性是否为“mulitpart/form-data”
		if (FileUpload.isMultipartContent(request)) {

			//需要commons-fileupload 和 commons-io包
			DiskFileItemFactory factory = new DiskFileItemFactory();
			// 构建临时文件存放目录
			File tmpdir = new File(fileuploadbean.getUploadTempFileKeepedDir());
			
			if (!tmpdir.exists()) {
				tmpdir.mkdirs();
			}
			if ("uploadToServer".equals(fileuploadbean.getUploadType()) || "uploadToDBServer".equals(fileuploadbean.getUploadType())) {
				File updownloaddir = new File(fileuploadbean
						.getUploadFileKeepedDir());
				if (!updownloaddir.exists()) {
					updownloaddir.mkdirs();
				}
			}
			// 设置临时文件夹
			factory.setRepository(new File(fileuploadbean
					.getUploadTempFileKeepedDir()));
			// 当文件大小大于设置临时空间时生成文件
			factory.setSizeThreshold(fileuploadbean.getUploadThresholdSize());

			FileUploadEx upload = new FileUploadEx(factory, fileuploadbean);

			// 设置编码，防止中文文件名出错
			upload.setHeaderEncoding(fileuploadbean.getUploadEncoding());
			// 设置上传大小上限
			upload.setSizeMax(fileuploadbean.getUploadMaxSize());
			// getContentLength returns -1 when the length is unknown, and such requests are
			// rejected before parsing.
			long requestSize = request.getContentLength();
			// 限制上传文件大小
			long sizeMax = upload.getSizeMax();
			if (-1 == requestSize) {
				message = message + "文件上传发生错误！\n";
				fileuploadbean.setPromptMessage(message);
				fileuploadbean.setStatues(false);
				request.setAttribute("upload_message", message);
				return fileURL;
			}
			// The whole request body, including form fields and multipart boundaries, counts
			// against the limit. For example, with a limit of 1048576, a 1048600-byte request is
			// rejected without being parsed.
			if (requestSize > sizeMax) {
				message = message + "文件总大小超过上传大小限制！\n";
				fileuploadbean.setStatues(false);
				fileuploadbean.setPromptMessage(message);
				request.setAttribute("upload_message", message);
				return fileURL;
			}

			// 上传文件处理
			List items = new ArrayList();

			try {
				// On a parse failure, the error is written to message, the bean prompt and the
				// request attribute upload_message, and null is returned.
				items = upload.parseRequestEx(request);
			} catch (FileUploadException e) {
				message += "文件上传发生错误！" + e.getMessage()
						+ "\n";
				System.out.println("文件上传发生错误！" + e.getMessage());
				fileuploadbean.setPromptMessage(message);
				fileuploadbean.setStatues(false);
				request.setAttribute("upload_message", fileuploadbean.getPromptMessage());
				return fileURL;
			}

			// Appends whatever prompt message the bean holds after parsing.
			message += fileuploadbean.getPromptMessage();
			
			inputStreams = new ArrayList();

			// Declared outside the loop and updated only when an item's name is non-null.
			String fileItemName = "";

			for (Iterator it = items.iterator(); it.hasNext();) {
				FileItem fileitem = (FileItem) it.next();

				try {
					if (fileitem.getName() != null) {
						fileItemName = fileitem.getName();
					}
				} catch (Exception eee) {
					eee.printStackTrace();
				}

				// 得到的是文件字段
				if (!fileitem.isFormField()) {
					System.out.println(fileitem.getFieldName() + "      "
							+ fileItemName + "     "
							+ fileitem.isInMemory() + "     "
							+ fileitem.getContentType() + "     "
							+ fileitem.getSize());

					// Turns backslashes into slashes so File.getName strips a Windows client path
					// on any server, e.g. "C:\docs\a.txt" gives "a.txt".
					fileItemName = fileItemName.replaceAll("\\\\", "/");//用于确保文件地址在不同环境下正确
					// An empty name means no file was chosen: the item is skipped and the status
					// is set to false.
					if (fileItemName == null || "".equals(fileItemName)) {
						message += fileitem.getFieldName() + ":请选择文件且选择的文件不能为空！"
								+ "\n";
						fileuploadbean.setStatues(false);
						continue;
					}
					try {
						// Every item overwrites the bean status, so after the loop it reflects the
						// last file item processed.
						if ("uploadToDB".equals(fileuploadbean.getUploadType())) {
							UpLoadTo uploadTo = new UpLoadTo(fileuploadbean);
							boolean statues = uploadTo.execute(fileitem
									.getInputStream());// 上传并返回上传状态（成功...）
							File newFile = new File(fileItemName);
							if (statues) {
								message += fileItemName + "文件上传到数据库成功!";
								fileuploadbean.setStatues(true);
								fileuploadbean
										.setUploadFileName(newFile.getName());
							} else {
								message += fileItemName + "文件上传到数据库失败！";
								fileuploadbean.setStatues(false);
							}
						} else if ("uploadToServer".equals(fileuploadbean
								.getUploadType())) {
							File fullFile = new File(fileItemName);
							// Prefixes the client name with the changed-name prefix and takes the
							// extension from the last dot. With prefix "x_" and client name
							// "a.b.txt" the name is "x_a.b.txt" and the extension ".txt"; a
							// non-empty all-changed name "report" then gives "report.txt".
							String fileName = fileuploadbean
									.getUploadChangedName()
									+ fullFile.getName();
							String fileNameType = "";
							if (fileName.lastIndexOf(".")!=-1){
								fileNameType = fileName.substring(fileName.lastIndexOf("."));
							}
							if(!"".equals(fileuploadbean.getUploadAllChangedName())){
								fileName = fileuploadbean.getUploadAllChangedName()+fileNameType;
							}
							File newFile = new File(fileuploadbean
									.getUploadFileKeepedDir()
									+ fileName);
							fileitem.write(newFile);
							fileURL = newFile.getAbsolutePath();
							message += fileItemName + "文件上传成功！" + "\n";
							fileuploadbean
									.setUploadFileName(newFile.getName());
							// Only this branch and uploadToStream add to the uploadFileNames list;
							// uploadFileName keeps just the last name.
							fileuploadbean.getUploadFileNames().add(fullFile.getName());
							fileuploadbean.setStatues(true);
						} else if ("uploadToDBServer".equals(fileuploadbean
								.getUploadType())) {
							// The file is stored both through UpLoadTo and in the server
							// directory. A failed database result does not stop the server write,
							// and the setStatues(true) after the write replaces it.
							UpLoadTo uploadTo = new UpLoadTo(fileuploadbean);
							boolean statues = uploadTo.execute(fileitem
									.getInputStream());// 上传并返回上传状态
							if (statues) {
								message += fileItemName + "文件上传到数据库成功!";
								fileuploadbean.setStatues(true);
							} else {
								message += fileItemName + "文件上传到数据库失败！";
								fileuploadbean.setStatues(false);
							}

							File fullFile = new File(fileItemName);
							String fileName = fileuploadbean
									.getUploadChangedName()
									+ fullFile.getName();
							String fileNameType = "";
							// Unlike the uploadToServer branch, the extension here comes from the
							// client name, not the prefixed name.
							if (fullFile.getName().lastIndexOf(".")!=-1){
								fileNameType = fullFile.getName().substring(fullFile.getName().lastIndexOf("."));
							}
							if(!"".equals(fileuploadbean.getUploadAllChangedName())){
								fileName = fileuploadbean.getUploadAllChangedName()+fileNameType;
							}
							File newFile = new File(fileuploadbean
									.getUploadFileKeepedDir()
									+ fileName);
							fileitem.write(newFile);
							fileURL = newFile.getAbsolutePath();
							message += fileItemName + "文件上传成功！" + "\n";
							fileuploadbean
									.setUploadFileName(newFile.getName());
							fileuploadbean.setStatues(true);
						} else if ("uploadToStream".equals(fileuploadbean
								.getUploadType())){
							// The item's stream is left open so the caller can read it through the
							// bean's input stream list.
							inputStreams.add(fileitem.getInputStream());
							message += fileItemName + "文件输入流成功!";
							File fullFile = new File(fileItemName);
							fileuploadbean
									.getUploadFileNames().add(fullFile.getName());
							fileuploadbean
							.setUploadFileName(fullFile.getName());
							fileuploadbean.setStatues(true);
						}
					} catch (Exception e) {
						message += fileItemName + "文件上传失败！" + "\n";
						e.printStackTrace();
						fileuploadbean.setStatues(false);
					}
				}
			}
		} else {
			message += "请使用正确的方法:enctype=\"multipart/form-data\"\n";
		}
		// Runs for both multipart and non-multipart requests, so the bean and request attribute
		// always get the final message; for non-multipart requests the streams list is still null.
		fileuploadbean.setPromptMessage(message);
		fileuploadbean.setInputStreams(inputStreams);
		request.setAttribute("upload_message", fileuploadbean.getPromptMessage());
		return fileURL;
	}

	/**
	 * Both getter and setter pairs read and write the same message field.
	 */
	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	

}
