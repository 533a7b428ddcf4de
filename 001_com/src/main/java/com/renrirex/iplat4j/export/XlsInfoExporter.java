/*
 * Converts an EiBlock into an HSSF workbook. The one-argument exportData creates the workbook and
 * fills sheet index 0. The three-argument form adds one sheet to a given workbook, so several
 * blocks can share a file as long as each call passes the index of the sheet it creates. Column
 * order comes from the block's metadata, or failing that from the first row's keys, and the same
 * order is used for the header and every data row.
 */
package com.renrirex.iplat4j.export;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Excel导出：每个数据块一个工作表，首行为列的描述名(无则列名)，其后每行一条记录
 */
public class XlsInfoExporter implements InfoExporter {

	public Object exportData(EiBlock eiBlock) {
		HSSFWorkbook wb = new HSSFWorkbook();
		exportData(eiBlock, wb, 0);
		return wb;
	}

	public void exportData(EiBlock eiBlock, HSSFWorkbook wb, int sheetIndex) {
		HSSFSheet sheet = wb.createSheet();
		// setSheetName addresses the sheet by index, so sheetIndex must equal the position of the
		// sheet created on the line above; otherwise another sheet is renamed or the call fails.
		wb.setSheetName(sheetIndex, eiBlock.getBlockId());
		List names = new ArrayList();
		List titles = new ArrayList();
		if (eiBlock.getBlockMeta() != null && eiBlock.getBlockMeta().getMetaCount() > 0) {
			for (Object meta : eiBlock.getBlockMeta().getMetas().values()) {
				EiColumn column = (EiColumn) meta;
				names.add(column.getName());
				String descName = column.getDescName();
				titles.add(descName == null || descName.length() == 0 ? column.getName() : descName);
			}
		} else if (eiBlock.getRowCount() > 0) {
			// With no metadata, only the keys of row 0 become columns; keys that appear only in
			// later rows are not exported.
			names.addAll(eiBlock.getRow(0).keySet());
			titles.addAll(names);
		}
		HSSFRow header = sheet.createRow(0);
		for (int c = 0; c < titles.size(); c++) {
			header.createCell(c).setCellValue(String.valueOf(titles.get(c)));
		}
		for (int r = 0; r < eiBlock.getRowCount(); r++) {
			Map row = eiBlock.getRow(r);
			// Data row r is written to sheet row r + 1 because row 0 holds the header; a two-row
			// block fills sheet rows 0 to 2.
			HSSFRow line = sheet.createRow(r + 1);
			for (int c = 0; c < names.size(); c++) {
				Object value = row.get(names.get(c));
				// A null value leaves its cell uncreated, so the spreadsheet shows a blank there
				// rather than the text "null".
				if (value != null) {
					line.createCell(c).setCellValue(value.toString());
				}
			}
		}
	}
}
