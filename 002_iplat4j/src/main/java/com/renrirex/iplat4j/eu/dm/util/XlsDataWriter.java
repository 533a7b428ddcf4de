/*
 * Writes an HSSFWorkbook to the named file, creating it through FileUtil.create and overwriting
 * any existing content. A null object returns at once. Every failure is logged and swallowed, so
 * the caller gets no signal of success or failure.
 */
package com.renrirex.iplat4j.eu.dm.util;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.FileUtil;
import com.renrirex.iplat4j.core.util.transform.DataWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsDataWriter implements DataWriter {
	
	private static final Logger logger = LoggerFactory.getLogger(XlsDataWriter.class);

	public void writeData(Object obj, String fileName) {
		if (obj == null)
			return;

		FileOutputStream fileOut = null;
		try {
			File file = FileUtil.create(fileName);
			// false opens the file to overwrite rather than append.
			fileOut = new FileOutputStream(file, false);
		} catch (Exception ex) {
			logger.error("writeData error with fileName: " + fileName + "--"
					+ ex);
			return;
		}
		
		try {
			((HSSFWorkbook) obj).write(fileOut);
			fileOut.close();
			return;
		} catch (Exception ex) {
			logger.error("writeData error with fileName: " + fileName + "--"
					+ ex);
			try {
				fileOut.close();
			} catch (Exception ignored) {
				// 关闭失败时忽略
			}
			return;
		}
	}
}
