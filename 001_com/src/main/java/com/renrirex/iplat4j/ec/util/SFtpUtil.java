/*
 * Uploads a local file or directory tree over SFTP, using FtpUtil's address parsing. It
 * authenticates by password, walks the local tree creating remote folders, and writes each file in
 * chunks. The SFTP client and then the connection are closed in finally blocks.
 */
package com.renrirex.iplat4j.ec.util;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SFTPv3Client;
import ch.ethz.ssh2.SFTPv3FileHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 发布方式"02"：把站点文件用SFTP上传。传输地址的形式为 [sftp://]主机[:端口][/目录]
 */
public class SFtpUtil {

	/**
	 * 上传文件或目录（目录本身连同内容）到传输地址的目录下
	 */
	public void upload(String localPath, String transAddr, String user, String password) throws IOException {
		Connection conn = login(transAddr, user, password);
		try {
			SFTPv3Client sftp = new SFTPv3Client(conn);
			try {
				put(sftp, new File(localPath), FtpUtil.remoteDir(transAddr));
			} finally {
				sftp.close();
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * 测试能否登录
	 * 
	 * @return 测试结果信息
	 */
	public String testConnect(String transAddr, String user, String password) {
		try {
			login(transAddr, user, password).close();
			return "连接成功！";
		} catch (IOException e) {
			return "连接失败：" + e.getMessage();
		}
	}

	private Connection login(String transAddr, String user, String password) throws IOException {
		String host = FtpUtil.hostPart(transAddr);
		// Port 22 applies unless the host part carries ":port", which is parsed as in FtpUtil.
		int port = 22;
		int colon = host.indexOf(':');
		if (colon > 0) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		Connection conn = new Connection(host, port);
		conn.connect();
		// A rejected password closes the connection before the failure is reported with the user
		// and host.
		if (!conn.authenticateWithPassword(user, password)) {
			conn.close();
			throw new IOException("SFTP登录失败：" + user + "@" + host);
		}
		return conn;
	}

	private void put(SFTPv3Client sftp, File local, String remoteDir) throws IOException {
		if (!local.exists()) {
			return; // 站点没有的目录（如没有图片时的images）跳过，同CopyFile
		}
		makeDirs(sftp, remoteDir);
		String remote = remoteDir + "/" + local.getName();
		if (local.isDirectory()) {
			File[] files = local.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				put(sftp, files[i], remote);
			}
			return;
		}
		// The remote file is created or truncated first, so a re-upload replaces the old content.
		SFTPv3FileHandle handle = sftp.createFileTruncate(remote);
		InputStream in = new FileInputStream(local);
		try {
			byte[] buffer = new byte[32768];
			long offset = 0;
			int len;
			// Chunks are written at a running offset: a 70000-byte file goes out as 32768, 32768
			// and 2464 bytes at offsets 0, 32768 and 65536. The loop ends when read returns -1.
			while ((len = in.read(buffer)) > 0) {
				sftp.write(handle, offset, buffer, 0, len);
				offset += len;
			}
		} finally {
			in.close();
			// The stream and the remote handle are both closed even when a write fails.
			sftp.closeFile(handle);
		}
	}

	private void makeDirs(SFTPv3Client sftp, String dir) {
		String[] parts = dir.split("/");
		String path = dir.startsWith("/") ? "" : ".";
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				path = path + "/" + parts[i];
				try {
					// Folders get the octal mode 0755 (rwxr-xr-x). Any mkdir error, such as for an
					// existing folder, is swallowed, so creating the parents again on every call
					// does no harm.
					sftp.mkdir(path, 0755);
				} catch (IOException e) {
					// 目录已存在
				}
			}
		}
	}
}
