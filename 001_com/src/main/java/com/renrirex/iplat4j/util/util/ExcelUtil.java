/*
 * Static helpers for .xls workbooks built on Apache POI's HSSF classes: reading a cell as text,
 * writing a value that follows the cell's current type, turning column numbers into letters, and
 * filling report files. The writers copy a template found under the excelReportTemplatePath
 * setting of the "bfms" resource into a per-day folder under excelReportResultPath. Each file
 * operation opens its workbook, edits one named sheet in memory and writes the whole workbook back
 * over the same file. Rows arrive as LinkedHashMaps whose key order sets the column order.
 * replaceCellValue and calculator work on a file the caller names directly.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * 描述: 操作Excel的所需要的一些工具方法进行封装<br>
 */
public class ExcelUtil {
    protected static Logger log = LoggerFactory.getLogger(ExcelUtil.class);
    public static final String DEFAULT_DATA_SHEET_NAME = "data";
    
    private String resultPath;

    private String templatePath;
    
    /**
     * <pre>
     * 描述： 获取excel报表结果临时文件存放路径
     * </pre>
     * 
     * @return String 返回结果路径
     */
    public static String getResultPath() {
        // Appends DateUtils.curDateStr8() and a trailing separator directly to the configured
        // root, so that root must end with a separator. The value is recomputed on every call, so
        // a file made earlier is found with isNew false only while curDateStr8 still gives the
        // same value.
        return new StringBuilder().append(Resources.getValue("bfms", "excelReportResultPath")).append(
                DateUtils.curDateStr8()).append(File.separator).toString();
    }
    
    /**
     * <pre>
     * 描述： 获取excel报表模板根路径
     * </pre>
     * 
     * 
     * @return String 返回模板路径
     */
    public static String getTemplatePath() {
        // Callers append the trimmed template folder to this value with no separator between them.
        return Resources.getValue("bfms", "excelReportTemplatePath");
    }

    /**
     * <pre>
     * 描述：取得excel当前所在单元格的数据
     * </pre>
     *
     * @param wb HSSFWorkbook excel操作句柄
     * @param sheet HSSFSheet 工作簿
     * @param row HSSFRow 当前行
     * @param cell HSSFCell 当前单元格
     * @return  String 返回当前单元格文本值
     */
    public static String getCellValue(HSSFWorkbook wb, HSSFSheet sheet, HSSFRow row, HSSFCell cell) {
		// A missing cell reads as "", the same as the blank, formula and error cases.
		String ret = "";
		if (cell == null)
			return ret;
		int cellType = cell.getCellType();
		switch (cellType) {
		case HSSFCell.CELL_TYPE_BLANK:
		case HSSFCell.CELL_TYPE_FORMULA:
		default:
			ret = "";
			break;
		case HSSFCell.CELL_TYPE_STRING:
			ret = cell.getStringCellValue();
			break;
		case HSSFCell.CELL_TYPE_NUMERIC:
			// new BigDecimal(double) keeps the exact binary value, so 0.1 prints as a long
			// expansion. Formula, blank and error cells give "".
			BigDecimal bg = new BigDecimal(cell.getNumericCellValue());
			ret = String.valueOf(bg);
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			// Boolean cells give "true" or "false".
			ret = String.valueOf(cell.getBooleanCellValue());
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			ret = "";
			break;
		}
		return ret;
	}
	
    /**
     * <pre>
     * 描述： 取得excel当前所在单元格的数据,用于替换公式
     * </pre>
     *
     * @param wb HSSFWorkbook excel操作句柄
     * @param sheet HSSFSheet 工作簿
     * @param row HSSFRow 当前行
     * @param cell HSSFCell 当前单元格
     * @return  String 返回当前单元格文本值
     */
    public static String getCellValueForReplace(HSSFWorkbook wb, HSSFSheet sheet, HSSFRow row, HSSFCell cell) {
		String ret = "";
		if (cell == null) {
			return ret;
		}
		int cellType = cell.getCellType();
		switch (cellType) {
		case HSSFCell.CELL_TYPE_BLANK:
		// Only text cells give their text; blank, numeric, boolean and error cells give "".
		case HSSFCell.CELL_TYPE_NUMERIC:
		case HSSFCell.CELL_TYPE_BOOLEAN:
		case HSSFCell.CELL_TYPE_ERROR:
			break;
		case HSSFCell.CELL_TYPE_STRING:
			ret = cell.getStringCellValue();
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			// Resetting the trimmed formula text is the only effect here; a formula cell gives "",
			// so replaceCellValue replaces keys in text cells only.
			cell.setCellFormula(cell.getCellFormula().trim());
			break;
		default:
			ret = "";
			break;
		}
		return ret;
	}
	
    /**
     * <pre>
     * 描述：写数据至excel当前所在单元格内
     * </pre>
     *
     * @param cell HSSFCell - 当前单元格
     * @param obj  Object - 待写入的数据
     */
    public static void setCellValue(HSSFCell cell, Object obj) {
    	if (cell == null) {
    		return;
    	}
    	
		// The value is converted to the cell's current type, and no new type is set, so a template
		// cell decides how obj is stored.
		int cellType = cell.getCellType();
		switch (cellType) {
		case HSSFCell.CELL_TYPE_BLANK:
			// A null obj is stored as the text "null" here and in the string case.
			cell.setCellValue(String.valueOf(obj));
			break;
		case HSSFCell.CELL_TYPE_NUMERIC:
			cell.setCellValue(NumberUtils.todouble(obj, 0.0));
			break;
		case HSSFCell.CELL_TYPE_STRING:
			cell.setCellValue(String.valueOf(obj));
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			// Boolean.valueOf gives true only for the text "true" in any letter case.
			cell.setCellValue(Boolean.valueOf(String.valueOf(obj)));
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			// An error cell gets the text "ERROR", and a formula cell is left unchanged.
			cell.setCellValue("ERROR");
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			break;
		}
    }
        
    /**
     * <pre>
     * 描述：单元格数据转换函数
     * </pre>
     *
     * @param rowNum int 行数
     * @param cellNum int 列数
     * @return  String 返回单元格
     */
    public static String getCellName(int rowNum, int cellNum) {
		// The column letters come before the row number, so getCellName(3, 2) gives "B3".
		return new StringBuilder().append(transform(cellNum)).append(rowNum).toString();
	}
	
    /**
     * <pre>
     * 描述：单元格数据转换函数
     * </pre>
     *
     * @param rowNum int 行数
     * @param cellNum int 列数
     * @param append String 需要追加的字符，通常不用
     * @return  String 返回单元格
     */
    public static String getCellName(int rowNum, int cellNum, String append) {
		// The append text goes before both the letters and the row, so (3, 2, "$") gives "$B$3".
		return new StringBuilder().append(append).append(transform(cellNum)).append(append).append(rowNum).toString();
	}
	
    /**
     * <pre>
     * 描述：单元格数据转换函数
     * </pre>
     *
     * @param rowNum int 行数
     * @return  String 返回单元格
     */
    public static String transform(int rowNum) {
		// Turns a 1-based column number into letters. The remainder by 26 gives the last letter,
		// with 0 mapped to Z, and the quotient is converted by a recursive call. For 28 the
		// remainder 2 gives B and the quotient 1 gives A, so the result is "AB". For 26 the
		// remainder is 0, so no prefix is added and the result is "Z".
		String ret = "";
		Map dataMap = new HashMap();
		dataMap.put(new Integer(1), "A");
		dataMap.put(new Integer(2), "B");
		dataMap.put(new Integer(3), "C");
		dataMap.put(new Integer(4), "D");
		dataMap.put(new Integer(5), "E");
		dataMap.put(new Integer(6), "F");
		dataMap.put(new Integer(7), "G");
		dataMap.put(new Integer(8), "H");
		dataMap.put(new Integer(9), "I");
		dataMap.put(new Integer(10), "J");
		dataMap.put(new Integer(11), "K");
		dataMap.put(new Integer(12), "L");
		dataMap.put(new Integer(13), "M");
		dataMap.put(new Integer(14), "N");
		dataMap.put(new Integer(15), "O");
		dataMap.put(new Integer(16), "P");
		dataMap.put(new Integer(17), "Q");
		dataMap.put(new Integer(18), "R");
		dataMap.put(new Integer(19), "S");
		dataMap.put(new Integer(20), "T");
		dataMap.put(new Integer(21), "U");
		dataMap.put(new Integer(22), "V");
		dataMap.put(new Integer(23), "W");
		dataMap.put(new Integer(24), "X");
		dataMap.put(new Integer(25), "Y");
		dataMap.put(new Integer(0), "Z");
		int remainder = rowNum % 26;
		int quotient = rowNum / 26;
		ret = String.valueOf(dataMap.get(new Integer(remainder)));
		if (quotient > 0 && remainder > 0) {
			ret = new StringBuilder().append(transform(quotient)).append(ret).toString();
		}
		return ret;
	}
	
    /**
    * <pre>
    * 描述：将Excel报表模板指定列写入数据，生成Excel报表结果
    * </pre>
    * 
    * @param filePath String 模版文件所在路径
    * @param fileName String 基于模板创建的结果Excel文件名
    * @param sheetName String sheet页
    * @param list List 数据集合
    * @return  String 返回临时文件名
    * @throws Exception Exception 跑出的异常
    */
	@SuppressWarnings("unchecked")
	public static String writeDataToSheet(String filePath, String fileName, String sheetName, List list) throws Exception {
		// Copies the template into today's result folder under a name that FileUtil.rename builds
		// from fileName and DateUtils.curDateMselStr18(). It then fills sheetName with a header of
		// the first record's keys in row 0 and one record per row from row 1. Only the new file
		// name is returned, not its folder.
		FileOutputStream fileOut = null;
		String newFileName = "";
		try {

			// The trimmed filePath is appended to the template root with no separator added.
			filePath = getTemplatePath() + StringUtils.trim(filePath);
			String resultPath = getResultPath();

			log.info(new StringBuilder().append("filePath ").append(filePath).toString());
			log.info(new StringBuilder().append("resultPath ").append(resultPath).toString());
			newFileName = FileUtil.rename(fileName, DateUtils.curDateMselStr18());

			File file = new File(filePath, fileName);
			File desc = FileUtil.create(resultPath, newFileName);
			FileUtils.copyFile(file, desc);

			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(desc));
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheet(sheetName);
			// createSheet's result is not kept, so the sheet is fetched again by name below.
			if (sheet == null)
				wb.createSheet(sheetName);
			// 设定文件标签
			sheet = wb.getSheet(sheetName);

			LinkedHashMap map = null;
			// With a null or empty list, the copied template is written back with no rows added.
			if (list != null && list.size() > 0) {
				map = (LinkedHashMap) list.get(0);
				Set set = map.keySet();
				Iterator it = set.iterator();

				// map中Key值
				String value = "";
				int colId = 0;
				HSSFRow row = null;
				HSSFCell cell = null;

				//写入头区
				row = sheet.createRow(0);
				while (it.hasNext()) {
					// Header cells are the first record's keys cast to String, so a key of another
					// type fails here with ClassCastException.
					value = (String) it.next();
					cell = row.createCell((short) colId);
					cell.setCellValue(value);
					colId++;
				}
				// 写入数据
				int rowCount = list.size();
				for (int i = 0; i < rowCount; i++) {
					map = (LinkedHashMap) list.get(i);
					// Each row walks its own record's keys, so cells line up under the header only
					// when every record has the same keys in the same order.
					it = map.keySet().iterator();
					row = sheet.createRow(i + 1);
					colId = 0;
					while (it.hasNext()) {
						// 取得key值。
						String key = StringUtils.defaultIfEmpty(String.valueOf(it.next()), "");
						// map中根据key值取得对应的value值。
						Object objValue = map.get(key);
						cell = row.createCell((short) colId);
						// Strings are cleaned as in the exporter, with the text "null" removed and
						// tabs and line breaks turned into spaces, and are stored as text cells.
						// Numbers pass through NumberUtils.toBigDecimal and are stored as doubles.
						if (objValue instanceof String) {
							String str = StringUtils.defaultIfEmpty((String) objValue, "");
							str = str.replaceAll("null", "");
							str = str.replaceAll("\t", " ");
							str = str.replaceAll("\r", " ");
							str = str.replaceAll("\n", " ");
							cell.setCellValue(str);
							cell.setCellType(HSSFCell.CELL_TYPE_STRING);
						} else if (objValue instanceof Number) {
							BigDecimal num = NumberUtils.toBigDecimal(objValue);
							cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							cell.setCellValue(num.doubleValue());
						} else if(objValue != null && !String.valueOf(objValue).toLowerCase().equals("null")) {
							cell.setCellValue(String.valueOf(objValue));
						}else{
							cell.setCellValue(0.0);
						}
						colId++;
					}
				}
			}
			// The whole workbook replaces the copy, and an error while closing is logged, not
			// thrown.
			fileOut = new FileOutputStream(desc);
			wb.write(fileOut);
		} catch (Exception e) {
			log.info("error", e);
			throw e;
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				log.info("error", e);
			}
		}
		return newFileName;
	}
	
    /**
     * <pre>
     * 描述：将Excel报表模板指定位置写入数据，生成Excel报表结果
     * </pre>
     * 
     * @param filePath String 模版文件所在路径
     * @param fileName String 基于模板创建的结果Excel文件名
     * @param sheetName String sheet页
     * @param list List 数据集合
     * @param startRow int 写数据起始行(从0开始)
     * @param startCols irt 写数据起始列(从0开始)
     * @param isNew boolean 新建写入文件
     * @return  String 返回临时文件名
     * @throws Exception Exception 跑出的异常
     */
    @SuppressWarnings("unchecked")
    public static String writeDataToSheet(String filePath, String fileName, String sheetName, List list, int startRow,
            int startCols, boolean isNew) throws Exception {
        
    	// Delegates with isIndex and isStyled false, so there is no sequence column and no
    	// styling.
    	return writeDataToSheet(filePath, fileName, sheetName, list, startRow, startCols, isNew,false,false);
    }
    
    /**
     * <pre>
     * 描述：将Excel报表模板指定位置写入数据，生成Excel报表结果
     * </pre>
     * 
     * @param filePath String 模版文件所在路径
     * @param fileName String 基于模板创建的结果Excel文件名
     * @param sheetName String sheet页
     * @param list List 数据集合
     * @param startRow int 写数据起始行(从0开始)
     * @param startCols irt 写数据起始列(从0开始)
     * @param isNew boolean 新建写入文件
     * @return  String 返回临时文件名
     * @throws Exception Exception 跑出的异常
     */
    @SuppressWarnings("unchecked")
    public static String writeDataToSheet(String filePath, String fileName, String sheetName, List list, int startRow,
            int startCols, boolean isNew, boolean isIndex,boolean isStyled) throws Exception {
        // With isNew true, the template is copied to today's result folder under a new name, as in
        // the four-argument form. With isNew false, fileName is opened directly in today's result
        // folder and filePath is ignored. Records are written from startRow and startCols with no
        // header, and the name of the file written is returned.
        FileOutputStream fileOut = null;
        String newFileName = fileName;
        try {
            File file = null;
            File desc = null;

            if (isNew) {
                newFileName = FileUtil.rename(fileName, DateUtils.curDateMselStr18());
                filePath = getTemplatePath() + StringUtils.trim(filePath);
                desc = new File(getResultPath(), newFileName);
                file = new File(filePath, fileName);
                FileUtils.copyFile(file, desc);
            } else {
                filePath = getResultPath();
                desc = new File(filePath, fileName);
            }

            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(desc));
            HSSFWorkbook wb = new HSSFWorkbook(fs);
            HSSFSheet sheet = wb.getSheet(sheetName);
            if (sheet == null)
                wb.createSheet(sheetName);
            // 设定文件标签
            sheet = wb.getSheet(sheetName);

            LinkedHashMap map = null;
            // A null or empty list returns at the else branch before anything is written, leaving
            // the file as it was opened or copied.
            if (list != null && list.size() > 0) {

                map = (LinkedHashMap) list.get(0);
                Set set = map.keySet();
                Iterator it = set.iterator();
                int colId = 0;
                HSSFRow row = null;
                HSSFCell cell = null;
                HSSFCellStyle style = null;
                HSSFFont font = null;

                // 写入数据
                int rowCount = list.size();
                for (int i = 0; i < rowCount; i++) {
                    map = (LinkedHashMap) list.get(i);
                    it = map.keySet().iterator();

                    // 获取或添加行
                    row = sheet.createRow(i + startRow);

                    // 增加序号
                    if (isStyled) {                   	
                    	// With isStyled, a new font is made for each row and used only by the
                    	// sequence cell's style.
                    	font = wb.createFont();                       
                        font.setFontName("宋体");
                        font.setFontHeightInPoints((short) 10);
                    }
                    // isIndex writes the 1-based position i + 1 in column startCols and moves the
                    // record's cells one column to the right.
                    if (isIndex) {
                    	cell = getOrCreateCell(row, startCols);
                      cell.setCellValue(i + 1);
                      if (isStyled) {
                      	style = wb.createCellStyle(); 
                      	style.setBorderBottom((short) 7);
                      	style.setBorderTop((short) 7);
                      	style.setFont(font);
                      	cell.setCellStyle(style);
                      }
                    }

                    

                    // 写入数据
                    colId = isIndex ? startCols + 1 : startCols;
                    
                    while (it.hasNext()) {
                        // 取得key值。
                        String key = StringUtils.defaultIfEmpty(String.valueOf(it.next()), "");
                        // map中根据key值取得对应的value值。
                        Object objValue = map.get(key);
                        // 获取或添加列
                        cell = getOrCreateCell(row, colId);
                        // With isStyled, each data cell gets its own new style and Times New Roman
                        // font, which are set on the cell after its value is written.
                        if (isStyled) {
                        	style = wb.createCellStyle(); 
                            style.setBorderBottom((short) 7);
                        	style.setBorderTop((short) 7);    
                        	style.setBorderLeft((short) 7);                   		
                            font = wb.createFont();                       
                            font.setFontName("Times New Roman");
                            font.setFontHeightInPoints((short) 10);
                            style.setFont(font);  
                        }
                        
                        if (objValue instanceof String) {
                            String str = StringUtils.defaultIfEmpty((String) objValue, "");
                            str = str.replaceAll("null", "");
                            str = str.replaceAll("\t", " ");
                            str = str.replaceAll("\r", " ");
                            str = str.replaceAll("\n", " ");
                            cell.setCellValue(str);
                            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                        } else if (objValue instanceof Number) {
                            // Numbers pass through NumberUtils.toBigDecimal and are stored as
                            // doubles, with data format 4 set on the style currently held.
                            BigDecimal num = NumberUtils.toBigDecimal(objValue);
                            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                        	if(!isStyled){
                        		style = wb.createCellStyle();
                        	}                             	
                            style.setDataFormat((short)4);                    
                            cell.setCellValue(num.doubleValue());
                        } else if (objValue != null && !String.valueOf(objValue).toLowerCase().equals("null")) {
                            cell.setCellValue(String.valueOf(objValue));
                        } else {
                            cell.setCellValue(0.0);
                        }
                        if (isStyled) {
                        	cell.setCellStyle(style);
                        }
                        colId++;
                    }
                }
            } else {
                return newFileName;
            }

            // Only a non-empty list reaches this write, which replaces the whole file. Errors
            // while closing are logged, not thrown.
            fileOut = new FileOutputStream(desc);
            wb.write(fileOut);
        } catch (Exception e) {
            log.info("error", e);
            throw e;
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                log.info("error", e);
            }
        }
        return newFileName;
    }
	
	
    /**
     * <pre>
     * 描述：根据传入Map中指定的关键字(Key)进行替换操作
     * </pre>
     * 
     * @param filePath String 模版文件所在路径
     * @param fileName String 要操作的文件名
     * @param sheetName String 模版文件所在路径
     * @param map Map 待替换的 [关键字-值] 集合
     * @throws Exception Exception 跑出的异常
     */
	public static void replaceCellValue(String filePath, String fileName, String sheetName, Map map) throws Exception {
		// Opens filePath/fileName exactly as given, with no template or result root added, and
		// replaces keywords in the text cells of sheetName. In each cell only the first key that
		// isContained finds is replaced, at every place it occurs, by its value cast to String.
		// For example, "Total: #SUM#" with the key "#SUM#" mapped to "42" becomes "Total: 42". A
		// missing sheet returns without writing.
		FileOutputStream fileOut = null;
		// map must not be null, because its key set is read before the file is opened.
		Set keyset = map.keySet();
		try {
			File file = new File(filePath, fileName);
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheet(sheetName);
			if (sheet == null)
				return;
			int totalRow = sheet.getLastRowNum();
			// getLastRowNum is the 0-based index of the last row, so the loop runs up to it.
			for (int j = 0; j <= totalRow; j++) {
				HSSFRow row = sheet.getRow(j);
				// Missing rows are skipped. A missing cell reads as "", which never counts as a
				// match, so it is never written.
				if (row == null)
					continue;
				int celNumber = row.getLastCellNum();
				for (int k = 0; k < celNumber; k++) {
					HSSFCell cell = row.getCell((short) k);
					String val = getCellValueForReplace(wb, sheet, row, cell);
					String ret = isContained(val, keyset);
					if (!ret.equals("")) {
						val = StringUtils.replace(val, ret, (String) map.get(ret));
						// The replaced text is stored back as a text cell.
						cell.setCellType(HSSFCell.CELL_TYPE_STRING);
						cell.setCellValue(val);
					}
				}
			}
			fileOut = new FileOutputStream(file);
			wb.write(fileOut);
		} catch (Exception e) {
			log.info("error", e);
			throw e;
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				log.info("error", e);
			}
		}
	}
	
    /**
     * <pre>
     * 描述：判断字符串是否在Set集合中
     * </pre>
     * 
     * @param str String 源字符串
     * @param set Set   查询集合
     * @return 返回普通字符串
     */
	public static String isContained(String str, Set set) {
		// Returns the first key, in the set's iteration order, that occurs anywhere in str, or ""
		// when none does. A null or empty key becomes "", which StringUtils.contains finds in any
		// non-null str. Such a key therefore ends the search with the same "" that means no match.
		Iterator it = set.iterator();
		String tmp = "";
		while (it.hasNext()) {
			tmp = StringUtils.defaultIfEmpty((String) it.next(), "");
			// 如果包含，直接返回处理
			if (StringUtils.contains(str, tmp)) {
				return tmp;
			}
		}
		return "";
	}

    /**
     * <pre>
     * 描述：处理带有公式的单元格
     * </pre>
     * 
     * @param filePath String 模版文件所在路径
     * @param fileName String 要操作的文件名
     * @param sheetName String 模版文件所在路径
     * @throws Exception Exception 跑出的异常
     */
	public static void calculator(String filePath, String fileName, String sheetName) throws Exception {
		// Sets each formula in sheetName again to its trimmed text, then writes the workbook back
		// over filePath/fileName. A formula whose reset throws is logged with its cell name and
		// left as it was, and the loop goes on. A missing sheet returns without writing.
		FileOutputStream fileOut = null;
		try {
			File file = new File(filePath, fileName);
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet sheet = wb.getSheet(sheetName);
			if (sheet == null)
				return;
			int totalRow = sheet.getLastRowNum();
			System.out.println(new StringBuilder().append("totalRow [").append(totalRow).append("]").toString());
			for (int j = 0; j <= totalRow; j++) {
				HSSFRow row = sheet.getRow(j);
				if (row == null)
					continue;
				int celNumber = row.getLastCellNum();
				for (int k = 0; k < celNumber; k++) {
					HSSFCell cell = row.getCell((short) k);
					if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
						try {
							cell.setCellFormula(cell.getCellFormula().trim());
						} catch (Exception e) {
							// j and k are 0-based, so 1 is added to both; row 0, column 2 is
							// logged as "C1".
							log.info(new StringBuilder().append("cell ").append(getCellName(j + 1, k + 1)).append(
									"公式错误：").append(ExceptionUtils.getRootCauseMessage(e)).toString());
						}
					}
				}
			}
			fileOut = new FileOutputStream(file);
			wb.write(fileOut);
		} catch (Exception e) {
			log.info("error", e);
			throw e;
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				log.info("error", e);
			}
		}
	}

    /**
     * <pre>
     * 描述：获取或创建单元格
     * </pre>
     * 
     * @param row HSSFRow 行对象
     * @param cellNumber int 单元格列号(基数从0算起)
     * @param cellStyle HSSFCellStyle  单元格样式，可为Null
     * @return  HSSFCell 返回单元格
     */
	public static HSSFCell getOrCreateCell(HSSFRow row, int cellNumber, HSSFCellStyle cellStyle) {
		// Returns the existing cell at that column or creates one; a non-null style replaces the
		// cell's current style.
		HSSFCell cell = row.getCell((short) cellNumber);
		if (cell == null) {
			cell = row.createCell((short) cellNumber);
		}
		
		if (cellStyle != null) {
			cell.setCellStyle(cellStyle);
		}
		return cell;
	}

    /**
     * <pre>
     * 描述：获取或创建单元格
     * </pre>
     * 
     * @param row HSSFRow 行对象
     * @param cellNumber int 单元格列号(基数从0算起)
     * @return  HSSFCell 返回单元格
     */
	public static HSSFCell getOrCreateCell(HSSFRow row, int cellNumber) {
		// Passing null keeps the existing style of a cell that is already there.
		return getOrCreateCell(row,cellNumber,null);
	}

}
