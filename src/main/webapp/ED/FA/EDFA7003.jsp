<%-- EDFA7003: the Excel export of a grid through its template (EDFA7002 exportExcel): the template file that the
     service names (attribute temPath) filled by jXLS with the rows of each block under the block's id, downloaded
     under the template's file name --%><%@ page import="java.io.File, java.util.*, com.renrirex.iplat4j.core.ei.*, com.renrirex.iplat4j.ed.md.formbuilder.ExcelUtils"
%><%
	EiInfo ei = (EiInfo) request.getAttribute("ei");
	Map beans = new HashMap();
	for (Iterator blocks = ei.getBlocks().values().iterator(); blocks.hasNext();) {
		EiBlock block = (EiBlock) blocks.next();
		beans.put(block.getBlockId(), block.getRows());
	}
	String template = ei.getString("temPath");
	org.apache.poi.ss.usermodel.Workbook wb = ExcelUtils.parse(template, beans);
	out.clear();
	response.setContentType("application/vnd.ms-excel");
	response.setHeader("Content-Disposition", "attachment; filename=\"" + new File(template).getName() + "\"");
	wb.write(response.getOutputStream());
	response.flushBuffer();
	out = pageContext.pushBody();
%>
