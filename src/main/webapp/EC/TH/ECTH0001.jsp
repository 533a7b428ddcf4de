<% String uploadFolder = "uploadFile_", uploadMethod = "uploadThemeFile"; %><%@ include file="/WEB-INF/jsp/upload.jspf" %>
