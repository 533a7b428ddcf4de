<%-- ECTM40: goes on to the template page (href) that ECTM20/ECTM30 chose for the site, column or article; else shows the message --%>
<%@ page import="com.renrirex.iplat4j.core.ei.EiInfo" %><%
	EiInfo found = (EiInfo) request.getAttribute("ei");
	String href = found == null ? null : found.getString("href");
	if (href != null && href.length() > 0) {
%><jsp:forward page="<%= href %>"/><%
	}
%><%@ include file="/WEB-INF/jsp/form.jspf" %>
