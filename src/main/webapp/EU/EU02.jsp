<%-- EU02: the file that a service leaves for download (EiInfo attributes DOWNLOAD, an InputStream, and FILENAME), e.g.
     the TXT, XLS or XML export of ESAX01 --%><%@ page import="java.io.InputStream, com.renrirex.iplat4j.core.ei.EiInfo, org.apache.commons.io.IOUtils"
%><%
	EiInfo ei = (EiInfo) request.getAttribute("ei");
	out.clear();
	response.setContentType("application/octet-stream");
	response.setHeader("Content-Disposition", "attachment; filename=\"" + ei.getString("FILENAME") + "\"");
	IOUtils.copy((InputStream) ei.get("DOWNLOAD"), response.getOutputStream());
	response.flushBuffer();
	out = pageContext.pushBody();
%>
