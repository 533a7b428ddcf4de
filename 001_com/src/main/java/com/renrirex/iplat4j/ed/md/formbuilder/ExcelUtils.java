/*
 * Fills a jXLS spreadsheet template, read from a file path, with the given map and returns the
 * resulting POI Workbook. A missing file or a bad template expression is turned into a
 * PlatException.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtils {
	private static Logger logger = LoggerFactory.getLogger(RtfOperator.class);
	public static Workbook parse(String templatePath,Map<String,Object> params){
		XLSTransformer transformer = new XLSTransformer();
		FileInputStream fin = null;
		try {
			// The input stream is closed once the transformation finishes.
			fin = new FileInputStream(templatePath);
			Workbook workbook =  transformer.transformXLS(fin, params);
			logger.info("模板文件"+templatePath+"解析成功");
			return workbook;
		} catch(FileNotFoundException e){
			throw new PlatException("模板文件"+templatePath+"不存在");
		}catch (InvalidFormatException e) {
			throw new PlatException("模板文件存在错误表达式");
		} finally {
			// A failure while closing is swallowed, so it cannot replace the returned workbook or
			// an exception already being thrown.
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					// ignore close failure
				}
			}
		}

		
	}
}
