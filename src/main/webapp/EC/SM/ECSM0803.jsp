<% String uploadFolder = "uploadTemplate_", uploadMethod = "importTemplate"; %><%@ include file="/WEB-INF/jsp/upload.jspf" %>
