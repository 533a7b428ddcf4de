<%-- Login page of security/AuthenticationProcessingFilter (POST /login with p_username, p_password). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! static String h(Object o) { return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); } %>
<!DOCTYPE html>
<html>
<head><title>login</title></head>
<body>
<% Object failed = request.getAttribute("AuthenticationException"); if (failed != null) { %>
<p id="error"><%= h(((Exception) failed).getMessage()) %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/login">
  <input type="text" name="p_username"/>
  <input type="password" name="p_password"/>
  <input type="submit" value="login"/>
</form>
</body>
</html>
