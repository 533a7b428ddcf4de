/*
 * Turns the first sheet of an .xls workbook into a list of maps, one per existing row from
 * startRow on, keyed by the caller's field names in column order from startCol. Text cells keep
 * their string, numeric cells become a plain or pattern-formatted string or a Date, and formula
 * cells are evaluated and end as a string. Other cell types and missing cells map to null. Rows
 * absent from the sheet are skipped, so list positions need not match row numbers.
 */
package com.renrirex.test.ep.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelUtils {
	public static Logger logger = LoggerFactory.getLogger(ExcelUtils.class);

	/**
	 * 
	 * @param workbook
	 * @param fields
	 *            导入excel表格时，对应的需要存进數據據庫中的字段名称
	 * @param startRow
	 * @param startCol
	 * @return
	 */
	public static List<Map> readDataFromExcel(HSSFWorkbook workbook, String[] fields, int startRow, int startCol) {
		List<Map> list = new ArrayList<Map>();

		HSSFSheet sheet = workbook.getSheetAt(0);
		// getLastRowNum is a zero-based, inclusive index, hence the <= in the loop below.
		int rowCount = sheet.getLastRowNum();

		// One evaluator serves every formula cell of the workbook.
		HSSFFormulaEvaluator formulaEvaluator = new HSSFFormulaEvaluator(workbook);
		for (int i = startRow; i <= rowCount; i++) {
			HSSFRow _row = sheet.getRow(i);
			if (_row != null) {
				Map map = new HashMap();
				// getLastCellNum is one past the last column index, so for a row with cells
				// at 1..3 columns up to 3 are read; fields must hold at least
				// lastCellNum - startCol names or the lookup overflows.
				int col = _row.getLastCellNum();
				for (int j = startCol; j < col; j++) {
					Object cellValue = null;
					HSSFCell cell = _row.getCell(j);
					if (cell != null) {
						HSSFCellStyle s = cell.getCellStyle();
						short dataFormat = s.getDataFormat();
						if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
							cellValue = cell.getStringCellValue();
						else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
							// Default text is the double's string, so 3 in a General cell (format
							// index 0) gives "3.0".
							cellValue = cell.getNumericCellValue() + "";
							if (dataFormat != 0) {
								if (HSSFDateUtil.isCellDateFormatted(cell)) {
									cellValue = cell.getDateCellValue();
								} else if (dataFormat > 0) {
									DecimalFormat decimalFormat = new DecimalFormat(
											s.getDataFormatString().replace("\\", "").replace("\"", ""));
									cellValue = decimalFormat.format(cell.getNumericCellValue());
								}
							}
						} else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
							String ret = "";
							// Evaluation stores the computed result in the cell while keeping the
							// formula, and returns its type, so the getters below read the
							// computed value for that type.
							int retType = formulaEvaluator.evaluateFormulaCell(cell);
							try {
								switch (retType) {
								// Error results and any unlisted type, such as blank, leave ret as
								// an empty string.
								case HSSFCell.CELL_TYPE_ERROR:// 5
									ret = "";
									break;
								case HSSFCell.CELL_TYPE_STRING:// 1
									ret = cell.getRichStringCellValue().getString();
									break;
								case HSSFCell.CELL_TYPE_BOOLEAN:// 4
									ret = String.valueOf(cell.getBooleanCellValue());
									break;
								case HSSFCell.CELL_TYPE_NUMERIC:// 0

									ret = String.valueOf(cell.getNumericCellValue());
									if (HSSFDateUtil.isCellDateFormatted(cell)) {
										Date dateCellValue = cell.getDateCellValue();
										String dataFormatString = s.getDataFormatString();
										// Excel date codes are rewritten for SimpleDateFormat: any
										// run of y becomes yyyy, any run of d becomes dd, and m
										// becomes M except after h or before s, where it means minutes.
										dataFormatString = dataFormatString.replaceAll("y+", "yyyy");
										dataFormatString = dataFormatString.replaceAll("d+", "dd");
										dataFormatString = dataFormatString.replace("m", "M");
										dataFormatString = dataFormatString.replaceAll("(h+\\W*)M+", "$1mm").replaceAll("M+(\\W*s)", "mm$1");
										// For example "yy/m/d h:mm" becomes "yyyy/M/dd h:mm"
										// through the rewrites above.
										SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dataFormatString);
										ret = simpleDateFormat.format(dateCellValue);
									} else {
										// 需要 编写 excel 格式转成 java 格式的方法
										if (dataFormat > 0) {
											DecimalFormat decimalFormat = new DecimalFormat(
													s.getDataFormatString().replace("\\", "").replace("\"", ""));
											ret = decimalFormat.format(cell.getNumericCellValue());
										}
									}
									break;
								default:
									break;
								}
							} catch (Exception e) {
								// A failure is only logged and ret keeps the last value it was
								// given, so cellValue is still a string.
								logger.error("Excel模板公式:" + e.getMessage());
							}
							cellValue = ret;
						}
					}
					// With startCol 1 the cell in column 1 is stored under fields[0]; every column
					// in range gets an entry, null for missing cells.
					map.put(fields[j - startCol], cellValue);
				}
				list.add(map);
			}
		}
		return list;
	}

	public static void main(String[] args) throws IOException {
		File file = new File("F:\\aa\\test.xls");
		FileInputStream fin = new FileInputStream(file);
		HSSFWorkbook hssfWorkbook = new HSSFWorkbook(fin);

		// Row 0 and column 0 are skipped, so columns 1 to 3 of each later row map to text, number
		// and date.
		List<Map> maps = ExcelUtils.readDataFromExcel(hssfWorkbook, new String[] { "text", "number", "date" }, 1, 1);
		System.out.println("maps = " + maps);
	}
}
