package com.renrirex.iplat4j.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Renders filled print templates (Excel workbooks) for viewing.
 */
public class ExcelExportUtils {

	/**
	 * The sheet as an HTML table, each cell as Excel displays it; "" when there is no such
	 * sheet.
	 */
	public static String toHtmlString(HSSFWorkbook workbook, String sheetName) throws UnsupportedEncodingException {
		Sheet sheet = workbook.getSheet(sheetName);
		if (sheet == null) {
			return "";
		}
		DataFormatter formatter = new DataFormatter();
		StringBuilder html = new StringBuilder("<table border=\"1\">\n");
		// Rows missing between the first and last row still produce an empty <tr>, so row
		// positions are kept.
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			html.append("<tr>");
			// getLastCellNum is one past the last cell, so every column is covered. Missing cells
			// produce an empty <td>.
			for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				String text = cell == null ? "" : formatter.formatCellValue(cell);
				// Cell text is HTML-escaped so that a value such as "<" shows as text.
				html.append("<td>").append(StringEscapeUtils.escapeHtml(text)).append("</td>");
			}
			html.append("</tr>\n");
		}
		return html.append("</table>").toString();
	}
}
