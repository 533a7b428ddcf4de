<%-- Error page of the 003 line (core/web/controller WebDispatchController and DispatchAction, SecurityTokenFilter): the message it left in the request, as /error.jsp shows it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><jsp:include page="/error.jsp"/>
