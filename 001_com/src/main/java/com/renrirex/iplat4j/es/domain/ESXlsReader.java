/*
 * Loads an .xls workbook from a stream and copies its rows into the blocks of an EiInfo. Sheets
 * are paired with blocks by position: sheet i fills the i-th key of the EiInfo's block map, and
 * pairing stops when either runs out. In each sheet the first row is skipped as a header. Each
 * later row becomes a map keyed by the block's metadata names, with cells turned into strings by
 * getCellValue.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * @explain：Excel读取类
 */
public class ESXlsReader {

	/**
	 * @describe： 获取单元格的值，数值型取整
	 * @param cell
	 * @return  String
	 */
	private String getCellValue(HSSFCell cell) {
		if (cell != null) {
			// Type code 0 is the numeric cell type, 4 is boolean and 2 is formula; other types are
			// read as strings. Numbers are truncated toward zero, e.g. 12.9 becomes "12" and -3.7
			// becomes "-3".
			if (cell.getCellType() == 0) {
				Double tmp = new Double(cell.getNumericCellValue());

				return String.valueOf(tmp.longValue());
			} else if (cell.getCellType() == 4) {
				return String.valueOf(cell.getBooleanCellValue());
			} else if (cell.getCellType() == 2) {
				try {
					return cell.getStringCellValue();
				} catch (IllegalStateException e) {
					// A formula whose result is not a string falls back to its numeric result,
					// truncated the same way as a plain number.
					return String.valueOf(new Double(cell.getNumericCellValue()).longValue());
				}
			} else {
				return cell.getStringCellValue();
			}
		} else
			return null;
	}

	/**
	 * @describe：读取sheet表单
	 * @param sheet
	 * @param block
	 * @return  EiBlock
	 */
	public EiBlock read(HSSFSheet sheet, EiBlock block) {
		int first = sheet.getFirstRowNum();
		int last = sheet.getLastRowNum();
		// The loop starts one row past the first, so that row is never imported, and it includes
		// the last row; physically missing rows come back null and are skipped.
		for (int i = (first + 1); i <= last; i++) {
			HashMap map = new HashMap();
			HSSFRow temprow = sheet.getRow(i);
			if (temprow == null) {
				continue;
			}
			Iterator it2 = block.getBlockMeta().getMetas().keySet().iterator();
			// Cell j goes under the j-th metadata key, so spreadsheet columns must follow the
			// metadata's key order; cells past the last key are ignored and absent cells store
			// null.
			for (short j = 0; it2.hasNext(); j++) {
				map.put(it2.next().toString(), getCellValue(temprow.getCell(j)));
			}
			block.addRow(map);
		}
		return block;
	}

	/**
	 * @describe：读取数据流
	 * @param is
	 * @param eiInfo
	 * @return  EiInfo
	 */
	public EiInfo read(InputStream is, EiInfo eiInfo) {
		HSSFWorkbook wb = null;
		try {
			wb = new HSSFWorkbook(is);
			is.close();
		} catch (IOException e) {
			System.out.println(e.toString());
			// Only an IOException from opening the workbook is reported, as a localized
			// PlatException with a default message.
			throw new PlatException(I18nMessages.getText("ef.ImportDataFail", "数据导入失败!"));
		}

		Iterator it = eiInfo.getBlocks().keySet().iterator();
		for (int i = 0; i < wb.getNumberOfSheets() && it.hasNext(); i++) { // 下标得从0开始
			String blockid = (String) it.next();

			EiBlock block = eiInfo.getBlock(blockid);
			HSSFSheet sheet = wb.getSheetAt(i);
			read(sheet, block);
		}
		return eiInfo;
	}
}
