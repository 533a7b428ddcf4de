/*
 * Pages through a DAO query 500 rows at a time and appends every page to one .xls file with a
 * sheet named "data". export drives the loop and fixes one file name for the whole run. It hands
 * each page to writeExcel, which makes the dated directory and the file, and then to
 * listToExcelFile, which writes the rows. The running row count passed between calls decides the
 * mode: at zero a new workbook with the header is started, and above zero the file from the
 * previous page is read back and extended.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.DateUtils;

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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * description: 导出Excel文件处理类.
 */
public class ExcelFileExporter {
	private static Log log = LogFactory.getLog(ExcelFileExporter.class);

    protected Dao dao;
    
    protected String fileName;
    
    protected String filePath;


	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Prefixes the stored filePath with the tempFileRootPath value of the "message" resource;
	 * writeExcel reads the field directly instead of calling this getter.
	 */
	public String getFilePath() {
		return new StringBuilder(String.valueOf(Resources.getValue("message", "tempFileRootPath"))).append(File.separator).append(
				filePath).toString();
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * description:导出文件.
	 * 
	 * @param sqlName sql编号
	 * @param paraMap 参数
	 * @param headColumns 头域数组
	 * @return String
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String export(String sqlName, Map paraMap, String[] headColumns) throws Exception {
		String ret = "";
		// The millisecond prefix is computed once, so every page of this run goes into the same
		// file, for example "<millis>_report.xls".
		String localFileName = new StringBuilder().append(new Date().getTime()).append("_").append(fileName).toString();
		
		int offset = 0;

		int limit = 500;
		int size = 500;
		int totalSize = 0;
		int rowNumber = 0;
		List<Map> list = new ArrayList<>();
		// Loops while the last page was full. With 1200 matching rows the pages hold 500, 500 and
		// 200, and the 200 ends the loop; with exactly 1000, a third query returns no rows and
		// ends it. ret keeps the path from the last writeExcel call, or "" if the first query
		// gives null.
		while (size == limit) {
			list = dao.query(sqlName, paraMap, offset, limit);
			if (list != null) {
				size = list.size();
				// rowNumber is the count of rows already written. An empty page still goes through
				// writeExcel, which makes the directory and file if needed but writes no rows.
				ret = writeExcel(list, rowNumber, headColumns, localFileName);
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
	 * description:填入数据.
	 * 
	 * @param start int
	 * @param sheet HSSFSheet
	 * @param list List
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void writeData(int start, HSSFSheet sheet, List list) {
		// Writes record i at sheet row start + i with no header offset, trimmed and as text; a
		// null or empty list writes nothing.
		if (list == null || list.size() <= 0) return;
		// 以第一条记录的字段决定各行的列
		LinkedHashMap map = (LinkedHashMap) list.get(0);
		Set set = map.keySet();
		Iterator it = set.iterator();
		String key = "";
		String value = "";
		short colId = 0;
		HSSFRow row = null;
		HSSFCell cell = null;
		for (int i = 0; i < list.size(); i++) {
			// The iterator comes from the first record's key set and is used up by each row, so it
			// is taken again here.
			it = set.iterator();
			row = sheet.createRow(i + start);
			map = (LinkedHashMap) list.get(i);
			colId = 0;
			while (it.hasNext()) {
				// 取得key值。
				key = StringUtils.defaultIfEmpty(String.valueOf(it.next()), "");
				// map中根据key值取得对应的value值。
				value = StringUtils.defaultIfEmpty(String.valueOf(map.get(key)), "").trim();

				cell = row.createCell(colId);
				cell.setCellValue(value);
				colId++;
			}
		}
	}
	
	/**
	 * description:将数据写入本地文件中.
	 * 
	 * @param list 数据
	 * @param rowNumber 插入开始行
	 * @param headColumns 头域
	 * @param localFileName 文件名
	 * @return String
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String writeExcel(List list, int rowNumber, String[] headColumns, String localFileName) throws Exception {
		String lfileName = "";
		try {
			// The directory is filePath plus a subdirectory named by DateUtils.curDateStr10();
			// mkdirs also creates any missing parents.
			lfileName = filePath + File.separator + DateUtils.curDateStr10();
			File file = new File(lfileName);
			System.out.println(new StringBuilder().append(file.isDirectory()).append("  ").append(file.exists()).toString());
			if (!file.exists()) {
				file.mkdirs();
			}

			lfileName = lfileName + File.separator + localFileName;
			file = new File(lfileName);
			// On the first page this makes an empty file, which listToExcelFile then overwrites
			// with a new workbook.
			if (!(file.exists())) {
				file.createNewFile();
			}

			listToExcelFile(file, list, rowNumber, headColumns);
		} catch (Exception e) {
			log.info("error", e);
			throw e;
		} 
		return lfileName;
	}

	/**
	 * description:将list数据写入excel文件中.
	 * 
	 * @param file 文件
	 * @param list 数据
	 * @param rowNumber 开始行
	 * @param headColumns 头域
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void listToExcelFile(File file, List list, int rowNumber, String[] headColumns) throws Exception {
		// An empty or null page returns before the file is touched, so it keeps what earlier pages
		// wrote.
		if (list == null || list.size() <= 0) { return; }
		HSSFWorkbook wb = null;
		// 读取当前已有数据
		if (rowNumber > 0) {
			// Only the current page is in memory, so later pages must reload the workbook from
			// disk; starting a new one here would drop the earlier pages.
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
			wb = new HSSFWorkbook(fs);
		} else {
			wb = new HSSFWorkbook();
		}
		// Reuses an existing "data" sheet or adds one; setSheetName then also gives the first
		// sheet that name.
		HSSFSheet sheet = wb.getSheet("data");
		if (sheet == null) sheet = wb.createSheet("data");
		// 设定文件标签
		wb.setSheetName(0, "data");
		HSSFRow row = null;
		HSSFCell cell = null;

		// 增加头文件
		if (rowNumber == 0 && null != headColumns && headColumns.length > 0) {
			// The header is written only on the first page, one cell per headColumns entry, and
			// its length is not checked against the record keys.
			row = sheet.createRow(0);
			for (int i = 0; i < headColumns.length; i++) {
				cell = row.createCell((short) i);
				cell.setCellValue(headColumns[i]);
			}
		}

		LinkedHashMap map = null;
		String key = "";
		String value = "";
		Iterator it = null;
		FileOutputStream fileOut = null;
		try {
			map = (LinkedHashMap) list.get(0);
			Set set = map.keySet();
			it = set.iterator();
			int colId = 0;

			// 写入数据
			int rowCount = list.size();
			for (int i = 0; i < rowCount; i++) {
				map = (LinkedHashMap) list.get(i);
				it = map.keySet().iterator();
				// Row 0 holds the header, so data starts one row lower. For example, the second
				// page with rowNumber 500 begins at row 501.
				row = sheet.createRow(i + 1 + rowNumber);
				colId = 0;
				while (it.hasNext()) {
					// 取得key值。
					key = StringUtils.defaultIfEmpty(String.valueOf(it.next()), "");
					// map中根据key值取得对应的value值。
					value = StringUtils.defaultIfEmpty(String.valueOf(map.get(key)), "").trim();
					// String.valueOf turns a null value into "null", which this clears along with
					// that text anywhere in the value. Tabs and line breaks then become spaces.
					value = value.replaceAll("null", "");
					value = value.replaceAll("\t", " ");
					value = value.replaceAll("\r", " ");
					value = value.replaceAll("\n", " ");

					cell = row.createCell((short) colId);
					cell.setCellValue(value);
					colId++;
				}
			}
			// The whole workbook, earlier pages included, replaces the file; the stream is closed
			// in finally even when writing fails.
			fileOut = new FileOutputStream(file);
			wb.write(fileOut);
		} catch (Exception e) {
			log.info("error", e);
			throw e;
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}
}
