<%-- EU12: the text that a service leaves for download (EiInfo attributes SQL and OUTPUT_FILE_NAME): EU11's table data
     as SQL (dbData.sql), EU13's comparison of two databases (dbDifferenceFile.htm) --%><%@ page import="com.renrirex.iplat4j.core.ei.EiInfo"
%><%
	EiInfo ei = (EiInfo) request.getAttribute("ei");
	out.clear();
	response.setContentType("application/octet-stream");
	response.setHeader("Content-Disposition", "attachment; filename=\"" + ei.getString("OUTPUT_FILE_NAME") + "\"");
	response.getOutputStream().write(ei.getString("SQL").getBytes("UTF-8"));
	response.flushBuffer();
	out = pageContext.pushBody();
%>
