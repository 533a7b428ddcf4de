package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * 基于Apache POI将查询结果分批导出为Excel文件。
 * 
 */
public class ExcelFileExporter {
	private static final Logger logger = LoggerFactory
			.getLogger(ExcelFileExporter.class);

	protected Dao dao; // 注入的Dao

	protected String fileName;
	protected String filePath;

	/**
	 * Gets the dao.
	 * 
	 * @return the dao
	 */
	public Dao getDao() {
		return dao;
	}

	/**
	 * Sets the dao.
	 * 
	 * @param dao
	 *            the new dao
	 */
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the file name.
	 * 
	 * @param fileName
	 *            the new file name
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Gets the file path.
	 * 
	 * @return the file path
	 */
	public String getFilePath() {
		// The configured temp root is prefixed here only. writeExcel builds its path from the raw
		// filePath field.
		return Resources.getValue("dbConfigProvider", "tempFileRootPath")
				+ File.separator + filePath;
	}

	/**
	 * Sets the file path.
	 * 
	 * @param filePath
	 *            the new file path
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Export.
	 * 
	 * @param sqlName
	 *            the sql name
	 * @param paraMap
	 *            the para map
	 * @param headColumns
	 *            the head columns
	 * 
	 * @return the string
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public String export(String sqlName, Map paraMap, String[] headColumns)
			throws Exception {
		String ret = "";
		// A millisecond timestamp prefix keeps repeated exports of the same fileName apart. All
		// batches of one export share this name, so they land in one file.
		String localFileName = new Date().getTime() + "_" + fileName;
		int offset = 0;
		int limit = 500;
		int size = 500;
		int totalSize = 0;
		int rowNumber = 0;
		List list = new ArrayList();
		// Pages of 500 are fetched while each page comes back full. For 1200 rows, the pages are
		// 500, 500 and 200, written at rowNumber 0, 500 and 1000. Exactly 500 rows costs one
		// extra, empty query. A null page stops the loop.
		while (size == limit) {
			list = this.dao.query(sqlName, paraMap, offset, limit);
			if (list != null) {
				size = list.size();
				ret = this.writeExcel(list, rowNumber, headColumns,
						localFileName);
			} else {
				size = 0;
			}
			offset += limit;
			totalSize += size;
			rowNumber += size;
		}
		return ret;
	}

	/**
	 * Write data.
	 * 
	 * @param start
	 *            the start
	 * @param sheet
	 *            the sheet
	 * @param list
	 *            the list
	 */
	protected void writeData(int start, HSSFSheet sheet, List list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		// Columns follow the key order of the first row. Rows must be LinkedHashMap instances or
		// the cast fails.
		LinkedHashMap headMap = (LinkedHashMap) list.get(0);
		HSSFRow row = null;
		for (int i = 0; i < list.size(); i++) {
			Iterator it = headMap.keySet().iterator();
			row = sheet.createRow(start + i);
			LinkedHashMap map = (LinkedHashMap) list.get(i);
			int columnNum = 0;
			while (it.hasNext()) {
				String key = org.apache.commons.lang.StringUtils
						.defaultIfEmpty(String.valueOf(it.next()), "");
				String value = org.apache.commons.lang.StringUtils
						.defaultIfEmpty(String.valueOf(map.get(key)), "")
						.trim();

				HSSFCell cell = row.createCell((short) columnNum);
				cell.setCellValue(value);
				columnNum++;
			}
		}
	}

	/**
	 * Write excel.
	 * 
	 * @param list
	 *            the list
	 * @param rowNumber
	 *            the row number
	 * @param headColumns
	 *            the head columns
	 * @param localFileName
	 *            the local file name
	 * 
	 * @return the string
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public String writeExcel(List list, int rowNumber, String[] headColumns,
			String localFileName) throws Exception {
		String lfileName = "";
		try {
			// Output goes into a sub-directory of filePath named from the current date, created on
			// demand.
			lfileName = filePath + File.separator + DateUtils.curDateStr10();
			File file = new File(lfileName);
			logger.info(file.isDirectory() + "  " + file.exists());
			if (!file.exists()) {
				file.mkdirs();
			}

			lfileName = lfileName + File.separator + localFileName;
			file = new File(lfileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			this.listToExcelFile(file, list, rowNumber, headColumns);
		} catch (Exception e) {
			// Failures are logged and rethrown.
			logger.error(e.getMessage(), e);
			throw e;
		}
		return lfileName;
	}

	/**
	 * List to excel file.
	 * 
	 * @param file
	 *            the file
	 * @param list
	 *            the list
	 * @param rowNumber
	 *            the row number
	 * @param headColumns
	 *            the head columns
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public void listToExcelFile(File file, List list, int rowNumber,
			String[] headColumns) throws Exception {
		if (list == null || list.isEmpty()) {
			return;
		}

		HSSFWorkbook wb = null;
		// rowNumber 0 starts a new workbook with the header row. A later batch reopens the file
		// written by the previous batch and appends to it.
		if (rowNumber > 0) {
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
			wb = new HSSFWorkbook(fs);
		} else {
			wb = new HSSFWorkbook();
		}
		HSSFSheet sheet = wb.getSheet("data");

		if (sheet == null) {
			sheet = wb.createSheet("data");
		}
		// 	 设置EXCEL第一个工作簿的名字
		wb.setSheetName(0, "data");

		HSSFRow row = null;
		if (rowNumber == 0 && headColumns != null && headColumns.length > 0) {
			row = sheet.createRow(0);
			for (int i = 0; i < headColumns.length; i++) {
				// set value
				HSSFCell cell = row.createCell((short) i);
				cell.setCellValue(headColumns[i]);
			}

		}

		LinkedHashMap map = null;
		FileOutputStream fileOut = null;
		try {
			map = (LinkedHashMap) list.get(0);
			Set set = map.keySet();
			Iterator it = set.iterator();
			int colId = 0;
			int listSize = list.size();
			for (int i = 0; i < listSize; i++) {
				map = (LinkedHashMap) list.get(i);
				it = map.keySet().iterator();
				// data rows follow the header row and previously written rows
				row = sheet.createRow(i + 1 + rowNumber);
				colId = 0;
				while (it.hasNext()) {
					String key = org.apache.commons.lang.StringUtils
							.defaultIfEmpty(String.valueOf(it.next()), "");
					String value = org.apache.commons.lang.StringUtils
							.defaultIfEmpty(String.valueOf(map.get(key)), "")
							.trim();
					
					// String.valueOf turns a missing value into "null". This strips that text,
					// removing the substring wherever it occurs.
					value = value.replaceAll("null","");
					// Tabs and line breaks become spaces so that each value stays on one line
					// within its cell.
					value = value.replaceAll("\t"," ");
					value = value.replaceAll("\r"," ");
					value = value.replaceAll("\n"," ");

					// set value
					HSSFCell cell = row.createCell((short) colId);
					cell.setCellValue(value);
					colId++;
				}
			}
			// Write the output to a file
			fileOut = new FileOutputStream(file);
			wb.write(fileOut);
		} catch (Exception e1) {
			logger.error(e1.getMessage(), e1);
			throw e1;
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}
}
