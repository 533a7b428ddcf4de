<%-- The page ECTM30 names when a site, column or article has no template and its site no theme --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><title>ECTM41</title></head><body><p id="msg">该节点没有可用的模板，请先设置模板或主题。</p></body></html>
