/*
 * Uploads a stream to an FTP server into a per-application, per-server folder under a configured
 * base path. The setters must supply server, port, credentials, base path and remote application
 * URL before uploadFile is called. uploadFile names the server folder after the local host
 * address, or after the framework's server ip, port and context when all three are known. If any
 * of them is missing, it first makes a remote call to appUrl. It then logs in, walks into the base
 * path and the two subfolders, creating subfolders as needed, and stores the file.
 */
package com.renrirex.iplat4j.el;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.jfree.util.Log;

public class FileUploader {
	private String ftpAddress;
	private int port;
	private String ftpUsername;
	private String ftpPassWord;
	private String uploadPath;
	private String appUrl;
	
	private static final Logger logger = Logger.getLogger(FileUploader.class);
	
	public void setFtpAddress(String ftpAddress){
		this.ftpAddress = ftpAddress;
	}
	public void setPort(int port){
		this.port = port;
	}
	public void setFtpUsername(String ftpUsername){
		this.ftpUsername = ftpUsername;
	}
	public void setFtpPassWord(String ftpPassWord){
		this.ftpPassWord = ftpPassWord;
	}
	public void setUploadPath(String uploadPath){
		this.uploadPath = uploadPath;
	}
	public void setAppUrl(String appUrl){
		this.appUrl = appUrl;
	}
	
	/**
	 * Invokes service EPMX_EVAL over HTTP at appUrl, prints the reply and discards any exception.
	 */
	private void mockRequest() {
		try {
			EiInfo info = new EiInfo();
			info.set(EiConstant.funcId, "EPMX_EVAL");
			info.set("soaRemoteTarget", this.appUrl);
			info.set("soaInvokeProtocol", "HTTP");
			EiInfo out = SoaManager.invokeRemote(info);
			System.out.println(out.toString());
		} catch (Exception e) {
		}
	}
	
	public boolean uploadFile(String filename, InputStream input) {
		boolean ifsuccess = false;

		FTPClient ftp = new FTPClient();

		String directoryName = "";
		String appTopDirName = "";
		try {
			// If the local host can't be resolved, the folder name stays empty unless the
			// framework values below replace it.
			directoryName = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}

		// mock request
		if (!StringUtils.hasContent(FrameworkInfo.serverIp)
				|| FrameworkInfo.serverPort == 0
				|| !StringUtils.hasContent(FrameworkInfo.serverContext)) {

			this.mockRequest();
		}

		if (StringUtils.hasContent(FrameworkInfo.serverIp)
				&& FrameworkInfo.serverPort != 0
				&& StringUtils.hasContent(FrameworkInfo.serverContext)) {
			// Example: ip "srv1", port 8080, context "/app" give "srv1-8080-app".
			directoryName = (String.format("%1$s-%2$s%3$s",
					FrameworkInfo.serverIp, FrameworkInfo.serverPort,
					FrameworkInfo.serverContext.replace('/', '-')));
		}

		if (StringUtils.hasContent(FrameworkInfo.getProjectEname())
				&& StringUtils.hasContent(FrameworkInfo.getProjectType())) {
			// Example: ename "proj", type "web" give "proj-web"; otherwise the top folder name
			// stays empty.
			appTopDirName = String
					.format("%1$s-%2$s", FrameworkInfo.getProjectEname(),
							FrameworkInfo.getProjectType());
		}

		try {
			int reply;
			ftp.connect(ftpAddress, port);// 连接FTP服务器
			// 如果采用默认端口，可以使用ftp.connect(ip)的方式直接连接FTP服务器
			ftp.login(ftpUsername, ftpPassWord);// 登录
			ftp.enterLocalPassiveMode();
			// The reply code read after login decides whether to continue; a non-positive one
			// disconnects and returns false.
			reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				return ifsuccess;
			}

			// The base path must already exist; it is never created, and failure returns false.
			if (!ftp.changeWorkingDirectory(uploadPath)) {
				logger.error("change working directory failed! please check the uploadPath property in application-logging.xml  ");
				return ifsuccess;
			}
			
			// Each subfolder is entered if present, else created and entered; results of these
			// create and re-enter calls are not checked.
			if (!ftp.changeWorkingDirectory(appTopDirName)) {
				ftp.makeDirectory(appTopDirName);
				ftp.changeWorkingDirectory(appTopDirName);
			}
			
			if (!ftp.changeWorkingDirectory(directoryName)) {
				ftp.makeDirectory(directoryName);
				ftp.changeWorkingDirectory(directoryName);
			}
			
			// The store result becomes the return value; the input stream is closed only on this
			// path.
			ifsuccess = ftp.storeFile(filename, input);
			input.close();
			ftp.logout();
			if (ifsuccess) {
				Log.info("upload successfully file name  :" + filename);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnect errors are ignored so the method still returns its result.
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException ioe) {
				}
			}
		}

		return ifsuccess;
	}
}
