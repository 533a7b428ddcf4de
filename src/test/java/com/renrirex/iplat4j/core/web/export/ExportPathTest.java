/*
 * Drives the export servlet directly with a mock request and response, on the Spring context
 * started once before the tests. The export helper sets the request parameters that name the file
 * type, service, method and block. The test then parses the returned bytes as an Excel workbook
 * and checks the first column of every row. Finally it asks for a block the query does not return.
 */
package com.renrirex.iplat4j.core.web.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.web.servlet.ExportServlet;

import java.io.ByteArrayInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * a screen's block exported through the program's /Export servlet as an Excel file; an unknown block gives the
 * servlet's error page.
 */
public class ExportPathTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	/**
	 * The response holds either the workbook bytes or the servlet's error page, so callers check
	 * its content type or its text.
	 */
	private static MockHttpServletResponse export(String block) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/Export");
		request.addParameter(InfoExporter.EXPORT_FLAG_ATTR, "true");
		request.addParameter(InfoExporter.EXPORT_FILETYPE_ATTR, "xls");
		request.addParameter(InfoExporter.EXPORT_SERVICE_NAME, "EDFA00");
		request.addParameter(InfoExporter.EXPORT_METHOD_NAME, "query");
		request.addParameter(InfoExporter.EXPORT_BLOCKNAME_ATTR, block);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExportServlet().doPost(request, response);
		return response;
	}

	@Test
	public void aBlockIsExportedAsAnExcelSheet() throws Exception {
		MockHttpServletResponse response = export("result");
		assertEquals("application/vnd.ms-excel", response.getContentType().split(";")[0]);
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
		StringBuilder cells = new StringBuilder();
		// getLastRowNum is zero-based, so the value 10 asserted below means 11 rows: the header
		// row and ten data rows.
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			cells.append(sheet.getRow(r).getCell(0)).append(',');
		}
		// the column names, then the rows of the first page of the query
		assertTrue(cells.toString(), cells.toString().startsWith("画面英文名,") && sheet.getLastRowNum() == 10);

		assertTrue(export("nosuch").getContentAsString().contains("__eiExportError__"));
	}
}
