/*
 * Reads every sheet of an Excel workbook in the binary format that POI's HSSF classes handle and
 * turns each row that is present into a String array. Each array is passed through the converter
 * when one is set. The constructor parses the whole workbook, while the rows are loaded on the
 * first getItems call and cached, so later calls iterate the same list.
 */
package com.renrirex.iplat4j.base.store.source;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.SourceBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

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

public class XlsSource extends SourceBase{

	private static Logger  logger        = LoggerFactory
			.getLogger(XlsSource.class);

	@SuppressWarnings("unchecked")
	private List nodes = null;
	private ItemConverter converter;
	private String charset;
	private HSSFWorkbook wb;

	public XlsSource(InputStream is, ItemConverter c,String cs) {
		try {
			this.converter = c;
			this.charset = cs;
			this.wb = new HSSFWorkbook(is);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	public Iterator getItems() {
		if (nodes == null) {
			nodes = new ArrayList();
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				HSSFSheet sheet = wb.getSheetAt(i);
				nodes.addAll(_reloadNodes(sheet));
			}
		}
		return nodes.iterator();
	}

	/**
	 * 装载xls文件数据
	 * 
	 */
	@SuppressWarnings("unchecked")
	private List _reloadNodes(HSSFSheet sheet) {
		int first = sheet.getFirstRowNum();
		int last = sheet.getLastRowNum();
		if(logger.isDebugEnabled()){
			logger.debug("first Row Num: "+first);
			logger.debug("last Row Num: "+last);
		}

		List nodes = new LinkedList();
		// A sheet without any rows yields nothing.
		if(sheet.getPhysicalNumberOfRows()==0){
			return nodes;
		}
		// The first row sets the column range for the whole sheet; cells of later rows that fall
		// outside it are ignored.
		HSSFRow r = sheet.getRow(first);

		short nCol_begin = r.getFirstCellNum();
		short nCol_end = r.getLastCellNum();

		for (int i = 0; i <= last; i++) {
			// POI's last cell number is one past the last cell, and the array is sized from index
			// 0. So first-row cells in columns 2 to 4 give begin 2, end 5 and an array of length 5
			// whose slots 0 and 1 stay null.
			String[] arrays = new String[nCol_end];
			HSSFRow nRow = sheet.getRow(i);
			if (nRow == null) {
				continue;
			} else {
				for (short s = nCol_begin; s < nCol_end; s++) {
					HSSFCell nCell = nRow.getCell(s);
					// A missing cell becomes an empty string, and every other value is trimmed.
					String cellStr = nCell==null?null:this.getCellValue(nCell);
					if(cellStr == null){
						cellStr = "";
					}else{
						cellStr = cellStr.trim();
					}
					arrays[s] = cellStr;
				}
				Object target = arrays;
				if(converter != null){
					target = converter.parse(arrays);
				}
				nodes.add(target);
			}
		}
		
		return nodes;
	}
	
	/**
	 * 获取单元格的值
	 * @param nCell
	 */
	private String getCellValue(HSSFCell nCell){
		if(nCell==null){
			return null;
		}
		int cellType = nCell.getCellType();
		// Cell type 0 is numeric; whole values are written without a decimal part, so 3.0 becomes "3".
		if (cellType == 0) {
			BigDecimal bd = BigDecimal.valueOf(nCell.getNumericCellValue());
			// Zero maps to BigDecimal.ZERO, so 0.0 gives "0". toPlainString avoids exponent form:
			// 1000.0 strips to 1E+3 but prints as "1000".
			return (bd.signum() == 0 ? BigDecimal.ZERO : bd.stripTrailingZeros()).toPlainString();
		} else {
			return nCell.getStringCellValue();
		}
	}
}
