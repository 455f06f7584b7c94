<%@ page contentType="text/html; charset=UTF-8" %><%
	// TeamworkFileServlet forwards here with the HTTP status of the refusal in "errorcode".
	Integer code = (Integer) request.getAttribute("errorcode");
	if (code != null) {
		response.setStatus(code.intValue());
	}
%><!DOCTYPE html>
<html><head><title>Team server file</title></head>
<body><p>The file cannot be shown (error <%= code %>).</p></body></html>
