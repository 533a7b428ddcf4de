package com.renrirex.iplat4j.base.store;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.util.util.ExcelUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The export screen (ESAX01) writes a data type through the stream type of the file type asked for and
 * leaves the file for the download page EU02.
 */
public class ExportStreamsTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	private static EiInfo export(String dataType, String fileType) {
		EiInfo request = new EiInfo();
		request.setCell(EiConstant.queryBlock, 0, "DataType", dataType);
		request.setCell(EiConstant.queryBlock, 0, "FileType", fileType);
		request.set(EiConstant.serviceName, "ESAX01");
		request.set(EiConstant.methodName, "export");
		return SoaManager.invoke(request);
	}

	@Test
	public void roleTypesAreWrittenAsAnExcelSheetWithTheirHeader() throws Exception {
		EiInfo out = export("ROLE_TYPE", "XLS");
		assertEquals("EU02", out.getString(EiConstant.renderStr));
		assertEquals("ROLE_TYPE.xls", out.getString("FILENAME"));
		Row header = new HSSFWorkbook((InputStream) out.get("DOWNLOAD")).getSheetAt(0).getRow(0);
		assertEquals("角色类型标签", header.getCell(0).getStringCellValue());
		assertEquals("角色类型名称", header.getCell(1).getStringCellValue());

		// a data type that only imports has nothing to export: the error page
		assertEquals("EU400", export("DELE_USER", "XLS").getString(EiConstant.renderStr));
	}

	/** an xls file read back through its stream type keeps the decimals of a number */
	@Test
	public void decimalsOfAnImportedSheetAreKept() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet().createRow(0).createCell(0).setCellValue("amount");
		wb.getSheetAt(0).createRow(1).createCell(0).setCellValue(3.75);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		wb.write(os);
		Iterator rows = StreamTypeGlobal.getStreamType("XLS").createSource(new ByteArrayInputStream(os.toByteArray()), null, "UTF-8")
				.getItems();
		rows.next();
		assertEquals("3.75", ((String[]) rows.next())[0]);
	}

	/** an xls sheet of a single row read back through its stream type gives that row */
	@Test
	public void theOnlyRowOfASheetIsRead() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet().createRow(0).createCell(0).setCellValue("amount");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		wb.write(os);
		Iterator rows = StreamTypeGlobal.getStreamType("XLS").createSource(new ByteArrayInputStream(os.toByteArray()), null, "UTF-8")
				.getItems();
		assertEquals("amount", ((String[]) rows.next())[0]);
	}

	/** a text read back through its stream type keeps every line when hasNext is asked twice */
	@Test
	public void askingTwiceForTheNextLineSkipsNone() throws Exception {
		Iterator lines = StreamTypeGlobal.getStreamType("TXT").createSource(new ByteArrayInputStream("a\nb\n".getBytes("UTF-8")), null, "UTF-8")
				.getItems();
		lines.hasNext();
		lines.hasNext();
		assertEquals("a", lines.next());
	}

	/** a key in the text of a report sheet's cell is replaced by its value (ExcelUtil.replaceCellValue) */
	@Test
	public void keysInTheTextOfAReportSheetAreReplaced() throws Exception {
		File file = new File("target/excel-replace.xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("data").createRow(0).createCell(0).setCellValue("Dear #name#");
		FileOutputStream os = new FileOutputStream(file);
		wb.write(os);
		os.close();
		ExcelUtil.replaceCellValue("target", file.getName(), "data", Collections.singletonMap("#name#", "Li"));
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(file)).getSheet("data");
		assertEquals("Dear Li", ExcelUtil.getCellValue(null, sheet, sheet.getRow(0), sheet.getRow(0).getCell(0)));
	}
}
