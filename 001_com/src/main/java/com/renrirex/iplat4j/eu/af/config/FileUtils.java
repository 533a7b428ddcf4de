package com.renrirex.iplat4j.eu.af.config;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.io.File;
import java.util.Calendar;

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
		sb.append(calendar.get(Calendar.MONTH)+1).append(rightSlash);
		sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append(rightSlash);
		return sb.toString();
	}
	
	public static boolean deleteDoc(String docId) {
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager) SpringApplicationContext
				.getBean("fileUpLoadManager");
		return 	fileUpLoadManager.deleteDoc(docId);
	}
}
