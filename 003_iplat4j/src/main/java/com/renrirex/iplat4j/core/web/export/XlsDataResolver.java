/*
 * Writes a view object, which must be an HSSFWorkbook or the cast fails, straight to the response
 * output stream as a binary XLS file.
 */
package com.renrirex.iplat4j.core.web.export;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsDataResolver implements DataResolver{
	@Override
	public void resolveData(ServletRequest request, ServletResponse response,
			Object viewData) throws Exception {
		HSSFWorkbook   wb=(HSSFWorkbook) viewData;
		wb.write(response.getOutputStream());
	}

}
