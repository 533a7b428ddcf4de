<%@ include file="/WEB-INF/jsp/form.jspf" %>
