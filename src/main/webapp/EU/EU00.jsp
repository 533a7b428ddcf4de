<%-- EU00: the direct download of an export: each block that the service leaves (the result rows of ESH0, EDFA00,
     EDFA01, ED11, ED20, EP06, EW0129 or EEDM1601 export, the query block removed) as a sheet of an Excel file named
     after the service --%><%@ page import="java.util.Iterator, com.renrirex.iplat4j.core.ei.*, com.renrirex.iplat4j.export.XlsInfoExporter, org.apache.poi.hssf.usermodel.HSSFWorkbook"
%><%
	EiInfo ei = (EiInfo) request.getAttribute("ei");
	HSSFWorkbook wb = new HSSFWorkbook();
	int sheet = 0;
	for (Iterator blocks = ei.getBlocks().values().iterator(); blocks.hasNext();) {
		new XlsInfoExporter().exportData((EiBlock) blocks.next(), wb, sheet++);
	}
	out.clear();
	response.setContentType("application/vnd.ms-excel");
	response.setHeader("Content-Disposition", "attachment; filename=\"" + ei.getString(EiConstant.serviceName) + ".xls\"");
	wb.write(response.getOutputStream());
	response.flushBuffer();
	out = pageContext.pushBody();
%>
