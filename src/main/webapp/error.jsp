<%-- Error page of struts/DispatchAction (forward "error"): the message it left in the request. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! static String h(Object o) { return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); } %>
<!DOCTYPE html>
<html>
<head><title>error</title></head>
<body>
<p id="msgKey"><%= h(String.valueOf(request.getAttribute("iplat_msgKey"))) %></p>
<p id="msg"><%= h(String.valueOf(request.getAttribute("iplat_msg"))) %></p>
<pre id="msgDetail"><%= h(String.valueOf(request.getAttribute("iplat_msgDetail"))) %></pre>
</body>
</html>
