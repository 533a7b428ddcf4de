<%-- Page of an article in the default theme: where it stands, the article and the visit count, and an area for the units a template designer places there (it also tells the template units the address pages are drawn at) --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/ec-template.tld" prefix="template" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>article</title></head>
<body>
<div id="main"><template:union id="main" name="main"> </template:union></div>
<div id="navigation"><template:navigation> </template:navigation></div>
<div id="article"><template:article> </template:article></div>
<div id="visits"><template:visitedCount> </template:visitedCount></div>
</body>
</html>
