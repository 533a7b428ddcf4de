/*
 * Reads every sheet of a binary Excel workbook with Apache POI HSSF. Each present row becomes a
 * String array of trimmed cell texts, or whatever the ItemConverter returns for that array. The
 * workbook is parsed in the constructor, and an IOException becomes IllegalStateException. Rows
 * are built on the first getItems call and cached in nodes, so later calls return the same item
 * objects.
 */
package com.renrirex.iplat4j.core.util.store.source;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.SourceBase;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsSource extends SourceBase {
private static final Logger logger = LoggerFactory.getLogger(XlsSource.class);
	
	private HSSFWorkbook wb;
	private List nodes = null;
	private ItemConverter converter;
	private String charset;
	
	public XlsSource(InputStream is, ItemConverter c, String cs){
		try {
			converter = c;
			charset = cs;
			wb = new HSSFWorkbook(is);
		} catch (IOException e) {
			logger.error("["+e.getCause() + "]["+e.getMessage()+"]:"+e.getStackTrace());
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	public Iterator getItems() {
		if (nodes==null){
			nodes = new ArrayList();
			for (int i=0; i<wb.getNumberOfSheets(); i++){
				HSSFSheet sheet = wb.getSheetAt(i);
				nodes.addAll(_reloadNodes(sheet));
			}
		}
		return nodes.iterator();
	}

	private List _reloadNodes(HSSFSheet sheet) {
		List nodes = new LinkedList();
		
		// Check to see if there are rows to process.
		int first = sheet.getFirstRowNum();
		int last = sheet.getLastRowNum();
		
		if (logger.isDebugEnabled()) {
			logger.debug("first Row Num: " + first);
			logger.debug("last Row Num: " + last);
		}
		
		// A sheet without any rows returns no rows.
		if (sheet.getPhysicalNumberOfRows() == 0) {
			return nodes;
		}

		// Get the value of the maximum cells to create the array
		HSSFRow firstRow = sheet.getRow(first);
		// The column range comes only from the sheet's first row. getLastCellNum is one past the
		// last cell index, so cells in columns 0..4 give colLast 5 and arrays of length 5. Cells
		// to the right of that in later rows are ignored.
		short colFirst = firstRow.getFirstCellNum();
		short colLast = firstRow.getLastCellNum();

		// Rows are scanned from index 0, not from first, and absent rows are skipped without
		// producing an item.
		for (int i=0; i<=last; i++){
			String[] arrays = new String[colLast];
			HSSFRow excelRow = sheet.getRow(i);
			if (excelRow ==null) continue;
			for (short col=colFirst; col<colLast; col++){
				HSSFCell cell = excelRow.getCell(col);
				String cellValue = getCellValue(cell);
				// A missing cell becomes an empty string. Entries before colFirst are never
				// assigned and stay null.
				String cellStr = (cellValue==null?"":cellValue.trim());
				arrays[col] = cellStr;
			}
			Object target = arrays;
			if (converter!=null){
				target  = converter.parse(arrays);
			}
			nodes.add(target);
		}
		return nodes;
	}
	
	/**
	 * 获取cell的值
	 *@param cell 单元格
	 */
	private String getCellValue(HSSFCell cell) {
		if (cell == null)
			return null;
		int cellType = cell.getCellType();
		if (cellType == HSSFCell.CELL_TYPE_NUMERIC){
			// Whole numbers are written without a decimal part, e.g. 3.0 becomes "3".
			BigDecimal bd = BigDecimal.valueOf(cell.getNumericCellValue());
			// Zero maps to BigDecimal.ZERO so it prints as "0". toPlainString avoids exponent
			// form: 1500.0 strips to 1.5E+3 but prints as "1500".
			return (bd.signum() == 0 ? BigDecimal.ZERO : bd.stripTrailingZeros()).toPlainString();
		}
		// Every non-numeric cell type is read through getStringCellValue.
		return cell.getStringCellValue();
	}
	
}
