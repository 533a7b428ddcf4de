/*
 * Fills a workbook template at a local path with one send-date value, then renders sheet1 as HTML
 * and prints it.
 */
package com.renrirex.test.ep.service;

import com.renrirex.iplat4j.util.ExcelExportUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PrintTemplateValidator {
	public static void main(String[] args) {
		String filePath = "f:\\kdgbaz_wlzypzd.xls";
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("wlzypz_send_date", "2015-03-19");
		// The fully qualified name selects the form-builder ExcelUtils, not this package's class
		// of the same name.
		HSSFWorkbook hssfWorkbook = (HSSFWorkbook) com.renrirex.iplat4j.ed.md.formbuilder.ExcelUtils.parse(filePath,
				data);
		try {
			String htmlStr = ExcelExportUtils.toHtmlString(hssfWorkbook, "sheet1");
			System.out.println(htmlStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
