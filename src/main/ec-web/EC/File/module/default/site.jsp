<%-- Home page of a site in the default theme: its columns, its newest articles, the bulletin and the visit count, and an area for the units a template designer places there (it also tells the template units the address pages are drawn at) --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/ec-template.tld" prefix="template" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>site</title></head>
<body>
<div id="main"><template:union id="main" name="main"> </template:union></div>
<div id="navigation"><template:navigation> </template:navigation></div>
<div id="columns"><template:columnLink sourceMode="4" rowNum="20" colNum="1"> </template:columnLink></div>
<div id="articles"><template:titleLink sourceMode="0" rowNum="20" colNum="1" includeUnder="1"> </template:titleLink></div>
<div id="bulletin"><template:bulletin rowNum="5"> </template:bulletin></div>
<div id="visits"><template:visitedCount> </template:visitedCount></div>
</body>
</html>
