<% String uploadFolder = "uploadFile_", uploadMethod = "importArt"; %><%@ include file="/WEB-INF/jsp/upload.jspf" %>
