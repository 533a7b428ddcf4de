/*
 * Static helpers for uploaded files: reading an extension and matching it against a comma list,
 * extracting a zip into a directory, copying a file or directory tree, and quietly deleting a
 * directory. checkFilePostfix builds on checkFile; the other methods share no state.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.commons.io.FileUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 上传文件处理的服务基类：扩展名检查、解压、复制和删除临时目录
 */
public class UploadUtil extends ServiceEPBase {

	/**
	 * 取文件的扩展名（含"."），没有扩展名时为空串
	 */
	public static String checkFile(String fileName) {
		int lastPoint = fileName == null ? -1 : fileName.lastIndexOf(".");
		// For "a.tar.gz" this gives ".gz"; for null or "readme" it gives "".
		return lastPoint < 0 ? "" : fileName.substring(lastPoint);
	}

	/**
	 * 文件扩展名是否在逗号分隔的扩展名列表中（不区分大小写）
	 */
	public static boolean checkFilePostfix(String fileName, String postfixes) {
		String ext = checkFile(fileName);
		if (ext.length() == 0) {
			return false;
		}
		// Since ext always starts with ".", list entries must include the dot: "jpg, .png" matches
		// "x.PNG" but never "x.jpg".
		String[] list = postfixes.split(",");
		for (int i = 0; i < list.length; i++) {
			if (ext.equalsIgnoreCase(list[i].trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 解压zip文件到目录，保留压缩包内的目录结构；文件名按GBK读取，标记为UTF-8的按UTF-8读取
	 */
	public static void unZipFile(String zipPath, String toDir) throws IOException {
		File dir = new File(toDir);
		String base = dir.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(new File(zipPath), "GBK");
		try {
			for (Enumeration e = zip.getEntries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				File target = new File(dir, entry.getName());
				// Entries such as "../x" resolve outside toDir and abort extraction with an
				// IOException; entries extracted before it stay on disk.
				if (!target.getCanonicalPath().startsWith(base)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				InputStream in = zip.getInputStream(entry);
				try {
					// Missing parent directories are created here, so a file entry extracts even
					// when no directory entry precedes it.
					FileUtils.copyInputStreamToFile(in, target);
				} finally {
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * 复制文件；源为目录时把其中的内容复制到目标目录下
	 */
	public static void fileCopy(String srcPath, String destPath) throws IOException {
		File src = new File(srcPath);
		if (src.isDirectory()) {
			FileUtils.copyDirectory(src, new File(destPath));
		} else if (src.exists()) {
			FileUtils.copyFile(src, new File(destPath));
		}
	}

	/**
	 * 删除临时目录及其中的全部内容
	 */
	public static void deleteTempDir(File dir) {
		FileUtils.deleteQuietly(dir);
	}
}
