<%-- EU01: the SQL that EDFA00 exportSql writes for the pages chosen (EiInfo attribute SQL: DELETE and INSERT of each
     page and its buttons), downloaded as a file named after the service --%><%@ page import="com.renrirex.iplat4j.core.ei.*"
%><%
	EiInfo ei = (EiInfo) request.getAttribute("ei");
	out.clear();
	response.setContentType("application/octet-stream");
	response.setHeader("Content-Disposition", "attachment; filename=\"" + ei.getString(EiConstant.serviceName) + ".sql\"");
	response.getOutputStream().write(ei.getString("SQL").getBytes("UTF-8"));
	response.flushBuffer();
	out = pageContext.pushBody();
%>
