/*
 * Streams view data, which must be an HSSFWorkbook, to the servlet response as a binary Excel
 * file.
 */
package com.renrirex.iplat4j.export;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class  XlsDataResolver implements DataResolver{
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.export.DataResolver#resolveData(javax.servlet.ServletRequest, javax.servlet.ServletResponse, java.lang.Object)
	 */
	public void resolveData(ServletRequest request, ServletResponse response, Object viewData)throws Exception {
		// A view object of any other type throws ClassCastException here, before anything is
		// written.
		HSSFWorkbook wb = (HSSFWorkbook)viewData;
		wb.write(response.getOutputStream());
	}
}
