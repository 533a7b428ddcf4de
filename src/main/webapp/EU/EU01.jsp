<%-- EU01: the SQL that EDFA00 exportSql writes for the pages chosen (EiInfo attribute SQL: DELETE and INSERT of each
     page and its buttons), downloaded as EU12 downloads a text, as a file named after the service --%><%
	com.renrirex.iplat4j.core.ei.EiInfo exported = (com.renrirex.iplat4j.core.ei.EiInfo) request.getAttribute("ei");
	exported.set("OUTPUT_FILE_NAME", exported.getString(com.renrirex.iplat4j.core.ei.EiConstant.serviceName) + ".sql");
%><%@ include file="EU12.jsp" %>
