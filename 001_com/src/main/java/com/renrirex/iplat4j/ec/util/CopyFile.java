/*
 * Publishes by copying a site path to a local directory, and can check beforehand that the target
 * directory exists and is writable.
 */
package com.renrirex.iplat4j.ec.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 发布方式"00"：把站点文件复制到本地（或挂载的）目录
 */
public class CopyFile {

	/**
	 * 复制文件；源为目录时把其中的内容复制到目标目录下
	 */
	public void copy(String srcPath, String destPath) throws IOException {
		File src = new File(srcPath);
		// A directory's contents go under destPath, while a single file is copied to destPath as
		// the new file's full path. A missing source copies nothing and raises no error.
		if (src.isDirectory()) {
			FileUtils.copyDirectory(src, new File(destPath));
		} else if (src.exists()) {
			FileUtils.copyFile(src, new File(destPath));
		}
	}

	/**
	 * 测试目标目录是否可写
	 * 
	 * @return 测试结果信息
	 */
	public String connect(String destPath) {
		File dest = new File(destPath);
		if (dest.isDirectory() && dest.canWrite()) {
			return "连接成功！";
		}
		return "连接失败：目录" + destPath + "不存在或不可写！";
	}
}
