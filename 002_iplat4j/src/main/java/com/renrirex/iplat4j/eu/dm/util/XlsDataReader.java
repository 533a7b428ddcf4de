/*
 * Opens the named file and parses it as a binary .xls workbook with HSSFWorkbook. It returns the
 * workbook, or logs the error and returns null if the file cannot be opened or parsed.
 */
package com.renrirex.iplat4j.eu.dm.util;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.transform.DataReader;

import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * EU本地原始XLS文件读取类(处理EXCEL数据)
 * 
 */
public class XlsDataReader implements DataReader {

	private static final Logger logger = LoggerFactory
			.getLogger(XlsDataReader.class);

	public Object readData(String fileName) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
		} catch (Exception ex) {
			logger.error("readData error with fileName: " + fileName + "--"
					+ ex);
			return null;
		}
		// The stream is closed on both the success and the failure path. A failing close after a
		// parse error is ignored, so the caller still gets null.
		try {
			HSSFWorkbook wb = new HSSFWorkbook(fis);
			fis.close();
			return wb;
		} catch (Exception ex) {
			logger.error("readData error with fileName: " + fileName + "--"
					+ ex);
			try {
				fis.close();
			} catch (Exception ignored) {
				// 关闭失败时忽略
			}
			return null;
		}
	}
}
