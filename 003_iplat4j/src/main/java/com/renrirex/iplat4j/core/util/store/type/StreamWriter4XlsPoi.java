/*
 * Turns buffered items into an .xls workbook with Apache POI. Items collected by StreamWriterBase
 * are read at flush time, and each one becomes a row on a single sheet named Sheet1. Iterators in
 * the buffer are drained so that each of their elements gets its own row. The finished workbook is
 * written to the stream in one call.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 使用POI来写.xls格式文件
 */
public class StreamWriter4XlsPoi extends StreamWriterBase {
	private OutputStream os;
	private ItemConverter converter;
	private String charset = "UTF-8";

	public StreamWriter4XlsPoi(OutputStream output, ItemConverter c, String encoding, boolean append) {
		super(append);
		os = output;
		converter = c;
		charset = encoding;
	}

	protected void flushItems() {
		try {
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet();
			workbook.setSheetName(0, "Sheet1");

			// Process records
			int rowIdx = 0;
			for (int i = 0; i < itemList.size(); i++) {
				Object obj = itemList.get(i);

				// rowIdx runs across both kinds of entry: a plain item, then an iterator of two,
				// then another item land on rows 0, 1, 2 and 3.
				if (obj instanceof Iterator) {
					Iterator it = (Iterator) obj;
					while (it.hasNext()) {
						Object target = it.next();
						addItem(target, sheet, rowIdx);
						rowIdx++;
					}
				} else {
					addItem(obj, sheet, rowIdx);
					rowIdx++;
				}
			}

			workbook.write(os);

		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	private void addItem(Object item, HSSFSheet sheet, int rowIdx) {
		Object target = item;
		if (converter != null) {
			target = converter.format(item);
		}
		// Without a converter the item itself must be a String[]; any other type fails this cast
		// and comes out of flushItems as an IllegalStateException.
		String[] node = (String[]) target;

		HSSFRow row = sheet.createRow(rowIdx);

		for (int i = 0; i < node.length; i++) {
			HSSFCell cell = row.createCell((short) i);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellValue(node[i]);
		}
	}
}
