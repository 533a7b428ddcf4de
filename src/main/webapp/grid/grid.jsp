<%-- The table page of core/web/controller/DataDispatchController (/data/{table}): the table's primary key and the
     addresses of its field attributes, query, insert, update and delete (POST, JSON body). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%! static String h(Object o) { return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); } %>
<!DOCTYPE html>
<html>
<head><title><%= h(request.getAttribute("queryUrl")) %></title></head>
<body>
<dl id="grid">
<% for (String name : new String[] { "tablePrimarykey", "queryTableFieldAttributes", "queryUrl", "addUrl", "updateUrl", "deleteUrl" }) { %>
  <dt><%= name %></dt><dd id="<%= name %>"><%= h(request.getAttribute(name)) %></dd>
<% } %>
</dl>
</body>
</html>
