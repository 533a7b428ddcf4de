/*
 * Encodes everything left in the stream with the basic Base64 alphabet and no line breaks, so the
 * full content sits in memory as bytes and as text at once.
 */
package com.renrirex.iplat4j.eu.dm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/**
 * 文件上传工具
 */
public class FileUploadConfigUtil {

	/**
	 * 读取输入流的全部内容并转为Base64字符串，输入流由调用方关闭
	 */
	public static String getBase64FromInputStream(InputStream in) throws IOException {
		return Base64.getEncoder().encodeToString(in.readAllBytes());
	}
}
