<% String uploadFolder = "uploadImages_", uploadMethod = "importImages"; %><%@ include file="/WEB-INF/jsp/upload.jspf" %>
