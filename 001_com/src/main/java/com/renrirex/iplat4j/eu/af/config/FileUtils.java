/*
 * Static, stateless file helpers: each call stands alone. They build a date-based directory path,
 * delete a document through the Spring bean fileUpLoadManager, copy with overwrite, create
 * directory chains, zip a directory's top-level files and delete a directory tree.
 */
package com.renrirex.iplat4j.eu.af.config;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
	/**
	 * 根据时间取目录
	 * @return
	 */
	public static String getFileDirByDate(){
		StringBuffer sb = new StringBuffer();
		String rightSlash=File.separator ;
		Calendar calendar = Calendar.getInstance();
		sb.append(rightSlash);
		sb.append(calendar.get(Calendar.YEAR)).append(rightSlash);
		// Calendar.MONTH counts from zero, so month index 2 is written as 3; values are not
		// zero-padded, giving paths like /YYYY/3/5/.
		sb.append(calendar.get(Calendar.MONTH)+1).append(rightSlash);
		sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append(rightSlash);
		return sb.toString();
	}
	
	public static boolean deleteDoc(String docId) {
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager) SpringApplicationContext
				.getBean("fileUpLoadManager");
		return 	fileUpLoadManager.deleteDoc(docId);
	}

	/**
	 * 复制文件，目标文件已存在时覆盖
	 */
	public static void copyFile(String srcPath, String destPath) {
		try {
			Files.copy(new File(srcPath).toPath(), new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new PlatException("复制文件失败:" + srcPath, e);
		}
	}

	/**
	 * 创建目录(含上级目录)
	 */
	public static void createDir(String dirPath) {
		new File(dirPath).mkdirs();
	}

	/**
	 * 把目录下的文件压缩到zip文件中，条目名为文件名
	 */
	public static void zip(String zipFilePath, String dirPath) throws IOException {
		File[] files = new File(dirPath).listFiles();
		// The archive is opened before the listing is checked, so a missing directory still
		// produces an empty zip file.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
			if (files == null) {
				return;
			}
			for (File file : files) {
				// Subdirectories are skipped, so entries are flat and their names stay unique.
				if (file.isFile()) {
					out.putNextEntry(new ZipEntry(file.getName()));
					Files.copy(file.toPath(), out);
					out.closeEntry();
				}
			}
		}
	}

	/**
	 * 删除目录及其下的全部文件和子目录
	 */
	public static void delDir(File dir) {
		// Children are removed first, depth-first, because a directory must be empty before its
		// own delete can succeed.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					delDir(file);
				} else {
					// Delete results are not checked, so failures are not reported to the caller.
					file.delete();
				}
			}
		}
		dir.delete();
	}
}
