/*
 * Static entry points for attachment handling. Each method passes its arguments on unchanged to
 * the Spring bean named "fileUpLoadManager", and the class keeps no state of its own.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;

/**
 * 附件操作的静态入口，转交给Spring中的 fileUpLoadManager
 */
public class FileUploadUtil {

	/**
	 * The bean is fetched from the application context on every call and never cached, so the
	 * Spring context must be started before any method here runs.
	 */
	private static FileUpLoadManager getManager() {
		return (FileUpLoadManager) SpringApplicationContext.getBean("fileUpLoadManager");
	}

	/**
	 * 保存文档的关键字、摘要和作者
	 */
	public static void submitFileInfo(String docId, String keyWord, String summary, String author) {
		getManager().submitFileInfo(docId, keyWord, summary, author);
	}

	/**
	 * 标记文档已被引用
	 */
	public static void refDocument(String docId) {
		getManager().refDocument(docId);
	}

	/**
	 * 清理未被引用的文档
	 */
	public static void cleanDocument() {
		getManager().cleanDocument();
	}
}
