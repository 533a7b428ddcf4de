/*
 * Writes queued items as rows of an Excel workbook built with POI. Each flush creates a new
 * workbook with one sheet named Sheet1, turns each item, or each element of a queued Iterator,
 * into one row, and writes the workbook to the stream.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * xls输出流(POI)
 * 
 */
public class StreamWriter4XlsPoi extends StreamWriterBase
{
	private OutputStream os;
	
	private ItemConverter converter;
	
	private String charset = "UTF-8";
	
	public StreamWriter4XlsPoi(OutputStream output, ItemConverter c, String encoding,boolean append)
	{
		super(append);
		
		this.os = output;
		this.converter = c;
		this.charset = encoding;
	}

	/**
	 * 数据刷新(输出)
	 * 
	 */
	protected void flushItems()
	{	
		try
		{
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			wb.setSheetName(0, "Sheet1");
			
			Object obj = null;
			// rowNo is an int, so row numbers beyond 32767 stay positive.
			int rowNo = 0;
			for(int i = 0;i < itemList.size();i++)
			{
				obj = itemList.get(i);
				
				if(obj instanceof Iterator)
				{
					Iterator it = (Iterator)obj;
					while(it.hasNext())
					{
						Object itemObj = it.next();
						// rowNo counts across all queued entries, so rows continue without gaps
						// from one entry to the next, starting at row 0.
						this.addItem(itemObj,sheet,rowNo);
						rowNo++;
					}
				}
				else
				{
					this.addItem(obj,sheet,rowNo);
					rowNo++;
				}
			}
			
			wb.write(os);
		}
		catch(Exception e)
		{
			// Any failure, including a bad cast in addItem, is rethrown as IllegalStateException
			// with only the message.
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	/**
	 * 新增单条数据
	 * @param item
	 * @param sheet
	 * @param rowNo
	 */
	private void addItem(Object item, HSSFSheet sheet, int rowNo)
	{	
		Object target = item;		
			
		if (converter != null)
		{
			target = converter.format(item);
		}
		
		// The converter's result, or the item itself when no converter is set, must be a String
		// array; element i becomes string cell i of the row.
		String[] node = (String[])target;
		
		HSSFRow row = sheet.createRow(rowNo);
		HSSFCell cell = null;
		for(int i=0;i < node.length;i++)
		{
			cell = row.createCell((short)i);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellValue(node[i]);
		}
			
	}
}
