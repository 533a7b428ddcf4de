<%-- Page of a column in the default theme: where it stands, its columns and its articles --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/ec-template.tld" prefix="template" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>column</title></head>
<body>
<div id="navigation"><template:navigation/></div>
<div id="columns"><template:columnLink rowNum="20" colNum="1"/></div>
<div id="articles"><template:titleLink rowNum="20" colNum="1" includeUnder="1"/></div>
<div id="visits"><template:visitedCount/></div>
</body>
</html>
