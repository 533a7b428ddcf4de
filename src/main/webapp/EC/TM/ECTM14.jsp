<%-- ECTM14: the search page of published articles. ServiceECTM14.search (k: the word, s: site, c: column, p: page,
     st: style of a hit) leaves the conditions in inqu_status; ServiceECTM14.searchResult writes the hits from the index. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
  import="com.renrirex.iplat4j.core.ei.EiInfo, com.renrirex.iplat4j.ec.tm.service.ServiceECTM14" %>
<% EiInfo found = (EiInfo) request.getAttribute("ei"); %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>ECTM14</title></head>
<body>
<%
	if (found != null && found.getCellStr("inqu_status", 0, "pageNum").length() > 0) {
		new ServiceECTM14().searchResult(pageContext, found.getCellStr("inqu_status", 0, "pageNum"),
				found.getCellStr("inqu_status", 0, "columnId"), found.getCellStr("inqu_status", 0, "siteId"),
				found.getCellStr("inqu_status", 0, "keyWord"), found.getCellStr("inqu_status", 0, "searchUnitStyleId"));
	}
%>
</body>
</html>
