<%-- EIIT01: the result of the design checks of EIIT0003 sysCheck: each check's list (table, index and column names,
     nullable columns) as a block of the screen page, drawn as a grid --%><%
	com.renrirex.iplat4j.core.ei.EiInfo checks = (com.renrirex.iplat4j.core.ei.EiInfo) request.getAttribute("ei");
	for (String name : new String[] {"checkTableNameList", "checkIndexNameList", "checkColNameList", "checkAllowNullList"}) {
		java.util.List rows = (java.util.List) checks.get(name);
		if (rows != null) {
			com.renrirex.iplat4j.core.ei.EiBlock block = checks.addBlock(name);
			block.setRows(rows);
			for (Object column : rows.isEmpty() ? java.util.Collections.EMPTY_SET : ((java.util.Map) rows.get(0)).keySet()) {
				block.addMeta(new com.renrirex.iplat4j.core.ei.EiColumn(String.valueOf(column)));
			}
		}
	}
%><%@ include file="/WEB-INF/jsp/form.jspf" %>
