/*
 * Uploads a local file or directory tree over FTP. Each call logs in from a transfer address,
 * walks the local tree creating remote folders as it goes, stores files in binary passive mode,
 * and logs out afterwards. SFtpUtil reuses the address helpers at the end.
 */
package com.renrirex.iplat4j.ec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 发布方式"01"：把站点文件用FTP上传。传输地址的形式为 [ftp://]主机[:端口][/目录]
 */
public class FtpUtil {

	/**
	 * 上传文件或目录（目录本身连同内容）到传输地址的目录下
	 */
	public void upload(String localPath, String transAddr, String user, String password) throws IOException {
		FTPClient ftp = login(transAddr, user, password);
		try {
			// logout runs in finally, so a failed upload still closes the connection.
			put(ftp, new File(localPath), remoteDir(transAddr));
		} finally {
			logout(ftp);
		}
	}

	/**
	 * 上传目录中的内容（不含目录本身）到传输地址的目录下
	 */
	public void uploadSub(String localPath, String transAddr, String user, String password) throws IOException {
		FTPClient ftp = login(transAddr, user, password);
		try {
			// A path that is not a directory lists as null, so nothing is uploaded.
			File[] files = new File(localPath).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				put(ftp, files[i], remoteDir(transAddr));
			}
		} finally {
			logout(ftp);
		}
	}

	/**
	 * 测试能否登录
	 * 
	 * @return 测试结果信息
	 */
	public String testConnect(String transAddr, String user, String password) {
		try {
			logout(login(transAddr, user, password));
			return "连接成功！";
		} catch (IOException e) {
			return "连接失败：" + e.getMessage();
		}
	}

	private FTPClient login(String transAddr, String user, String password) throws IOException {
		String host = hostPart(transAddr);
		int port = FTP.DEFAULT_PORT;
		int colon = host.indexOf(':');
		if (colon > 0) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		FTPClient ftp = new FTPClient();
		ftp.setControlEncoding("UTF-8");
		ftp.connect(host, port);
		// A negative greeting or a refused login disconnects and fails with the server's last
		// reply.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, password)) {
			logout(ftp);
			throw new IOException("FTP登录失败：" + ftp.getReplyString());
		}
		// Passive and binary mode are set only after a successful login.
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		return ftp;
	}

	private void logout(FTPClient ftp) {
		try {
			if (ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		} catch (IOException e) {
			// 连接已断开
		}
	}

	private void put(FTPClient ftp, File local, String remoteDir) throws IOException {
		if (!local.exists()) {
			return; // 站点没有的目录（如没有图片时的images）跳过，同CopyFile
		}
		// Each call makes sure the target folder exists before storing into it or recursing, so a
		// tree uploads top-down.
		makeDirs(ftp, remoteDir);
		String remote = remoteDir + "/" + local.getName();
		if (local.isDirectory()) {
			File[] files = local.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				put(ftp, files[i], remote);
			}
			return;
		}
		InputStream in = new FileInputStream(local);
		try {
			// storeFile reports failure by returning false; it is turned into an IOException here
			// so the upload stops.
			if (!ftp.storeFile(remote, in)) {
				throw new IOException("FTP上传" + remote + "失败：" + ftp.getReplyString());
			}
		} finally {
			in.close();
		}
	}

	private void makeDirs(FTPClient ftp, String dir) throws IOException {
		String[] parts = dir.split("/");
		// makeDirectory's result is ignored, so existing folders are fine. "/www/site" creates
		// "/www" and then "/www/site", while "a/b" creates "./a" and then "./a/b".
		String path = dir.startsWith("/") ? "" : ".";
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				path = path + "/" + parts[i];
				ftp.makeDirectory(path);
			}
		}
	}

	static String hostPart(String transAddr) {
		String addr = transAddr.replaceFirst("^[a-zA-Z]+://", "");
		int slash = addr.indexOf('/');
		return slash < 0 ? addr : addr.substring(0, slash);
	}

	static String remoteDir(String transAddr) {
		String addr = transAddr.replaceFirst("^[a-zA-Z]+://", "");
		int slash = addr.indexOf('/');
		return slash < 0 ? "." : addr.substring(slash);
	}
}
