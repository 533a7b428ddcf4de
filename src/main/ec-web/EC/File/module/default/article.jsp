<%-- Page of an article in the default theme: where it stands, the article and the visit count --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/tlds/ec-template.tld" prefix="template" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>article</title></head>
<body>
<div id="navigation"><template:navigation> </template:navigation></div>
<div id="article"><template:article> </template:article></div>
<div id="visits"><template:visitedCount> </template:visitedCount></div>
</body>
</html>
