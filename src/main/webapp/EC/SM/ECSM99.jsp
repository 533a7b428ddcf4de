<%-- The page the CMS address filter (ec/util/UrlFilter) shows when an address names no site or page --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String msg = String.valueOf(request.getAttribute("msg")).replace("&", "&amp;").replace("<", "&lt;"); %>
<!DOCTYPE html>
<html><head><title>ECSM99</title></head><body><p id="msg"><%= msg %></p></body></html>
